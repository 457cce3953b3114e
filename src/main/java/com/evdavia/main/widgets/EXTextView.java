/*
 * Provides only the constructor that layout inflation calls, and otherwise behaves as a plain
 * TextView.
 */
package com.evdavia.main.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EXTextView extends TextView {

    public EXTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
