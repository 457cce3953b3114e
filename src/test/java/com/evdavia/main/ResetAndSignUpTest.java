/*
 * Covers the password reset screen and the registration form. Reset requests go to the local
 * server through the stored institute; the tests check the reply shown on screen, the input and
 * date of birth checks, a server failure and the offline snackbar. Registration is checked from a
 * first sign-up through a duplicate email to a sign-in with the new account, and then through each
 * form check in the order it runs.
 */
package com.evdavia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavia.main.activities.LoadingCourseDetailsV2;
import com.evdavia.main.activities.ResetPasswordActivity;
import com.evdavia.main.activities.SignUpActivity;
import com.evdavia.main.activities.SigninActivityV2;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.manipalidbi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ResetAndSignUpTest extends AppTest {

    private ResetPasswordActivity openReset() throws Exception {
        // Reset requests go to the API address stored with the institute, here the local server.
        storeInstitute();
        return Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
    }

    private static String requestReset(final ResetPasswordActivity activity, String user) throws Exception {
        final TextView response = activity.findViewById(R.id.extv_respone);
        // The reply text is cleared first so that waitUntil waits for the new reply rather than
        // passing on the old one.
        response.setText("");
        ((EditText) activity.findViewById(R.id.et_username)).setText(user);
        activity.findViewById(R.id.extv_reset_button).performClick();
        waitUntil(() -> response.length() > 0);
        return response.getText().toString();
    }

    @Test
    public void resetSendsTheMailAndShowsTheAddress() throws Exception {
        ResetPasswordActivity activity = openReset();
        // The date of birth calendar starts hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_calender_layout).getVisibility());
        String shown = requestReset(activity, "student1");
        assertTrue(shown, shown.contains("sent an email to your email id student1@learners.example."));

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetChecksTheUserAndTheDateOfBirth() throws Exception {
        ResetPasswordActivity activity = openReset();
        EditText username = activity.findViewById(R.id.et_username);
        // With the name field empty, the click sets an error on the field instead of sending a
        // request.
        activity.findViewById(R.id.extv_reset_button).performClick();
        assertEquals(AppConstants.USERNAME_VALIDATION_MESSAGE, username.getError());

        // An unknown user gets the same message as a wrong date of birth.
        assertEquals("Please enter a valid Username & Date of Birth", requestReset(activity, "nobody"));

        activity.findViewById(R.id.et_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so 0 is January and the field shows 1991-01-02.
        picker.updateDate(1991, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1991-01-02", ((TextView) activity.findViewById(R.id.et_dob)).getText().toString());
        // The date is not on record for student1, so the reset is refused.
        assertEquals("a date of birth off the record", "Please enter a valid Username & Date of Birth", requestReset(activity, "student1"));

        // Pointing the institute at a path the server does not serve makes the request fail, which
        // must show the server-down toast.
        storeInstitute(server.getUrl() + "/missing/");
        activity.findViewById(R.id.extv_reset_button).performClick();
        waitUntil(() -> app.getString(R.string.error_server_down_toast).equals(ShadowToast.getTextOfLatestToast()));

        // Offline, the click shows a snackbar at once, whose text is the title and description
        // joined by one space, so one idle is enough.
        goOffline();
        activity.findViewById(R.id.extv_reset_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(app.getString(R.string.no_network_dialog_title) + " " + app.getString(R.string.no_network_dialog_desc), snackbar.getText().toString());
    }

    private static void fill(SignUpActivity activity, String first, String last, String mail, String password, String confirm) {
        // The ids and the values line up by index, so both arrays must keep the same order.
        int[] ids = {R.id.firstname, R.id.lastname, R.id.reg_email, R.id.password, R.id.cnfpassword};
        String[] values = {first, last, mail, password, confirm};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
    }

    /**
     * Each register call waits for its own expected toast, since the request finishes
     * asynchronously.
     */
    private static void register(final SignUpActivity activity, final String expectedToast) throws Exception {
        activity.findViewById(R.id.btnRegister).performClick();
        waitUntil(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registeredUserCanSignIn() throws Exception {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        fill(activity, "Asha", "Rao", "asha@learners.example", "secret1", "secret1");
        // A successful sign-up shows this toast and closes the form.
        register(activity, "Provide registered Email ID as username");
        assertTrue(activity.isFinishing());

        SignUpActivity again = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        fill(again, "Asha", "Rao", "asha@learners.example", "other", "other");
        // A second sign-up with the same email is refused whatever password it uses.
        register(again, "User already exists!!");

        storeInstitute();
        grantPermissions();
        // Sign-in needs a stored institute and the granted permissions; without them its buttons
        // stay locked.
        final SigninActivityV2 signIn = Robolectric.buildActivity(SigninActivityV2.class).setup().get();
        SignInTest.tapSignIn(signIn, "asha@learners.example", "secret1");
        waitUntil(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        // The new account signing in with its first password must lead to LoadingCourseDetailsV2.
        assertEquals(LoadingCourseDetailsV2.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationFormChecksInOrder() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Each row breaks one rule and keeps all rules checked before it, so the toast shows which
        // check runs first. A first name of one space counts as empty, and the email format is
        // checked only after every field is filled.
        String[][] cases = {
                {" ", "Rao", "a@b.example", "p", "p", "First Name & Last Name field can't be Empty"},
                {"Asha", "Rao", "", "p", "p", "Email field can't be Empty"},
                {"Asha", "Rao", "a@b.example", "", "p", "Password field can't be Empty"},
                {"Asha", "Rao", "a@b.example", "p", "", "Confirm Password field can't be Empty"},
                {"Asha", "Rao", "not-a-mail", "p", "p", "Not a Valid Email ID"},
                {"Asha", "Rao", "a@b.example", "p", "q", "Password's don't Match kindly re-enter"},
        };
        for (String[] c : cases) {
            fill(activity, c[0], c[1], c[2], c[3], c[4]);
            activity.findViewById(R.id.btnRegister).performClick();
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
        }
        // All other fields pass and only the mobile field is cleared, so its check runs after all
        // the others.
        fill(activity, "Asha", "Rao", "a@b.example", "p", "p");
        ((EditText) activity.findViewById(R.id.mobile)).setText("");
        activity.findViewById(R.id.btnRegister).performClick();
        assertEquals("Mobile Number field can't be Empty", ShadowToast.getTextOfLatestToast());

        // The close icon finishes the form without registering.
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
