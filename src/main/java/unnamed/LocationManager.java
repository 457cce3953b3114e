/*
 * Drives the exam-centre choice through three server lists. chooseLocation loads the states, then
 * cities and locations are loaded from the codes of the level above, and each reply reopens the
 * same LocationChooserDialog at the next level. All requests go through SMUDEApp's Volley queue to
 * a fixed base, not the institute's apiUrl, and share one error toast. The home screen set through
 * setActivity supplies the fragment manager, the context and the display, so setActivity must run
 * before any other call.
 */
package unnamed;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evdavia.main.activities.HomeScreenActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the exam-centre levels (states, cities, locations) from the server, shows each in
 * LocationChooserDialog and submits the chosen location for the signed-in user.
 */
public class LocationManager {
    private static final String LOCATION_API = "https://learning-stage.example/v4/location/";
    /**
     * Created lazily and kept for the life of the process; its activity field lasts across screen
     * changes until it is replaced.
     */
    private static LocationManager instance;
    private HomeScreenActivity activity;

    public static LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    /**
     * Starts the choice on the home screen set through setActivity: loads the states and shows
     * them at level 1.
     */
    public void chooseLocation() {
        loadLevel(LOCATION_API + "states", 1);
    }

    /**
     * Points the manager at the home screen, also when the system re-creates it.
     */
    public void setActivity(HomeScreenActivity activity) {
        this.activity = activity;
    }

    public void loadCities(String stateCode) {
        // Codes are URL-encoded, so a code such as "A B" is sent as A%20B.
        loadLevel(LOCATION_API + "cities?stateCode=" + Uri.encode(stateCode), 2);
    }

    public void loadLocations(String stateCode, String cityCode) {
        loadLevel(LOCATION_API + "locations?stateCode=" + Uri.encode(stateCode) + "&cityCode=" + Uri.encode(cityCode), 3);
    }

    private void loadLevel(String url, final int level) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LocationChooserDialog dialog = LocationChooserDialog.getInstance();
                    // Level and array are set before show, so the dialog displays this reply at
                    // the right level.
                    dialog.setSelectionLevel(level);
                    // A reply that is not a JSON array is logged, and no dialog appears.
                    dialog.setLocations(new JSONArray(response));
                    dialog.show(activity.getSupportFragmentManager(), LocationChooserDialog.class.getSimpleName());
                } catch (Exception e) {
                    SMUDEUtils.printStack(e);
                }
            }
        }, errorListener);
        SMUDEApp.getInstance().addToRequestQueue(request, LocationManager.class.getSimpleName());
    }

    /**
     * Posts the chosen location for the signed-in user and shows the server's message.
     */
    public void submitLocation() {
        final Map<String, String> params = new HashMap<>();
        params.put("personId", SMUDEUtils.getPersonId(activity));
        // Sends the saved location code, or an empty lcId when none is saved; personId is "" when
        // there is no user data.
        params.put("lcId", SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_PRE_LOCATION_CODE, ""));
        StringRequest request = new StringRequest(Request.Method.POST, LOCATION_API + "submit", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply without a message string is logged and shows nothing.
                    SMUDEUtils.showToastMessage(new JSONObject(response).getString("message"));
                } catch (Exception e) {
                    SMUDEUtils.printStack(e);
                }
            }
        }, errorListener) {
            // Volley sends these params as a form-encoded POST body.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        SMUDEApp.getInstance().addToRequestQueue(request, LocationManager.class.getSimpleName());
    }

    /**
     * Shows the saved choice on the home screen.
     */
    public void updateSelectedLocation() {
        // Needs setActivity first; it rereads preferences, so it shows whatever was saved last.
        activity.showSelectedLocation();
    }

    /**
     * Nothing is left to refresh: the level-3 Done that saves the choice has already shown it.
     */
    public void onLocationChooserDismissed() {
    }

    /**
     * Field initialisers run in the constructor, so this listener exists before any request uses
     * it; every failure, whether a timeout or an HTTP error, shows the same server-down toast.
     */
    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            SMUDEUtils.showErrorMessage();
        }
    };
}
