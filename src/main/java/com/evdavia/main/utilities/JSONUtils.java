/*
 * Sorting helper for org.json arrays, which have no sort method of their own.
 */
package com.evdavia.main.utilities;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class JSONUtils {

    /**
     * Returns a new array holding the elements of the given one in the comparator's order.
     */
    public static JSONArray sort(JSONArray array, Comparator comparator) {
        // Copies the elements out and leaves the input array unchanged; for example, [3, 1, 2]
        // with natural order gives a new [1, 2, 3]. The comparator must accept every element type
        // in the array.
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.opt(i));
        }
        Collections.sort(items, comparator);
        return new JSONArray(items);
    }
}
