/*
 * Drives SigninActivityV2 under Robolectric against the local server and checks what each sign-in
 * outcome leaves behind. Every test builds the screen through openSignIn, fills and taps the form
 * with tapSignIn, then waits for a started activity, a toast or a field error. The first test
 * follows a good sign-in through LoadingCourseDetailsV2 to the home screen. The second shows that
 * saved user data skips the form and that push registration sends the token to the server. The
 * third walks through the field checks, the tap throttle, server refusals and the offline message.
 */
package com.evdavia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.evdavia.main.activities.HomeScreenActivity;
import com.evdavia.main.activities.LoadingCourseDetailsV2;
import com.evdavia.main.activities.SigninActivityV2;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.notifications.fcm.RegistrationIntentService;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.manipalidbi.R;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.PayloadCipher;

public class SignInTest extends AppTest {

    /**
     * Institute and permissions are stored before setup(), which runs the lifecycle through resume
     * in one call, so the activity has them from its first callback.
     */
    private SigninActivityV2 openSignIn(Intent intent) throws Exception {
        storeInstitute();
        grantPermissions();
        return Robolectric.buildActivity(SigninActivityV2.class, intent).setup().get();
    }

    /** Types the credentials and taps Sign in two seconds after any earlier tap. */
    static void tapSignIn(SigninActivityV2 activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.et_roll_number)).setText(user);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // Advancing the main looper's clock two seconds gets past the 1.5 s double-tap guard, so
        // back-to-back calls each count as a fresh tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Pops rather than peeks, so a second call reports the next start; if nothing was started it
     * throws a NullPointerException.
     */
    private static String startedClass(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signInLoadsTheProgramAndOpensHome() throws Exception {
        final SigninActivityV2 activity = openSignIn(null);
        tapSignIn(activity, "student1", "pass123");

        // Polls because the start follows the server's reply; peek leaves the intent queued for
        // the next line.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent loading = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadingCourseDetailsV2.class.getName(), loading.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The password is stored encrypted; decrypting it with the same key must give back what
        // was typed.
        assertEquals("pass123", new PayloadCipher("YOUR_CIPHER_KEY").decrypt(SharedPreferencesUtil.readPreferences(app, AppConstants.PASSWORD, null)));
        // 3600 is the accessTokenDuration the server returns on success, copied into a static
        // field by the app.
        assertEquals("3600", ApiConstants.ACCESSTOKENDURATION);
        // The Crashlytics class here only records into a map, so the keys the app set can be read
        // back.
        assertEquals("1001", Crashlytics.values.get("PERSONID"));
        assertEquals("student1", Crashlytics.values.get("userName"));
        assertEquals("0", SharedPreferencesUtil.readPreferences(app, AppConstants.PREF_OTP_COUNT, null));

        // Built from the very intent sign-in sent, so it gets the same extras; it must store the
        // current program, mark content downloaded and route to home.
        LoadingCourseDetailsV2 loadingActivity = Robolectric.buildActivity(LoadingCourseDetailsV2.class, loading).setup().get();
        assertEquals(HomeScreenActivity.class.getName(), startedClass(loadingActivity));
        assertEquals("501", SharedPreferencesUtil.readPreferences(app, AppConstants.PREF_CURRENT_PROGRAM_ID, null));
        assertTrue(SharedPreferencesUtil.readPreferencesBoolean(app, AppConstants.PREF_IS_CONTENT_DOWNLOADED, false));
    }

    @Test
    public void returningUserSkipsTheFormAndRegistersForPush() throws Exception {
        // Saved user data alone makes the sign-in screen skip the form and go straight to loading.
        SharedPreferencesUtil.savePreferences(app, AppConstants.USER_DATA, "{\"personId\":\"1001\",\"loginName\":\"student1\"}");
        assertEquals(LoadingCourseDetailsV2.class.getName(), startedClass(openSignIn(null)));

        // With content marked downloaded and a com.google.android.gms package installed, the Play
        // services check passes, so the screen goes to home and starts push registration.
        SharedPreferencesUtil.savePreferences(app, AppConstants.PREF_IS_CONTENT_DOWNLOADED, true);
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        SigninActivityV2 activity = openSignIn(null);
        assertEquals(HomeScreenActivity.class.getName(), startedClass(activity));

        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        // handleIntent runs the service's work synchronously, so the token has reached the server
        // before the next check.
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        // The FirebaseInstanceId here hands out one token per run, so the server's entry for
        // person 1001 must equal it.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.pushTokens.get("1001"));
    }

    @Test
    public void signInRulesAndRefusals() throws Exception {
        // The EmpNo extra prefills the user-name field.
        Intent withEmployeeNumber = new Intent().putExtra("EmpNo", "E42");
        SigninActivityV2 activity = openSignIn(withEmployeeNumber);
        EditText username = activity.findViewById(R.id.et_roll_number);
        EditText password = activity.findViewById(R.id.et_password);
        assertEquals("E42", username.getText().toString());

        tapSignIn(activity, "", "x");
        assertEquals(AppConstants.USERNAME_VALIDATION_MESSAGE, username.getError());
        // Clearing the error lets an ignored tap be told apart: this click comes with no idle,
        // well inside 1.5 s, and the empty name would otherwise set the error again.
        username.setError(null);
        activity.findViewById(R.id.btn_login).performClick();
        assertNull("a second tap within 1.5 s is ignored", username.getError());

        // The two-second idle inside tapSignIn lets this tap through the guard.
        tapSignIn(activity, "student1", "");
        assertEquals(AppConstants.PASSWORD_VALIDATION_MESSAGE, password.getError());

        // An institute URL under an unknown path makes the server answer 404, which the app
        // reports as server down.
        storeInstitute(server.getUrl() + "/missing/");
        expectToast(activity, "student1", "pass123", app.getString(R.string.error_server_down_toast));
        storeInstitute();
        // An unknown user gets an error object instead of a status and sees the same server-down
        // toast; blocked users and wrong passwords see the server's own message.
        expectToast(activity, "nobody", "pass123", app.getString(R.string.error_server_down_toast));
        expectToast(activity, "blocked1", "pass123", "Your account is blocked. Please contact helpdesk");
        expectToast(activity, "student1", "wrong", "Invalid password");

        goOffline();
        tapSignIn(activity, "student1", "pass123");
        // Runs queued main-thread work so the snackbar exists before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Error!! " + app.getString(R.string.no_network_dialog_desc), snackbar.getText().toString());
    }

    private void expectToast(SigninActivityV2 activity, String user, String password, final String message) throws Exception {
        // Resets the recorded toasts so a toast from an earlier tap can't end the wait.
        ShadowToast.reset();
        tapSignIn(activity, user, password);
        waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }
}
