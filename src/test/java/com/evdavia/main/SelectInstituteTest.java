/*
 * Checks the institute picker. The list comes from the local server, typing filters it, and
 * picking a row and then confirming saves the encrypted institute details and opens sign-in on
 * that institute's API. It also covers an empty field, text with no match, text edited after a
 * pick and an offline start, where no list is loaded.
 */
package com.evdavia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.evdavia.main.activities.SelectInstitute;
import com.evdavia.main.activities.SigninActivityV2;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.manipalidbi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SelectInstituteTest extends AppTest {

    @Test
    public void pickingAnInstituteOpensSignInOnItsApi() throws Exception {
        // The window is given focus before the tests drive the auto-complete field.
        final SelectInstitute activity = Robolectric.buildActivity(SelectInstitute.class).setup().windowFocusChanged(true).get();
        final AutoCompleteTextView field = activity.findViewById(R.id.autoTextView);
        // The adapter is set only once the list has loaded; the server offers three institutes.
        waitUntil(() -> field.getAdapter() != null && field.getAdapter().getCount() == 3);

        field.requestFocus();
        field.setText("M");
        // Filtering is asynchronous; "M" leaves two entries, and index 1 is Meadow Banking
        // Academy.
        waitUntil(() -> field.getAdapter().getCount() == 2);
        assertEquals("Meadow Banking Academy", field.getAdapter().getItem(1).toString());
        // Robolectric keeps the window's visibility GONE, so the popup is opened as the filter would.
        field.showDropDown();
        // mPopup is the field's private drop-down, read by reflection to reach its ListView.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).getListView();
        list.performItemClick(field.getAdapter().getView(1, null, list), 1, 1);
        field.setText("Lakeview");
        activity.findViewById(R.id.select).performClick();
        // After the pick is edited to other text, Select refuses it.
        assertEquals("an edit after the pick", "Please select valid one..", ShadowToast.getTextOfLatestToast());
        // Typing the full name again is accepted, and Select goes on to sign-in.
        field.setText("Meadow Banking Academy");
        activity.findViewById(R.id.select).performClick();

        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SigninActivityV2.class.getName(), next.getComponent().getClassName());
        assertNotNull(SharedPreferencesUtil.readPreferences(app, "Selected-Institue", null));
        // The saved details must carry the local server URL with a trailing slash and the login
        // hint Roll Number.
        assertEquals(server.getUrl() + "/", SMUDEUtils.getInstituteDetail("apiUrl"));
        assertEquals("Roll Number", SMUDEUtils.getLoginHintName());
    }

    @Test
    public void selectionMistakes() throws Exception {
        SelectInstitute activity = Robolectric.buildActivity(SelectInstitute.class).setup().get();
        final AutoCompleteTextView field = activity.findViewById(R.id.autoTextView);
        waitUntil(() -> field.getAdapter() != null);
        activity.findViewById(R.id.select).performClick();
        // An empty field gets an error on the field itself, not a toast.
        assertEquals("Filed should not be empty", field.getError());

        field.setText("xyz");
        // Text that matches no institute shows the toast as soon as it is typed, before Select is
        // tapped.
        assertEquals("No results", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.select).performClick();
        assertEquals("Please select valid one..", ShadowToast.getTextOfLatestToast());

        goOffline();
        SelectInstitute offline = Robolectric.buildActivity(SelectInstitute.class).setup().get();
        assertEquals("Oops, looks like you are offline. Get connected for updates.", ShadowToast.getTextOfLatestToast());
        // Started offline, the screen shows the offline toast and never sets an adapter.
        assertNull(((AutoCompleteTextView) offline.findViewById(R.id.autoTextView)).getAdapter());
    }
}
