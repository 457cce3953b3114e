/*
 * Drives the exam-centre chooser dialog level by level: state, city and then location. It waits
 * for each list to load from the local server and checks that Done refuses to go on without a
 * pick, without the tick in the accept box or without a network. At the end the chosen centre has
 * to reach the server, the preferences and the home screen text.
 */
package com.evdavia.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdavia.main.activities.HomeScreenActivity;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.manipalidbi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocationChooserDialog;

public class LocationTest extends AppTest {

    private ActivityController<HomeScreenActivity> openHome() {
        // Person 1001 is the key under which the server records the submitted centre.
        SharedPreferencesUtil.savePreferences(app, AppConstants.USER_DATA, "{\"personId\":\"1001\",\"loginName\":\"student1\"}");
        ActivityController<HomeScreenActivity> home = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        home.get().findViewById(R.id.btn_exam_centre).performClick();
        return home;
    }

    private static RecyclerView list() {
        // The dialog is reached through its singleton, which AppTest nulls before every test.
        return LocationChooserDialog.getInstance().getView().findViewById(R.id.rv_location_list);
    }

    /** Waits for the dialog to show the level with this title; returns the row names. */
    private static List<String> waitForLevel(final String title) throws Exception {
        final LocationChooserDialog dialog = LocationChooserDialog.getInstance();
        // All three conditions are needed: the view must exist, the title must show the expected
        // level, and row 0 must be bound, or the rows read below would be missing.
        waitUntil(() -> dialog.getView() != null
                && title.equals(((TextView) dialog.getView().findViewById(R.id.tv_location_title)).getText().toString())
                && list().findViewHolderForAdapterPosition(0) != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            // Rows are read through their view holders, so only rows the RecyclerView has bound
            // can be read.
            rows.add(((TextView) list().findViewHolderForAdapterPosition(i).itemView).getText().toString());
        }
        return rows;
    }

    private static void pickAndTapDone(int row) {
        // A row of -1 taps Done without picking anything, which is used to check the rules Done
        // enforces.
        if (row >= 0) {
            list().findViewHolderForAdapterPosition(row).itemView.performClick();
        }
        LocationChooserDialog.getInstance().getView().findViewById(R.id.tv_done_button).performClick();
        // Idling lets the work posted by the click run before the caller checks for a toast or the
        // next level.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choosingStateCityAndLocationSubmitsTheCentre() throws Exception {
        ActivityController<HomeScreenActivity> home = openHome();
        assertEquals("[Delhi, Karnataka, Maharashtra]", waitForLevel("Choose Your Preferred State").toString());
        // Index 2 is Maharashtra, the third state shown.
        pickAndTapDone(2);
        assertEquals("[Mumbai, Pune]", waitForLevel("Choose Your Preferred City").toString());
        // After recreate the singleton dialog must still show the city level and its rows.
        home.recreate();
        assertEquals("the rotated dialog", "[Mumbai, Pune]", waitForLevel("Choose Your Preferred City").toString());
        pickAndTapDone(0);
        assertEquals("[Andheri Centre, Vashi Centre]", waitForLevel("Choose Your Preferred Location").toString());
        // Index 1 picks Vashi Centre; Done is tapped only after the accept box is ticked.
        pickAndTapDone(1);
        ((CheckBox) LocationChooserDialog.getInstance().getView().findViewById(R.id.chk_accept)).setChecked(true);
        pickAndTapDone(-1);

        waitUntil(() -> "Your exam centre preference is saved".equals(ShadowToast.getTextOfLatestToast()));
        // L12 is what the server stored for person 1001 after the Vashi Centre pick.
        assertEquals("L12", server.examCentres.get("1001"));
        assertEquals("MH", SharedPreferencesUtil.readPreferences(app, AppConstants.PREF_EC_PRE_STATE_CODE, null));
        assertEquals("Exam centre: Maharashtra, Mumbai, Vashi Centre", ((TextView) home.get().findViewById(R.id.tv_exam_centre)).getText().toString());
    }

    @Test
    public void doneNeedsAPickTheTickAndTheNetwork() throws Exception {
        openHome();
        waitForLevel("Choose Your Preferred State");
        // Done with no state picked is refused with a toast.
        pickAndTapDone(-1);
        assertEquals("Please Select a State.", ShadowToast.getTextOfLatestToast());
        pickAndTapDone(0);
        waitForLevel("Choose Your Preferred City");
        pickAndTapDone(0);
        waitForLevel("Choose Your Preferred Location");
        pickAndTapDone(0);
        // A location is picked but the accept box is not ticked, so Done shows the billing address
        // check text.
        pickAndTapDone(-1);
        assertEquals(app.getString(R.string.billing_addr_check_string), ShadowToast.getTextOfLatestToast());

        ((CheckBox) LocationChooserDialog.getInstance().getView().findViewById(R.id.chk_accept)).setChecked(true);
        goOffline();
        // Everything is filled in but there is no network, so nothing may reach the server, which
        // the empty map confirms.
        pickAndTapDone(-1);
        assertEquals(app.getString(R.string.no_network_dialog_desc), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.examCentres.size());
    }
}
