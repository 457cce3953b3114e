/*
 * Checks the shared footer across screens. It looks at which tab is highlighted on each screen,
 * which screen a tap on a tab starts and with what program id, the analytics log line, the course
 * selector behind a feature flag, and the tabs that are hidden or do nothing. Each test drives
 * activities through Robolectric controllers and reads the started intents from the shadow
 * activity.
 */
package com.evdavia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.evdavia.main.activities.BurgerMenu;
import com.evdavia.main.activities.HelpDeskHomePageActivity;
import com.evdavia.main.activities.HomeScreenActivity;
import com.evdavia.main.activities.ResendPasswordActivity;
import com.evdavia.main.activities.SectionPageActivity;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.manipalidbi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import unnamed.FeatureFlags;
import unnamed.FooterFragment;

public class FooterTest extends AppTest {
    /**
     * Each name matches a TextView id of the form tv_footer_<name>, looked up by name in
     * highlighted.
     */
    private static final String[] TABS = {"home", "learn", "quiz", "search", "helpdesk", "more"};

    /** The tabs drawn in the theme colour; every other tab must be black. */
    private List<String> highlighted(Activity activity) {
        List<String> tabs = new ArrayList<>();
        for (String tab : TABS) {
            // getIdentifier resolves the id from its name at run time, so one loop covers all six
            // tabs.
            int color = ((TextView) activity.findViewById(app.getResources().getIdentifier("tv_footer_" + tab, "id", app.getPackageName()))).getCurrentTextColor();
            if (color == app.getResources().getColor(R.color.theme_color)) {
                tabs.add(tab);
            } else {
                // A tab that is not highlighted must be exactly black; any third colour fails
                // here.
                assertEquals(app.getResources().getColor(R.color.black), color);
            }
        }
        return tabs;
    }

    private static Intent tap(Activity activity, int tab) {
        activity.findViewById(tab).performClick();
        // getNextStartedActivity also removes that intent from the queue and returns null when the
        // tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void footerFollowsTheScreenInFront() {
        // With program 501 stored, the Learn and More taps below must carry it as the prog_id
        // extra.
        SharedPreferencesUtil.savePreferences(app, AppConstants.PREF_CURRENT_PROGRAM_ID, "501");
        ActivityController<HomeScreenActivity> home = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        assertEquals("Home", ((TextView) home.get().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("[home]", highlighted(home.get()).toString());
        assertEquals(View.GONE, home.get().findViewById(R.id.rl_fotter_quiz).getVisibility());
        assertEquals(View.GONE, home.get().findViewById(R.id.rl_fotter_search).getVisibility());

        // The log is cleared so that entry 0 under the Analytics tag is the Learn tap.
        ShadowLog.clear();
        Intent learn = tap(home.get(), R.id.rl_fotter_learn);
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.startsWith(ApiConstants.EVENT_NAME_FOOTER_FRAGMENT_LEARN));
        assertEquals(SectionPageActivity.class.getName(), learn.getComponent().getClassName());
        assertEquals("501", learn.getStringExtra("prog_id"));

        // Home is only paused and stopped, not destroyed, so it can come back to the front later.
        home.pause().stop();
        ActivityController<SectionPageActivity> section = Robolectric.buildActivity(SectionPageActivity.class, learn).setup();
        assertEquals("[learn]", highlighted(section.get()).toString());
        Intent more = tap(section.get(), R.id.rl_fotter_more);
        assertEquals(BurgerMenu.class.getName(), more.getComponent().getClassName());
        assertEquals("501", more.getStringExtra("prog_id"));

        section.pause().stop().destroy();
        // After the section screen is destroyed and home resumes, the footer singleton must again
        // belong to home and highlight its tab.
        home.restart().resume();
        assertEquals("[home]", highlighted(home.get()).toString());
        assertEquals(home.get(), FooterFragment.getInstance().getActivity());
    }

    @Test
    public void courseSelectorStoresThePickAndOpensItsSections() {
        SharedPreferencesUtil.savePreferences(app, AppConstants.USER_DATA,
                "{\"programs\":[{\"programId\":\"501\",\"programName\":\"Retail Banking\"},{\"programId\":\"502\",\"programName\":\"Credit Appraisal\"}]}");
        // The flag is static, so the finally block resets it to keep other tests from seeing it
        // on.
        FeatureFlags.useCourseSelector = true;
        try {
            HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
            home.findViewById(R.id.rl_fotter_learn).performClick();
            AlertDialog selector = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Credit Appraisal", selector.getListView().getAdapter().getItem(1).toString());
            // Position 1 is the second program, Credit Appraisal with id 502, which must be saved
            // as the current program and sent as prog_id.
            selector.getListView().performItemClick(null, 1, 1);
            assertEquals("502", SharedPreferencesUtil.readPreferences(app, AppConstants.PREF_CURRENT_PROGRAM_ID, null));
            Intent section = shadowOf(home).getNextStartedActivity();
            assertEquals(SectionPageActivity.class.getName(), section.getComponent().getClassName());
            assertEquals("502", section.getStringExtra("prog_id"));
        } finally {
            FeatureFlags.useCourseSelector = false;
        }
    }

    @Test
    public void footerRules() {
        ActivityController<HomeScreenActivity> controller = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        HomeScreenActivity home = controller.get();
        // No program id has been stored in this test, so More must start nothing.
        assertNull("More needs a program id", tap(home, R.id.rl_fotter_more));
        // Tapping the tab of the screen already in front starts no new activity.
        assertNull("Home on Home stays", tap(home, R.id.rl_fotter_home));
        assertEquals(HelpDeskHomePageActivity.class.getName(), tap(home, R.id.rl_fotter_helpdesk).getComponent().getClassName());

        controller.pause();
        // Home is paused before the menu opens, so the menu's footer is the one in front when its
        // Home tab is tapped.
        ActivityController<BurgerMenu> menu = Robolectric.buildActivity(BurgerMenu.class).setup();
        assertEquals(HomeScreenActivity.class.getName(), tap(menu.get(), R.id.rl_fotter_home).getComponent().getClassName());
        menu.pause();

        // With the help desk flag off, even the help desk screen hides that tab; finally turns the
        // flag back on for other tests.
        FeatureFlags.helpDeskEnabled = false;
        try {
            HelpDeskHomePageActivity helpDesk = Robolectric.buildActivity(HelpDeskHomePageActivity.class).setup().get();
            assertEquals(View.GONE, helpDesk.findViewById(R.id.rl_fotter_helpdesk).getVisibility());
        } finally {
            FeatureFlags.helpDeskEnabled = true;
        }

        ResendPasswordActivity unlisted = Robolectric.buildActivity(ResendPasswordActivity.class).setup().get();
        // ResetPasswordActivity has no footer tab of its own, so a footer added to it by hand must
        // highlight none.
        unlisted.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FooterFragment()).commitNow();
        assertEquals("[]", highlighted(unlisted).toString());
    }
}
