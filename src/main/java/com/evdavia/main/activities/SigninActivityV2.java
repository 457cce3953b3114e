/*
 * Runs the sign-in screen. When enabled, RootDetector checks the device first, and the login
 * button is hidden unless its answer is "FALSE". The screen then asks for storage and phone
 * permissions before the buttons get their listeners. Once permission is held, proceedIfPermitted
 * either routes an already signed-in user onward or wires the buttons. A login click validates the
 * fields, sends them through SMUDEApi and hands the reply to handleSignInResponse, which saves the
 * session and opens LoadingCourseDetailsV2. Request code 101 is shared by the permission request
 * and the app-settings screen, and returnedFromSettings ties the settings round trip to onResume.
 */
package com.evdavia.main.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v13.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.notifications.fcm.RegistrationIntentService;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.manipalidbi.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.JsonElement;

import libs.edunxt.com.activityhandler.BaseActivity;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.SessionState;
import unnamed.RootDetector;
import unnamed.RootCheckListener;
import unnamed.FeatureFlags;
import unnamed.PayloadCipher;

public class SigninActivityV2 extends BaseActivity implements View.OnClickListener {
    private TextView errorText;
    private EditText usernameField, passwordField;
    private Button loginButton, forgotPasswordButton, helpDeskButton;
    private ProgressDialog progressDialog;
    private RelativeLayout progressBarLayout;
    private ImageView backgroundImage;
    private LinearLayout bottomSheetLayout;
    /**
     * loginName and password hold the trimmed field values of the last login attempt. password is
     * read again in handleSignInResponse when the reply arrives, so it must still hold the sent
     * value at that point. employeeNumber comes from the "EmpNo" launch argument.
     */
    private String loginName = null, password = null, employeeNumber;
    /**
     * Elapsed-realtime of the last accepted login click, used by the 1500 ms debounce in
     * attemptLogin.
     */
    private long lastClickTime = 0L;
    /**
     * Holds one boolean per permission name, set once the first permission prompt has been made.
     * It lets the code tell a never-asked permission from one the user refused to be asked about
     * again, since the rationale check returns false in both cases.
     */
    private SharedPreferences permissionPrefs;
    /**
     * All three are requested together, but only the first entry, READ_EXTERNAL_STORAGE, is ever
     * checked to decide whether to proceed.
     */
    String[] requiredPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Set when the user is sent to the app settings screen. onActivityResult clears it when the
     * permission came back granted, so onResume, which runs after it, does not proceed a second
     * time.
     */
    private boolean returnedFromSettings = false;
    /**
     * Receives RootDetector's verdict. onCheckStarted does nothing, and all the work happens in
     * onCheckResult.
     */
    private RootCheckListener rootCheckListener = new RootCheckListener() {
        @Override
        public void onCheckStarted() {

        }

        @Override
        public void onCheckResult(String result) {

            // initViews showed this dialog before the check started. A failure to dismiss it is
            // only logged, so the verdict is still applied.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }
            // Only the string "FALSE", in any letter case, counts as a clean device. Any other
            // value hides the login button and shows a dialog that cannot be cancelled.
            if (result.equalsIgnoreCase("FALSE")) {
                loginButton.setVisibility(View.VISIBLE);
            } else {
                loginButton.setVisibility(View.GONE);
                AlertDialog alertDialog = new AlertDialog.Builder(SigninActivityV2.this).create();
                alertDialog.setTitle("Alert");
                alertDialog.setMessage("This device is rooted. You can not use this app.");
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Sends the user to the home screen and finishes every activity of
                                // this task, so the app cannot be used past this dialog.
                                Intent mainHomeIntent = new Intent(Intent.ACTION_MAIN);
                                mainHomeIntent.addCategory(Intent.CATEGORY_HOME);
                                mainHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(mainHomeIntent);
                                finishAffinity();
                            }
                        });
                alertDialog.show();
            }
        }
    };

    /**
     * Decides the outcome from the reply's keys in a fixed order. An "error" key wins, then a
     * "status" of BLOCKED, then a "status" of Failure, and anything else is taken as success. For
     * example, {"status":"Failure","msg":"Wrong password"} toasts that message, while
     * {"status":"Failure"} with no "msg" shows nothing at all. Any exception is logged and ends in
     * the generic error message.
     */
    private void handleSignInResponse(JsonElement response) {

        hideKeyboard();
        try {
            // A null body makes response.toString() throw here, and the catch below turns that
            // into the generic error.
            JSONObject jsonObject = new JSONObject(response.toString());
            if (jsonObject.has("error")) {
                // Customer-specific build switch
                if ("client_alpha".equalsIgnoreCase("client_beta") || "client_alpha".equalsIgnoreCase("client_gamma")) {
                    JSONObject errorJSONObject = jsonObject.getJSONObject("error");
                    String loginError = errorJSONObject.getString("message");
                    if (!loginError.isEmpty()) {
                        Toast.makeText(SigninActivityV2.this, loginError, Toast.LENGTH_LONG).show();
                    } else {
                        SMUDEUtils.showErrorMessage();
                    }
                } else {
                    SMUDEUtils.showErrorMessage();
                }

            } else if (jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("BLOCKED")) {
                String message = jsonObject.getString("statusMessage");
                Toast.makeText(SigninActivityV2.this, message, Toast.LENGTH_LONG).show();
            } else if (jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("Failure")) {
                if (jsonObject.has("msg") && jsonObject.getString("msg") != null) {
                    Toast.makeText(SigninActivityV2.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                }
            } else {
                // On success the whole raw reply is stored as user data. The password kept from
                // attemptLogin is stored only in the form PayloadCipher.encrypt returns.
                SharedPreferencesUtil.savePreferences(SigninActivityV2.this, AppConstants.USER_DATA, response.toString());
                SharedPreferencesUtil.savePreferences(SigninActivityV2.this, AppConstants.PASSWORD, new PayloadCipher("YOUR_CIPHER_KEY").encrypt(password));

                // A failure to request the sync is logged and does not stop sign-in.
                try {
                    SMUDEUtils.requestSyncAdapter();
                } catch (Exception e2) {
                    SMUDEUtils.printStack(e2);
                }

                if (FeatureFlags.TOKEN_AUTH_ENABLED) {
                    // The tokens and their duration are parsed from the same raw reply and kept in
                    // static fields of ApiConstants.
                    ApiConstants.ACCESSTOKENVAL = SMUDEUtils.getAccessToken(response.toString());
                    ApiConstants.REFRESHTOKENVAL = SMUDEUtils.getRefreshToken(response.toString());
                    ApiConstants.ACCESSTOKENDURATION = SMUDEUtils.getAccessTokenDuration(response.toString());
                }

                if (FeatureFlags.CRASHLYTICS_USER_ENABLED) {
                    // This local loginName shadows the field of the same name. Both values here
                    // are read only after the reply was saved above.
                    String loginName = SMUDEUtils.getTrimmedLoginName(SMUDEApp.getInstance().getBaseContext());

                    String personID = SMUDEUtils.getPersonId(SMUDEApp.getInstance().getBaseContext());
                    Crashlytics.setString("PERSONID", personID);
                    Crashlytics.setString("USERID", loginName);
                    Crashlytics.setUserIdentifier(personID);
                    Crashlytics.setUserName(loginName);
                }

                if (FeatureFlags.OTP_ENABLED)
                    SMUDEUtils.clearOtpCount();
                // finish removes the sign-in screen, so Back from the loading screen does not
                // return here.
                Intent intent = new Intent(SigninActivityV2.this, LoadingCourseDetailsV2.class);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            SMUDEUtils.showErrorMessage();
        }
    }

    /**
     * Validates the two fields, sends them with SMUDEApi.userSignin and lets the callback pass the
     * reply to handleSignInResponse. Only the first failing check shows an error: an empty
     * username is flagged before the password is looked at.
     */
    private void attemptLogin() {
        if (FeatureFlags.ANALYTICS_ENABLED)
            SMUDEUtils.myEventForFooterAndBurgerMenuItems(this, ApiConstants.EVENT_NAME_LOGIN, "loginClickAction");

        // Set before the debounce, so even a dropped double click marks an attempt.
        SessionState.loginAttempted = true;

        // Suppose a click was accepted at 10000 ms. A click at 11000 ms (1000 ms later) is dropped
        // and lastClickTime stays 10000. A click at 11600 ms (1600 ms later) then goes through.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        errorText.setVisibility(View.GONE);
        // Both values are trimmed, so input made only of spaces counts as empty.
        loginName = usernameField.getText().toString().trim();
        password = passwordField.getText().toString().trim();

        if (loginName == null || loginName.length() == 0) {
            if ("client_alpha".equalsIgnoreCase("client_beta"))
                usernameField.setError(AppConstants.USERNAME_VALIDATION_MESSAGE2);
            else if ("client_alpha".equalsIgnoreCase("client_gamma")) {
                usernameField.setError("Please Enter " + SMUDEUtils.getLoginHintName());
            } else
                usernameField.setError(AppConstants.USERNAME_VALIDATION_MESSAGE);
        } else if (password == null || password.length() == 0) {
            passwordField.setError(AppConstants.PASSWORD_VALIDATION_MESSAGE);
        } else {
            // Without a network a snackbar is shown and no request is made.
            if (!SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
                SMUDEUtils.showSnackbar(getRootView(), "Error!!", getString(R.string.no_network_dialog_desc));
                return;
            } else if (loginName == null || password == null || loginName.length() == 0 || password.length() == 0) {
                return;
            } else {
                // Customer-specific prefix for the login name
                if ("client_alpha".equalsIgnoreCase("client_delta")) {
                    loginName = "4" + "_" + loginName;
                } else if ("client_alpha".equalsIgnoreCase("client_epsilon")) {
                    loginName = "905433" + "_" + loginName;
                }
                // Cleared before the request is sent; nothing in this class sets it back.
                SessionState.signinCompleted = false;

                final Call<JsonElement> userSignin = SMUDEApi.getInstance().userSignin(loginName, password);
                // If the API returns no call object, the click ends here with no request and no
                // message.
                if (userSignin != null) {
                    // Retrofit on Android delivers these callbacks on the main thread, so the
                    // toasts and the activity start in handleSignInResponse run there.
                    userSignin.enqueue(new Callback<JsonElement>() {
                        @Override
                        public void onFailure(Call<JsonElement> call, Throwable t) {
                            SMUDEUtils.printStack(t);
                            SMUDEUtils.showErrorMessage();
                        }

                        @Override
                        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                            // Replies with a non-success HTTP code still reach
                            // handleSignInResponse, carrying a null body.
                            if (response != null) {
                                try {
                                    SigninActivityV2.this.handleSignInResponse(response.body());
                                } catch (Exception e2) {
                                    Toast.makeText(SigninActivityV2.this, getString(R.string.error_server_down_toast), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the help desk screen with "fromHelp" set to true and leaves this screen on the back
     * stack.
     */
    private void openHelpDesk() {
        Intent intent = new Intent(SigninActivityV2.this, HelpDeskHomePageActivity.class);
        intent.putExtra("fromHelp", true);
        startActivity(intent);
    }

    /**
     * Push registration starts only when Play services are usable. Otherwise checkPlayServices has
     * already shown a dialog or finished this screen.
     */
    private void startPushRegistration() {
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. A problem the user can fix shows the
     * Play services resolution dialog with request code 100, and any other problem finishes this
     * activity. Either way the result is false and no registration starts.
     */
    private boolean checkPlayServices() {
        final int RC_RESOLUTION_REQUEST = 100;
        final GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        final int code = api.isGooglePlayServicesAvailable(this);
        boolean isAvailable = (code == ConnectionResult.SUCCESS);

        if (!isAvailable) {
            if (api.isUserResolvableError(code))
                api.getErrorDialog(this, code, RC_RESOLUTION_REQUEST).show();
            else finish();
        }

        return isAvailable;
    }

    /**
     * Logs a click event when analytics are on, then opens ResetPasswordActivity on top of this
     * screen.
     */
    private void openForgotPassword() {
        if (FeatureFlags.ANALYTICS_ENABLED)
            SMUDEUtils.myEventForFooterAndBurgerMenuItems(this, ApiConstants.EVENT_NAME_LOGIN, "ForgotPasswordClickAction");

        Intent intent = new Intent(SigninActivityV2.this, ResetPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Called only once the storage permission is held. A user with a stored login skips this
     * screen: home if content was already downloaded, otherwise the loading screen, and this
     * activity finishes. The listeners below are attached in both cases.
     */
    private void proceedIfPermitted() {

        if (SMUDEUtils.checkLoginStatus(getApplicationContext())) {
            // no need to show the login screen again
            if (SharedPreferencesUtil.readPreferencesBoolean(SigninActivityV2.this, AppConstants.PREF_IS_CONTENT_DOWNLOADED, false)) {
                Intent homeIntent = new Intent(getApplicationContext(), HomeScreenActivity.class);
                // Push registration runs only on the home route; the loading route does not start
                // it here.
                startPushRegistration();
                startActivity(homeIntent);
            } else {
                Intent loadingIntent = new Intent(SigninActivityV2.this, LoadingCourseDetailsV2.class);
                startActivity(loadingIntent);
            }
            finish();
        }

        // Login and forgot password get their listeners here, after the permission gate has been
        // passed.
        setOnClickListener(this, loginButton);
        loginButton.setEnabled(true);

        setOnClickListener(this, forgotPasswordButton, helpDeskButton);
        forgotPasswordButton.setEnabled(true);

    }


    /**
     * Hides the keyboard using the focused view's window token. With no focused view, the keyboard
     * is left as it is.
     */
    public void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * With the keyboard open, the form panel is centred (at the bottom in one client branch) and
     * the background fades to 0.15. With it closed, the panel returns to the bottom and the
     * background alpha is set by client branch: 0.3, 0.1, 1, or the default 0.7. The panel's
     * layout params must be FrameLayout params or the casts fail.
     */
    public void adjustLayoutForKeyboard(boolean isKeyboardOpen) {
        if (isKeyboardOpen) {
            LayoutParams layoutParams = (LayoutParams) bottomSheetLayout.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;

            if ("client_alpha".equalsIgnoreCase("client_zeta"))
                layoutParams.gravity = Gravity.BOTTOM;

            bottomSheetLayout.setLayoutParams(layoutParams);

            if (!"client_alpha".equalsIgnoreCase("client_eta"))
                backgroundImage.setAlpha(0.15f);
        } else {


            LayoutParams layoutParams = (LayoutParams) bottomSheetLayout.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM;
            bottomSheetLayout.setLayoutParams(layoutParams);

            if ("client_alpha".equalsIgnoreCase("client_theta"))
                backgroundImage.setAlpha(0.3f);
            else if ("client_alpha".equalsIgnoreCase("client_iota") || "client_alpha".equalsIgnoreCase("client_kappa") || "client_alpha".equalsIgnoreCase("client_lambda"))
                backgroundImage.setAlpha(0.1f);
            else if ("client_alpha".equalsIgnoreCase("client_beta") || "client_alpha".equalsIgnoreCase("client_eta") || "client_alpha".equalsIgnoreCase("client_gamma"))
                backgroundImage.setAlpha(1f);
            else
                backgroundImage.setAlpha(0.7f);
        }
    }

    /**
     * Registers with the keyboard-visibility library, so every open or close of the soft keyboard
     * re-runs adjustLayoutForKeyboard.
     */
    public void listenKeyboardVisibility() {
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {

                adjustLayoutForKeyboard(isOpen);

            }
        });
    }

    /**
     * Prefills the username from the "EmpNo" argument, or with an empty string when the key is
     * missing. A null bundle leaves the field untouched. usernameField must already be bound when
     * this runs.
     */
    @Override
    protected void extractArguments(Bundle arguments) {
        if (arguments != null) {
            employeeNumber = arguments.getString("EmpNo", "");
            usernameField.setText(employeeNumber);
        }
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.activity_signin_v4;
    }

    /**
     * Binds every view and creates the progress dialog and permission preferences, which initViews
     * and the root check listener both use. The login hint from SMUDEUtils, when not null,
     * overrides any hint set earlier.
     */
    @Override
    protected void getViewReferences() {

        bottomSheetLayout = getLinearLayout(R.id.ll_bottom_sheet);

        if ("client_alpha".equalsIgnoreCase("client_beta")) {
            usernameField = getEditText(R.id.et_roll_number);
            usernameField.setHint("Employee Number");
        }

        if ("client_alpha".equalsIgnoreCase("client_beta")) {
            usernameField = getEditText(R.id.et_roll_number);
            usernameField.setHint("Employee Number");
        }

        // This binding runs whichever client branch applies, so usernameField is always set here.
        usernameField = getEditText(R.id.et_roll_number);
        passwordField = getEditText(R.id.et_password);

        loginButton = findViewById(R.id.btn_login);
        progressBarLayout = getRelativeLayout(R.id.rl_sign_in_progress_bar);
        errorText = getTextView(R.id.extv_message_text);
        backgroundImage = getImageView(R.id.iv_background);
        forgotPasswordButton = findViewById(R.id.btn_forgot_password);
        helpDeskButton = findViewById(R.id.btn_helpdesk);
        // "permissionStatus" is a private preference file that holds only the asked-before flags.
        permissionPrefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);

        if (SMUDEUtils.getLoginHintName() != null) {
            usernameField.setHint(SMUDEUtils.getLoginHintName());
        }
    }

    /**
     * Runs the optional root check, starts listening for the keyboard, then gates the rest on the
     * storage permission. On Android 6 and above a missing permission leads to one of three paths:
     * a rationale dialog that asks again, a dialog that sends the user to app settings when the
     * permission was asked for before, or a plain first request. When the permission is already
     * held, it proceeds at once. Below Android 6 permissions come with the install, so the same
     * routing as proceedIfPermitted runs inline.
     */
    @Override
    protected void initViews() {

        if (FeatureFlags.ROOT_CHECK_ENABLED) {
            progressDialog.setMessage("Checking the device Status... Please Wait!!");
            progressDialog.setCancelable(false);
            progressDialog.show();
            try {
                // If the check itself throws, the device is treated as not rooted, and the
                // listener dismisses the progress dialog.
                RootDetector.checkDevice(SigninActivityV2.this, rootCheckListener);
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
                rootCheckListener.onCheckResult("FALSE");
            }
        }
        listenKeyboardVisibility();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(SigninActivityV2.this, requiredPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(SigninActivityV2.this, requiredPermissions[0])) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(SigninActivityV2.this);
                    builder.setTitle("Oops !");
                    builder.setMessage("\"You need to \\\"Allow\\\" the app to manage  storage in the upcoming dialog to continue\"");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(SigninActivityV2.this,
                                    requiredPermissions,
                                    101);
                        }
                    });
                    builder.show();
                } else if (permissionPrefs.getBoolean(requiredPermissions[0], false)) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(SigninActivityV2.this);
                    builder.setTitle("Oops !");
                    builder.setMessage("\"You need to \\\"Allow\\\" the app to manage storage in the upcoming dialog to continue\"");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Marks the trip so onResume re-checks the permission on return.
                            returnedFromSettings = true;
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 101);
                            Toast.makeText(getBaseContext(), "Go to Permissions to Grant  Phone and Storage", Toast.LENGTH_LONG).show();
                        }
                    });
                    builder.show();
                } else {
                    ActivityCompat.requestPermissions(SigninActivityV2.this, requiredPermissions, 101);
                }
                // Recorded after any of the three paths, so the next launch treats the permission
                // as asked before.
                SharedPreferences.Editor editor = permissionPrefs.edit();
                editor.putBoolean(requiredPermissions[0], true);
                editor.commit();
            } else {
                proceedIfPermitted();
            }
        } else {
            if (SMUDEUtils.checkLoginStatus(getApplicationContext())) {
                // no need to show the login screen again
                if (SharedPreferencesUtil.readPreferencesBoolean(SigninActivityV2.this, AppConstants.PREF_IS_CONTENT_DOWNLOADED, false)) {
                    Intent homeIntent = new Intent(getApplicationContext(), HomeScreenActivity.class);
                    startPushRegistration();
                    startActivity(homeIntent);
                } else {
                    Intent loadingIntent = new Intent(SigninActivityV2.this, LoadingCourseDetailsV2.class);
                    startActivity(loadingIntent);
                }
                finish();
            }

            setOnClickListener(this, loginButton);
            loginButton.setEnabled(true);

            setOnClickListener(this, forgotPasswordButton, helpDeskButton);
            forgotPasswordButton.setEnabled(true);
        }

        if ("client_alpha".equalsIgnoreCase("client_mu")) {
            if (SMUDEUtils.getInstanceName().equalsIgnoreCase("TECHED")) {
                forgotPasswordButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the return from the settings screen opened with code 101. If the permission is now
     * held, clearing returnedFromSettings here stops onResume from proceeding a second time. If it
     * is still missing, the flag stays set and onResume shows the dialog again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (ActivityCompat.checkSelfPermission(SigninActivityV2.this,
                    requiredPermissions[0]) == PackageManager.PERMISSION_GRANTED) {
                returnedFromSettings = false;
                proceedIfPermitted();
            }
        }
    }


    /**
     * Routes clicks by view id. The listeners exist only after proceedIfPermitted or the
     * pre-Android 6 branch has run.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                attemptLogin();
                break;

            case R.id.btn_forgot_password:
                // In one client branch, the forgot-password button opens an external page in the
                // browser instead of ResetPasswordActivity.
                if ("client_alpha".equalsIgnoreCase("client_mu")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.learning-portal.example/user/password"));
                    startActivity(intent);
                } else
                    openForgotPassword();
                break;

            case R.id.btn_helpdesk:
                openHelpDesk();
                break;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Handles the reply to the permission request made with code 101; other request codes are
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                // An empty result counts as not granted
                boolean permNotGranted = grantResults.length == 0;
                int i = 0;
                // One denied entry among the three is enough to treat the request as refused. For
                // example, results {GRANTED, GRANTED, DENIED} set permNotGranted to true.
                for (i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permNotGranted = true;
                        break;
                    }
                }
                if (permNotGranted) {
                    // The rationale check, again on the first permission only, decides between
                    // asking once more and pointing the user to settings.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(SigninActivityV2.this, requiredPermissions[0])) {
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(SigninActivityV2.this);
                        builder.setTitle("Oops !");
                        builder.setMessage("You need to \"Allow\" the app to manage  storage in the upcoming dialog to continue");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                ActivityCompat.requestPermissions(SigninActivityV2.this,
                                        requiredPermissions,
                                        101);
                            }
                        });
                        builder.show();
                    } else {
                        Toast.makeText(getBaseContext(), "Unable to get Permission, Please Go to Settings and Allow Permissions ", Toast.LENGTH_LONG).show();
                        // The settings dialog appears only when the asked-before flag is set.
                        // initViews commits that flag right after its own request, so it is
                        // already set when this result arrives.
                        if (permissionPrefs.getBoolean(requiredPermissions[0], false)) {
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(SigninActivityV2.this);
                            builder.setTitle("Oops !");
                            builder.setMessage("You need to \"Allow\" the app to manage storage in the upcoming dialog to continue");
                            builder.setCancelable(false);
                            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    returnedFromSettings = true;
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, 101);
                                    Toast.makeText(getBaseContext(), "Go to Permissions to Grant  Phone and Storage", Toast.LENGTH_LONG).show();
                                }
                            });
                            builder.show();
                        }
                    }
                } else {
                    proceedIfPermitted();
                }

                break;
        }
    }

    /**
     * Picks up the return from app settings when onActivityResult left returnedFromSettings set.
     * The flag is cleared first. If the permission is granted, the screen proceeds; otherwise the
     * settings dialog is shown again, and its button sets the flag anew, so the user loops until
     * the permission is given.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (returnedFromSettings) {
            returnedFromSettings = false;
            if (ActivityCompat.checkSelfPermission(SigninActivityV2.this,
                    requiredPermissions[0]) == PackageManager.PERMISSION_GRANTED) {
                proceedIfPermitted();
            } else {
                //show the dialog again
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(SigninActivityV2.this);
                builder.setTitle("Oops !");
                builder.setMessage("You need to \"Allow\" the app to manage  storage in the upcoming dialog to continue");
                builder.setCancelable(false);
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        returnedFromSettings = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 101);
                        Toast.makeText(getBaseContext(), "Go to Permissions to Grant Phone and Storage", Toast.LENGTH_LONG).show();
                    }
                });
                builder.show();
            }
        }
    }


}
