/*
 * Shows a dialog that steps the user through choosing a state, a city and then a location. Each
 * level lists the JSON objects in locations, sorted by that level's name field. Callers set the
 * level and the array before the view is built, because onCreateView binds views, sorts the array,
 * builds the list and resets selected to null, so a choice must come through setSelected after
 * that. Done saves the chosen object's code and name to shared preferences for the level and asks
 * LocationManager to load the next level or submit. At level 3, Done first swaps the list for an
 * acknowledgement checkbox and submits only once the box is ticked. The level and the array
 * survive re-creation through the saved state bundle.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavia.main.utilities.JSONUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.manipalidbi.R;

import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationChooserDialog extends DialogFragment implements View.OnClickListener{


    /**
     * Set by getInstance when empty and replaced by each newly created dialog in onCreate, so it
     * points at the most recently created dialog.
     */
    private static LocationChooserDialog instance;
    private TextView titleView, doneButton, descriptionView;
    private LinearLayout ackLayout;
    /**
     * The entry Done acts on; null makes Done show a "Please Select" toast for the current level
     * instead of saving.
     */
    private JSONObject selected = null;
    /**
     * 1 means state, 2 city and 3 location. It decides the sort key, the title, the preference
     * keys written on Done, and whether onDismiss resets the view.
     */
    private int selectionLevel = 1;
    private Activity activity;
    private RecyclerView locationList;
    private CheckBox acceptCheck;

    /**
     * Items to list. sortLocations replaces this reference with the sorted array returned by
     * JSONUtils.sort.
     */
    public JSONArray locations;




    public static LocationChooserDialog getInstance() {
        if (instance == null) {
            instance = new LocationChooserDialog();
        }
        return instance;
    }

    /**
     * Only the Done button gets a click listener, so onClick handles a single id. setupList then
     * fills the views just found.
     */
    private void bindViews(View v){
        titleView = v.findViewById(R.id.tv_location_title);
        locationList = v.findViewById(R.id.rv_location_list);
        doneButton = v.findViewById(R.id.tv_done_button);
        descriptionView = v.findViewById(R.id.tv_description);
        doneButton.setOnClickListener(this);
        ackLayout = v.findViewById(R.id.ll_ack_layout);
        acceptCheck = v.findViewById(R.id.chk_accept);
        setupList();
    }

    /**
     * Each build starts in list mode with the acknowledgement hidden. sortLocations must run
     * before the adapter is created, because it swaps the locations reference and an adapter given
     * the old one would show the unsorted array. Clearing selected keeps an entry from a previous
     * level from being saved under this level's keys.
     */
    private void setupList(){
        ackLayout.setVisibility(View.GONE);
        locationList.setVisibility(View.VISIBLE);
        descriptionView.setText(getResources().getString(R.string.location_confirm_string));
        acceptCheck.setSelected(false);
        locationList.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        locationList.setLayoutManager(mLayoutManager);
        updateTitle();
        sortLocations();
        selected = null;
        LocationAdapter adapter = new LocationAdapter(activity, locations, selectionLevel);
        locationList.setAdapter(adapter);
    }

    /**
     * setupList reads the level for the title, sort key and adapter, while onClick and onDismiss
     * read it whenever they run.
     */
    public void setSelectionLevel(int level){ this.selectionLevel = level;}
    public void setLocations(JSONArray array){this.locations = array;}
    public void setSelected(JSONObject object){this.selected = object;}



    /**
     * A raw Comparator whose compare method casts both arguments to JSONObject. A non-JSONObject
     * element makes that cast throw before compareByLevel's try block is reached.
     */
    class LocationComparator implements Comparator{
        int level = -1;
        public LocationComparator(int level) {
            this.level = level;
        }

        //Compare by Disc
        public int compareByLevel(JSONObject ob1, JSONObject ob2)
        {
            String name1 = null;
            String name2 = null;
            try {
                // The sort key depends on the level: stateDecsription, cityDecsription or
                // location. For example, "beta" against "Alpha" gives a positive result, since
                // case is ignored, so "Alpha" sorts first.
                if (level == 1) {
                    name1 = ob1.optString("stateDecsription");
                    name2 = ob2.optString("stateDecsription");
                } else if (level == 2) {
                    name1 = ob1.optString("cityDecsription");
                    name2 = ob2.optString("cityDecsription");
                } else if (level == 3) {
                    name1 = ob1.optString("location");
                    name2 = ob2.optString("location");
                }
                // A missing key compares as "". For a level outside 1 to 3 both strings stay
                // null, and the resulting exception lands in the catch block below.
                return name1.compareToIgnoreCase(name2);
            }
            catch (Exception e){
                // An unhandled level yields -9999, so the first object is ordered before the
                // second.
                return -9999;
            }
        }

        public int compare(Object ob1, Object ob2)
        {
            return compareByLevel((JSONObject)ob1, (JSONObject)ob2);
        }
    }

    /**
     * A null array is left as null, and the adapter is then given null.
     */
    public void sortLocations(){
        if(this.locations != null){
            this.locations = JSONUtils.sort(this.locations, new LocationComparator(this.selectionLevel));
            return;
        }
    }

    /**
     * Levels 1 to 3 get their own prompt; any other level leaves the title empty. It needs
     * titleView, so it can only run after bindViews.
     */
    public void updateTitle(){
        String title = "";
        switch (this.selectionLevel){
            case 1: title = "Choose Your Preferred State";
                break;
            case 2:title = "Choose Your Preferred City";
                break;
            case 3: title = "Choose Your Preferred Location";
                break;
        }
        titleView.setText(title);
    }

    /**
     * Keeps the host as the context for preferences, toasts, network checks and the list adapter.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * The three level blocks are separate ifs, but the level does not change inside the handler,
     * so at most one of them runs per tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_done_button:

                // A JSON error from a missing key ends the handling with the error message. Any
                // preference written before the failing key stays saved.
                try {
                    // At level 1 the state is saved and the dialog dismissed before cities are
                    // requested. Offline, the state stays saved and only a toast is shown.
                    if(this.selectionLevel == 1){
                        if(this.selected != null) {
                            SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_EC_PRE_STATE_CODE, this.selected.getString("stateCode"));
                            SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_EC_PRE_STATE, this.selected.getString("stateDecsription"));
                            this.dismiss();
                            LocationManager.getInstance().updateSelectedLocation();
                            if(SMUDEUtils.isNetworkAvailable(activity))
                            {
                                LocationManager.getInstance().loadCities(this.selected.getString("stateCode"));
                            }
                            else {
                                SMUDEUtils.showToastMessage(getResources().getString(R.string.no_network_dialog_desc));
                            }
                        }
                        else {
                            SMUDEUtils.showToastMessage("Please Select a State.");
                        }
                    }

                    // At level 2 the state code is read back from preferences, defaulting to "",
                    // rather than from selected, which now holds a city.
                    if(this.selectionLevel == 2){
                        if(this.selected != null) {
                            SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_EC_PRE_CITY_CODE, this.selected.getString("cityCode"));
                            SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_EC_PRE_CITY, this.selected.getString("cityDecsription"));
                            this.dismiss();
                            LocationManager.getInstance().updateSelectedLocation();
                            if(SMUDEUtils.isNetworkAvailable(activity))
                            {
                                LocationManager.getInstance().loadLocations(SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_PRE_STATE_CODE, ""), SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_PRE_CITY_CODE, ""));
                            }
                            else {
                                SMUDEUtils.showToastMessage(getResources().getString(R.string.no_network_dialog_desc));
                            }
                        }
                        else {
                            SMUDEUtils.showToastMessage("Please Select a City.");
                        }
                    }

                    // Every level 3 tap with a selection writes the location preferences again and
                    // refreshes LocationManager. The first tap only swaps the list for the
                    // acknowledgement. A later tap submits if the box is ticked, and otherwise
                    // shows a centred long toast asking for it.
                    if(this.selectionLevel == 3){
                        if(this.selected != null) {
                            SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_EC_PRE_LOCATION_CODE, this.selected.getString("lcId"));
                            SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_EC_PRE_LOCATION, this.selected.getString("location"));
                            LocationManager.getInstance().updateSelectedLocation();
                            // Visibility of the list marks which step the dialog is on: visible
                            // means the choice step, gone means the acknowledgement step.
                            if(locationList.getVisibility() == View.VISIBLE)
                            {
                                locationList.setVisibility(View.GONE);
                                ackLayout.setVisibility(View.VISIBLE);
                            }
                            else if(acceptCheck.isChecked()){
                                this.dismiss();
                                if(SMUDEUtils.isNetworkAvailable(activity))
                                {
                                    LocationManager.getInstance().submitLocation();
                                }
                                else {
                                    SMUDEUtils.showToastMessage(getResources().getString(R.string.no_network_dialog_desc));
                                }
                            }
                            else {
                                Toast toast = Toast.makeText(activity,getResources().getString(R.string.billing_addr_check_string),Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                        else {
                            SMUDEUtils.showToastMessage("Please Select a Location.");
                        }
                    }
                }
                catch (Exception e){
                    SMUDEUtils.printStack(e);
                    SMUDEUtils.showErrorMessage();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a rotation the system re-creates the dialog: the new one becomes the instance and
        // takes back its level and list.
        instance = this;
        if (savedInstanceState != null) {
            selectionLevel = savedInstanceState.getInt("selectionLevel");
            // If locations was null when saved, String.valueOf stored "null". Parsing that fails,
            // the stack is printed and locations stays null. A missing key is likewise caught
            // here.
            try {
                locations = new JSONArray(savedInstanceState.getString("locations"));
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }
        }
    }

    /**
     * Only the level and the array text are kept. selected is not, which matches setupList
     * clearing it on rebuild.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectionLevel", selectionLevel);
        outState.putString("locations", String.valueOf(locations));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_location_chooser, container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * At level 3 it notifies LocationManager and puts the list back in place of the
     * acknowledgement, so the next showing starts at the choice step. Dismissals at levels 1 and 2
     * skip this.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(this.selectionLevel == 3){
            LocationManager.getInstance().onLocationChooserDismissed();
            ackLayout.setVisibility(View.GONE);
            locationList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog exists once super.onStart has run. Its window dims what is behind it by 0.8 and
     * takes the transparent_80 colour as its background.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.8f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.color.transparent_80);
    }
}
