/*
 * Picks the current program from the saved user data in a dialog, writes the same preference
 * LoadingCourseDetailsV2 sets, and leaves navigation to the footer.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.manipalidbi.R;

import org.json.JSONArray;

/**
 * Lists the programs of the signed-in user; a pick becomes the current program and opens its
 * section page.
 */
public class CourseSelector {
    private final Activity activity;

    public CourseSelector(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        final JSONArray programs = SMUDEUtils.getPrograms(activity);
        // No programs key means no dialog; an empty array still opens one with nothing to pick.
        if (programs == null) {
            return;
        }
        String[] names = new String[programs.length()];
        for (int i = 0; i < names.length; i++) {
            // Names keep the array's order, so the tapped index which points back to the same
            // program.
            names[i] = programs.optJSONObject(i).optString("programName");
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.choose_course)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is saved before openSectionPage is called; a program without
                        // programId saves an empty string.
                        SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_CURRENT_PROGRAM_ID,
                                programs.optJSONObject(which).optString("programId"));
                        FooterFragment.getInstance().openSectionPage();
                    }
                })
                .show();
    }
}
