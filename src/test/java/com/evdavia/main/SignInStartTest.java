/*
 * Checks the start of sign-in. It covers the three permissions asked for with code 101 and the
 * buttons locked until they are granted, and what a refusal shows: the rationale with a fresh
 * request, or a redirect to the app's settings page. It also covers the root alert that sends the
 * user home, the keyboard moving the bottom sheet and the forgot-password and help desk links.
 */
package com.evdavia.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdavia.main.activities.HelpDeskHomePageActivity;
import com.evdavia.main.activities.ResetPasswordActivity;
import com.evdavia.main.activities.SigninActivityV2;
import com.evdavia.manipalidbi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

public class SignInStartTest extends AppTest {
    /**
     * The same three permissions that AppTest.grantPermissions grants, in the order the activity
     * must request them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Locked means both the login and the forgot-password buttons are disabled.
     */
    private static void assertButtonsLocked(SigninActivityV2 activity, boolean locked) {
        assertEquals(!locked, activity.findViewById(R.id.btn_login).isEnabled());
        assertEquals(!locked, activity.findViewById(R.id.btn_forgot_password).isEnabled());
    }

    /** The support AlertDialog shown last: its message, after tapping its Grant button. */
    private static String tapGrant() {
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The main looper is idled after the tap so the work the Grant button starts has run
        // before the caller checks.
        return message;
    }

    @Test
    public void permissionsAreAskedAndAGrantUnlocksTheButtons() {
        SigninActivityV2 activity = Robolectric.buildActivity(SigninActivityV2.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertButtonsLocked(activity, true);

        grantPermissions();
        // A result of 0 is PERMISSION_GRANTED for each of the three permissions.
        activity.onRequestPermissionsResult(101, PERMISSIONS, new int[]{0, 0, 0});
        assertButtonsLocked(activity, false);
    }

    @Test
    public void refusalsShowTheRationaleOrTheSettingsRedirect() {
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        ActivityController<SigninActivityV2> controller = Robolectric.buildActivity(SigninActivityV2.class).setup();
        SigninActivityV2 activity = controller.get();

        // With the rationale flag set, a denial shows the explaining dialog, and Grant must send a
        // new request object.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        ShadowActivity.PermissionsRequest firstRequest = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(101, PERMISSIONS, denied);
        // The double space is part of the expected message text.
        assertTrue(tapGrant().contains("manage  storage"));
        assertNotSame("Grant asks again", firstRequest, shadowOf(activity).getLastRequestedPermission());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], false);
        activity.onRequestPermissionsResult(101, PERMISSIONS, denied);
        // Earlier intents are cleared so that the next one read is the one started by Grant.
        shadowOf(activity).clearNextStartedActivities();
        tapGrant();
        // Without the rationale flag, Grant opens the app details settings for this package,
        // started for a result.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Coming back from settings with nothing granted keeps the buttons locked; the dialog
        // shown again is closed through tapGrant.
        controller.pause().resume();
        assertButtonsLocked(activity, true);
        tapGrant();
        grantPermissions();
        controller.pause().resume();
        // Once the permissions are granted, the next resume unlocks the buttons.
        assertButtonsLocked(activity, false);
    }

    @Test
    public void rootedDeviceGetsTheAlertAndLeaves() {
        grantPermissions();
        SigninActivityV2 clean = Robolectric.buildActivity(SigninActivityV2.class).setup().get();
        assertEquals(View.VISIBLE, clean.findViewById(R.id.btn_login).getVisibility());

        // The test-keys tag makes RootDetector report TRUE, so the login button is hidden and the
        // alert is shown.
        ShadowBuild.setTags("release-keys,test-keys");
        SigninActivityV2 activity = Robolectric.buildActivity(SigninActivityV2.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_login).getVisibility());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This device is rooted. You can not use this app.", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The neutral button starts the home screen and finishes the activity.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keyboardMovesTheBottomSheetAndFadesTheBackground() {
        SigninActivityV2 activity = Robolectric.buildActivity(SigninActivityV2.class).setup().get();
        View bottomSheet = activity.findViewById(R.id.ll_bottom_sheet);
        View background = activity.findViewById(R.id.iv_background);
        View root = activity.findViewById(android.R.id.content);

        // The root view height serves as the full screen height when the display height is
        // compared against it.
        int height = root.getRootView().getHeight();
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());

        // Halving the display height makes the layout listener take the keyboard as open: the
        // sheet is centred and the background dims to 0.15.
        display.setHeight(height / 2);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) bottomSheet.getLayoutParams()).gravity);
        assertEquals(0.15f, background.getAlpha(), 0.001f);

        // At full height the sheet returns to the bottom and the background alpha to 0.7.
        display.setHeight(height);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bottomSheet.getLayoutParams()).gravity);
        assertEquals(0.7f, background.getAlpha(), 0.001f);
    }

    @Test
    public void forgotPasswordAndHelpDeskOpenTheirScreens() {
        grantPermissions();
        SigninActivityV2 activity = Robolectric.buildActivity(SigninActivityV2.class).setup().get();
        activity.findViewById(R.id.btn_forgot_password).performClick();
        assertEquals(ResetPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_helpdesk).performClick();
        Intent helpDesk = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpDeskHomePageActivity.class.getName(), helpDesk.getComponent().getClassName());
        // The help desk is opened with fromHelp set to true.
        assertTrue(helpDesk.getBooleanExtra("fromHelp", false));
    }
}
