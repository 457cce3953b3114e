/*
 * An ArrayAdapter given only a layout id needs that layout's root to be a TextView, and fills it
 * with each item's toString, which is the institute name.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.evdavia.main.models.AllInstitutes;

import java.util.List;

/**
 * Suggestion rows of the institute field: each row (a TextView layout) shows an institute's name,
 * and the filter matches typed text against the names.
 */
public class InstituteAdapter extends ArrayAdapter<AllInstitutes> {

    public InstituteAdapter(Context context, int layout, List<AllInstitutes> institutes) {
        super(context, layout, institutes);
    }
}
