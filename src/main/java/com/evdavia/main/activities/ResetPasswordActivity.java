/*
 * Drives the forgot-password screen: the user types a login name and, on some app variants, picks
 * a date of birth from a calendar dialog, then taps reset. onClick validates the fields, checks
 * the network, shows a shared spinner and starts one of two asynchronous paths. The e-mail path
 * (sendResetRequest, then handleResetResponse) writes its outcome into responseView. The OTP path
 * (requestOtp, then handleOtpResponse) shows a dialog whose OK button opens ResendPasswordActivity
 * with the OTP, the entered name and any password policy lines. The spinner is shared, so each
 * path's callbacks must close it.
 */
package com.evdavia.main.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.main.widgets.EXTextView;
import com.evdavia.manipalidbi.R;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import libs.edunxt.com.activityhandler.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.FeatureFlags;

/**
 * initViews attaches listeners to views bound in getViewReferences, so getViewReferences must run
 * first or those calls would hit null fields.
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener{

    Toolbar toolbar;

    ImageView backButton;

    EditText usernameField;

    TextView dobField;

    EXTextView resetButton;

    RelativeLayout calendarLayout;

    EXTextView responseView;

    /**
     * Uses a fixed US locale so the digits and field order don't follow the device settings; 5
     * March 2001 becomes 2001-03-05, and that text is what goes to the server as the date of
     * birth.
     */
    private SimpleDateFormat dateFormat;
    private DatePickerDialog datePickerDialog;

    /**
     * Created once in getViewReferences and reused for every request; onClick shows it and the
     * network callbacks or the OTP restriction branch dismiss it.
     */
    private ProgressDialog progressDialog;

    private int attemptCount = 0;
    /**
     * Filled by handleOtpResponse from the server's policy instructions and passed to the next
     * screen; it is cleared before each refill so that repeated OTP requests don't stack old
     * lines.
     */
    List<String> passwordPolicyInstructions = new ArrayList<String>();

    /**
     * The launching bundle is ignored; the screen needs no arguments.
     */
    @Override
    protected void extractArguments(Bundle receivedArguments) {

    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.activity_reset;
    }

    @Override
    protected void getViewReferences() {

        toolbar = findViewById(R.id.toolbar);
        // Built here so it exists before any click can start a request.
        progressDialog = new ProgressDialog(this);

        usernameField = findViewById(R.id.et_username);
        dobField = findViewById(R.id.et_dob);
        resetButton = findViewById(R.id.extv_reset_button);
        calendarLayout = findViewById(R.id.rl_calender_layout);
        responseView = findViewById(R.id.extv_respone);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        backButton = super.getImageView(R.id.back);

        if("idbi".equalsIgnoreCase("hdfclife")) {
            usernameField = findViewById(R.id.et_username);
            usernameField.setHint("Employee Number");
        }

        // A configured hint name replaces the layout's default hint; when it is null the layout
        // hint stays.
        if(SMUDEUtils.getLoginHintName()!=null){
            usernameField.setHint(SMUDEUtils.getLoginHintName());
        }

        attemptCount = 0;

    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        // Every clickable view routes to this activity's onClick, which dispatches on the view id.
        setOnClickListener(this,dobField);
        dobField.setEnabled(true);
        setOnClickListener(this, resetButton);
        resetButton.setEnabled(true);
        setOnClickListener(this, backButton);
        backButton.setEnabled(true);

        // Variants listed here hide the date-of-birth row and skip the date check in onClick;
        // other variants show the row and need a date.
        if ("idbi".equalsIgnoreCase("hdfclife") || ("idbi".equalsIgnoreCase("hdfcergo")) || ("idbi".equalsIgnoreCase("idbi")) || ("idbi".equalsIgnoreCase("manipalcbi")) || ("idbi".equalsIgnoreCase("mgabfsi")) || ("idbi".equalsIgnoreCase("manipalsib"))) {
            calendarLayout.setVisibility(View.GONE);
        } else {
            calendarLayout.setVisibility(View.VISIBLE);

            if("idbi".equalsIgnoreCase("smu")){
                usernameField.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // Ids not listed below are ignored.
        switch (v.getId()){
            case R.id.back:{
                onBackPressed();
                break;
            }
            case R.id.et_dob:{
                // The picker opens on today's date.
                final Calendar c = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        // DatePicker months are zero-based like Calendar's, so monthOfYear passes
                        // straight through; year 2001, month 2, day 5 is written as 2001-03-05.
                        c.set(year, (monthOfYear), dayOfMonth);
                        dobField.setText(dateFormat.format(c.getTime()));

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            }
            case R.id.extv_reset_button:{
                if(FeatureFlags.eventTrackingEnabled){
                    SMUDEUtils.myEventForFooterAndBurgerMenuItems(this, ApiConstants.EVENT_NAME_LOGIN,"ResetPasswordClickAction");
                }
                // An empty name stops here with an error on the field, and no request or spinner
                // is started.
                if(usernameField == null|| usernameField.length() == 0 ){
                    if ("idbi".equalsIgnoreCase("hdfclife")) {
                        usernameField.setError(AppConstants.USERNAME_VALIDATION_MESSAGE2);
                    } else if ("idbi".equalsIgnoreCase("hdfcergo")) {
                        usernameField.setError("Please Enter "+SMUDEUtils.getLoginHintName());
                    } else {
                        usernameField.setError(AppConstants.USERNAME_VALIDATION_MESSAGE);
                    }
                } else if (("idbi".equalsIgnoreCase("hdfclife")) || ("idbi".equalsIgnoreCase("hdfcergo")) || ("idbi".equalsIgnoreCase("manipalcbi")) || ("idbi".equalsIgnoreCase("mgabfsi")) || ("idbi".equalsIgnoreCase("manipalsib")) || ("idbi".equalsIgnoreCase("idbi")) || (dobField!=null && dobField.length() != 0 ) ) {
                    // Without a network only a snackbar is shown; the spinner has not been opened,
                    // so nothing needs closing.
                    if(!SMUDEUtils.isNetworkAvailable(getApplicationContext())){//TO check the User Connection
                        SMUDEUtils.showSnackbar(getRootView(), getString(R.string.no_network_dialog_title), getString(R.string.no_network_dialog_desc));
                    } else {

                        // Shown before either request starts; from here on some later step has to
                        // dismiss it.
                        progressDialog.setMessage(getString(R.string.loading_text));
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();

                        // Chooses the OTP path for one variant and the e-mail reset path for all
                        // others.
                        if ("idbi".equalsIgnoreCase("hdfclife")) {

                            try {
                                // When the flag is set, the current-user check runs first with the
                                // trimmed name.
                                if (FeatureFlags.currentUserCheckEnabled) {
                                    SMUDEUtils.checkForCurrentUserOrNot(usernameField.getText().toString().trim());
                                }

                                // An OTP is requested only when the restriction check says clicks
                                // are not blocked. Otherwise a toast explains the limit, and the
                                // spinner is closed here because no request callback will run.
                                if (!SMUDEUtils.checkForOtpClicIsRestrictedOrNot()) {

                                    requestOtp();
                                } else {
                                    try {
                                        SMUDEUtils.showToastMessageForOtpRestriction();

                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        SMUDEUtils.printStack(e);
                                    }
                                }

                            } catch (Exception e) {
                                // Any failure in the checks above falls back to requesting the
                                // OTP, whose callbacks then close the spinner.
                                SMUDEUtils.printStack(e);
                                requestOtp();
                            }
                        } else {
                            sendResetRequest();
                        }
                    }
                } else {
                    // On this path the date is required, so the error goes on the date field.
                    dobField.setError(AppConstants.DOB_VALIDATION_MESSAGE);
                }
                break;
            }
        }
    }


    /**
     * Asks the server to start an e-mail reset for the name and date. The name is sent exactly as
     * typed, without the trimming that requestOtp applies. The call is enqueued, and its callback
     * hands the body to handleResetResponse.
     */
    private void sendResetRequest() {
        String selectedDate="";
        // One variant always sends an empty date instead of the field's text.
        if (!"idbi".equalsIgnoreCase("hdfcergo")){
            selectedDate= dobField.getText().toString();
        }

        Call<JsonElement> resetPassword = SMUDEApi.getInstance().getResetPassword(usernameField.getText().toString(), selectedDate);

        if (resetPassword != null) {
            resetPassword.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // Retrofit gives a null body for an unsuccessful HTTP status, and that case
                    // shows the generic error message.
                    JsonElement resetPasswordRespnse = response.body();
                    if (resetPasswordRespnse != null) {
                        try {
                            handleResetResponse(resetPasswordRespnse);
                        } catch (Exception e) {
                            SMUDEUtils.printStack(e);
                            SMUDEUtils.showErrorMessage();
                        }
                    } else {
                        SMUDEUtils.showErrorMessage();
                    }
                    // Runs after every response outcome, including parse failures, so the spinner
                    // always closes here.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {

                    // A transport failure only closes the spinner; the user sees no message.
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                    }
                }
            });
        }
    }

    /**
     * An "error" key shows a variant-specific snackbar and ends the method. Otherwise the value
     * under "User " is itself JSON text, which is parsed again. Its "message" supplies the e-mail
     * address and its "status" chooses the text shown in responseView.
     */
    private void handleResetResponse(JsonElement resetPasswordResponse) throws JSONException {
        String emailId="";
        JSONObject data=null;
        try {
            JSONObject jsonObject = new JSONObject(resetPasswordResponse.toString());
            if (jsonObject.has("error")) {
                if (("idbi".equalsIgnoreCase("hdfclife"))) {
                    SMUDEUtils.showSnackbar(getRootView(), "Error!!", "INVALID Employee Number, USER NOT FOUND..!");
                } else if (("idbi".equalsIgnoreCase("hdfcergo"))) {
                    SMUDEUtils.showSnackbar(getRootView(), "Error!!", "INVALID Login id, USER NOT FOUND..!");
                } else {
                    SMUDEUtils.showSnackbar(getRootView(), "Error!!", "INVALID USERNAME or PASSWORD!");
                }
                return;
            }

            // The key includes a trailing space, and its value is a JSON string that needs a
            // second parse.
            String userInfo = jsonObject.getString("User ");
            data = new JSONObject(userInfo);

            // Picks the e-mail address out of the server message
            Pattern pattern = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+");
            Matcher matcher = pattern.matcher(data.getString("message"));
            // If the message contains several addresses, the loop keeps the last match. If it
            // contains none, emailId stays empty and the text below shows a blank address.
            while (matcher.find())
            {
                System.out.println(matcher.group());
                emailId=matcher.group();
                emailId.toUpperCase();
            }
        }catch (Exception e){
            SMUDEUtils.printStack(e);
        }
        // A status other than "Fail" or "Pass" leaves responseView unchanged.
        if (data.getString("status").equals("Fail")){
            responseView.setText("Please enter a valid Username & Date of Birth");
        }
        else if (data.getString("status").equals("Pass")){
            // This variant's text asks for the login hint name rather than roll number and date of
            // birth.
            if (("idbi".equalsIgnoreCase("hdfcergo"))){
                // Html.fromHtml renders the line break, the paragraphs and the bold address.
                responseView.setText(Html.fromHtml("RESET PASSWORD REQUEST<br><p>We have sent an email to your email id " + "<b>"
                        +emailId+ "</b>"
                        + ". Please open the email and follow the instructions to reset your password.<p>If "
                        + "<b>"
                        +emailId+ "</b>"
                        + " is not your email id, please write to " + getResources().getString(R.string.mail_id)
                        + " mentioning your " +SMUDEUtils.getLoginHintName()+ " and ask for your email id to be updated."));
            }
            else {
                responseView.setText(Html.fromHtml("RESET PASSWORD REQUEST<br><p>We have sent an email to your email id " + "<b>"
                        +emailId+ "</b>"
                        + ". Please open the email and follow the instructions to reset your password.<p>If "
                        + "<b>"
                        +emailId+ "</b>"
                        + " is not your email id, please write to " + getResources().getString(R.string.mail_id)
                        + " mentioning your Roll No and Date of Birth and ask for your email id to be updated."));
            }
        }
    }

    /**
     * Requests an OTP for the trimmed name. If handling the body throws a JSONException, the
     * spinner is closed and a not-found toast is shown instead.
     */
    private void requestOtp() {

        String userId = usernameField.getText().toString().trim();
        Call<JsonElement> call = SMUDEApi.getInstance().sendOtp(userId);

        if (call != null) {
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    JsonElement resetPasswordRespnse = response.body();
                    if (resetPasswordRespnse != null) {
                        try {
                            handleOtpResponse(resetPasswordRespnse);

                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(SMUDEApp.getAppContext(), "Roll Number doesn't Exist or Mobile number is not registered ! Please contact helpdesk", Toast.LENGTH_LONG).show();
                            SMUDEUtils.printStack(e);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {

                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                    }
                }
            });
        }
    }

    /**
     * Reads the OTP reply. For one variant it first refreshes the policy list, then it records the
     * click count. On success it shows a non-cancelable dialog leading to ResendPasswordActivity;
     * on failure it shows the server's error text or a fallback toast.
     */
    private void handleOtpResponse(JsonElement resetPasswordResponse) throws JSONException {
        JSONObject jsonObject = new JSONObject(resetPasswordResponse.toString());
        if (("idbi".equalsIgnoreCase("hdfclife"))) {
            Hashtable<String, String> otpPasswordHashMap = new Hashtable<String, String>();
            // The key is spelled as the server sends it. An object value contributes its values in
            // key-iteration order. An array must hold objects, each stored as its JSON text, or
            // getJSONObject throws. Any other value type leaves the list as it was.
            if (jsonObject.has("PasswordPolicyInstrunctions")) {
                Object passwordPolicyInstructionsValue = jsonObject.get("PasswordPolicyInstrunctions");
                if (passwordPolicyInstructionsValue instanceof JSONObject) {
                    JSONObject instructionsObject = jsonObject.getJSONObject("PasswordPolicyInstrunctions");
                    if (passwordPolicyInstructions.size() != 0) {
                        passwordPolicyInstructions.clear();
                    }

                    for (Iterator key = instructionsObject.keys(); key.hasNext(); ) {
                        String str = (String) key.next();
                        passwordPolicyInstructions.add(instructionsObject.getString(str));
                    }
                } else if (passwordPolicyInstructionsValue instanceof JSONArray) {
                    JSONArray jsonArray = jsonObject.getJSONArray("PasswordPolicyInstrunctions");
                    if (passwordPolicyInstructions.size() != 0) {
                        passwordPolicyInstructions.clear();
                    }
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            passwordPolicyInstructions.add(jsonArray.getJSONObject(i).toString());
                        }
                    }
                }
            }

        }

        try {
            // Saving the click count is best effort; a failure is logged and the reply is still
            // handled.
            SMUDEUtils.saveOtpClickCount(jsonObject);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }

        String otp;
        // Success needs "Status" to be present and to match case-insensitively.
        if (jsonObject.has("Status")&& jsonObject.getString("Status").equalsIgnoreCase("Success")) {
            progressDialog.dismiss();
            otp = "";
            // The OTP may arrive as any JSON type and is turned into text, so 123456 becomes
            // "123456". When the key is absent, an empty string is passed on.
            if (jsonObject.has("OTP Number")) {
                otp = String.valueOf(jsonObject.get("OTP Number"));
            }

            final AlertDialog dialog;
            dialog = new AlertDialog.Builder(ResetPasswordActivity.this).create();
            // Non-cancelable, so the user can only leave through OK, which moves to the next
            // screen.
            dialog.setCancelable(false);
            String message = "";
            // Text is built only when both keys exist. A non-null OTP_message is joined to Message
            // with a newline; otherwise Message is used alone. In every other case the dialog
            // message is empty.
            if ((jsonObject.has("OTP_message")) && (jsonObject.has("Message"))) {
                if (!jsonObject.isNull("OTP_message")) {
                    message = jsonObject.getString("OTP_message") + "\n" + jsonObject.getString("Message");
                } else if (!jsonObject.isNull("Message")) {
                    message = jsonObject.getString("Message");
                }
            }

            dialog.setMessage(message);
            // Copied into a final local so the click listener can capture it.
            final String finalOtp = otp;
            dialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog1, int which) {
                    Log.d("alert clicked", "yes");
                    dialog.cancel();
                    Intent intent = new Intent(ResetPasswordActivity.this, ResendPasswordActivity.class);
                    intent.putExtra("OTP", finalOtp);
                    intent.putExtra("RollNo", usernameField.getText().toString());
                    if (("idbi".equalsIgnoreCase("hdfclife"))) {
                        // The cast works because the field is created as an ArrayList and is not
                        // reassigned in this class.
                        intent.putStringArrayListExtra("list", (ArrayList<String>) passwordPolicyInstructions);
                    }
                    startActivity(intent);
                }
            });
            dialog.show();
        } else {
            progressDialog.dismiss();
            // getString throws for a missing key, so the has check is what lets the fallback
            // toasts below run.
            if (jsonObject.has("Message") && jsonObject.getString("Message") != null) {
                String errorMessage = jsonObject.getString("Message");
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
                // The server's text is also passed to saveErrorMessage besides being shown.
                SMUDEUtils.saveErrorMessage(errorMessage);
            } else {
                // Without a server message, the toast wording follows the app variant's name for
                // the login id.
                if ("idbi".equalsIgnoreCase("hdfclife")) {
                    Toast.makeText(this, "Employee Number doesn't Exist or Mobile number is not registered ! Please contact helpdesk", Toast.LENGTH_LONG).show();
                } else if ("idbi".equalsIgnoreCase("hdfcergo")) {
                    Toast.makeText(this, "Login Id doesn't Exist or Mobile number is not registered ! Please contact helpdesk", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Roll Number doesn't Exist or Mobile number is not registered ! Please contact helpdesk", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
