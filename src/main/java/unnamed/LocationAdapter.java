/*
 * RecyclerView adapter over the JSON array of one picker level; the level picks the name field,
 * and a tap passes the whole item to LocationChooserDialog.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdavia.manipalidbi.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of one level of the location picker; a tapped row is marked and becomes the dialog's
 * selection.
 */
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {
    /** The name field of each level: 1 state, 2 city, 3 location. */
    private static final String[] NAME_KEYS = {"stateDecsription", "cityDecsription", "location"};

    private final Activity activity;
    private final JSONArray locations;
    private final int level;
    /**
     * -1 marks no row; it holds the last tapped position, not an item, so it means something only
     * for this adapter's array.
     */
    private int selectedPosition = -1;

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        ViewHolder(TextView nameView) {
            super(nameView);
            this.nameView = nameView;
        }
    }

    public LocationAdapter(Activity activity, JSONArray locations, int level) {
        this.activity = activity;
        this.locations = locations;
        this.level = level;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((TextView) activity.getLayoutInflater().inflate(R.layout.location_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final JSONObject item = locations.optJSONObject(position);
        // level counts from 1: level 2 reads NAME_KEYS[1], the city field, and values outside 1 to
        // 3 throw ArrayIndexOutOfBoundsException.
        holder.nameView.setText(item.optString(NAME_KEYS[level - 1]));
        // Set on every bind, because a recycled view would otherwise keep an old mark.
        holder.nameView.setSelected(position == selectedPosition);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position rather than the bound one, which may be
                // stale after changes.
                selectedPosition = holder.getAdapterPosition();
                // Rebinding every row clears the previous mark and sets the new one.
                notifyDataSetChanged();
                LocationChooserDialog.getInstance().setSelected(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array shows no rows.
        return locations == null ? 0 : locations.length();
    }
}
