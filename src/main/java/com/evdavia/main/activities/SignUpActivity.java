/*
 * Collects registration details, checks them locally, and posts them as plain JSON to a
 * user-creation endpoint. The register button runs validateForm. Only when it returns "pass" does
 * the button show the dialog and call registerUser; otherwise the returned message is shown as a
 * toast. registerUser builds the payload from trimmed field text and queues a Volley POST, whose
 * listeners close the dialog and report the outcome. initViews configures the dialog that
 * getViewReferences creates, so the views must be bound first. The Volley cache is cleared before
 * each registration and again when the activity stops.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.manipalidbi.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import libs.edunxt.com.activityhandler.BaseActivity;

import org.json.JSONObject;

public class SignUpActivity extends BaseActivity {

    private EditText firstNameField, lastNameField, emailField, mobileField, dobField, passwordField, confirmPasswordField;
    private Button registerButton;
    private ImageView closeButton;
    private ProgressDialog progressDialog;

    /**
     * Returns "pass", or the message for the first failed check, so check order decides which
     * message shows. The name and password checks trim before testing for empty. The email is
     * trimmed before format checking, and passwords are compared after trimming.
     */
    private String validateForm() {
        String msg = "pass";
        // First name and last name share a single message, so an empty first name and an empty
        // last name produce the same text.
        if (firstNameField.getText().toString().trim().isEmpty() || lastNameField.getText().toString().trim().isEmpty()) {
            msg = "First Name & Last Name field can't be Empty";
            return msg;
        } else if (emailField.getText().toString().isEmpty()) {
            msg = "Email field can't be Empty";
            return msg;
        } else if (mobileField.getText().toString().isEmpty()) {
            msg = "Mobile Number field can't be Empty";
            return msg;
        } else if (dobField.getText().toString().isEmpty()) {
            msg = "Date of Birth field can't be Empty";
            return msg;
        } else if (passwordField.getText().toString().trim().isEmpty()) {
            msg = "Password field can't be Empty";
            return msg;
        } else if (confirmPasswordField.getText().toString().trim().isEmpty()) {
            msg = "Confirm Password field can't be Empty";
            return msg;
        } else if (!SMUDEUtils.isEmailValid(emailField.getText().toString().trim())) {
            msg = "Not a Valid Email ID";
            return msg;
        } else if (!passwordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) {
            msg = "Password's don't Match kindly re-enter";
            return msg;
        } else
            return msg;
    }


    private void registerUser() {
        try {
            // Clearing the cache keeps an earlier stored response from being served for this POST.
            SMUDEApp.getInstance().getRequestQueue().getCache().clear();
            final JSONObject jsonElement = new JSONObject();
            // All six values are trimmed, matching the trimming done during validation.
            jsonElement.put("mail", emailField.getText().toString().trim());
            jsonElement.put("password", passwordField.getText().toString().trim());
            jsonElement.put("dob", dobField.getText().toString().trim());
            jsonElement.put("fname", firstNameField.getText().toString().trim());
            jsonElement.put("lname", lastNameField.getText().toString().trim());
            jsonElement.put("phone", mobileField.getText().toString().trim());
            final String requestPayload = jsonElement.toString();
            StringRequest request = new StringRequest(Request.Method.POST, "https://learning-stage.example/apiv1/CustomCreateUser", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The dialog closes before the body is inspected, so it closes on both
                    // outcomes.
                    progressDialog.dismiss();

                    try {
                        // Any response containing "errorCode" is reported as an existing user. Any
                        // other response counts as success and closes the screen.
                        if (!response.contains("errorCode")){
                            Log.d("SignUp", "onResponse: " +response);
                            Toast.makeText(SignUpActivity.this,"User created successfully!!",Toast.LENGTH_LONG).show();
                            Toast.makeText(SignUpActivity.this,"Provide registered Email ID as username",Toast.LENGTH_LONG).show();
                            finish();
                        }
                        else{
                            Log.d("SignUp", "onResponse: " +response);
                            Toast.makeText(SignUpActivity.this,"User already exists!!",Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.d("SignUp", "Exception "+e);
                        Toast.makeText(SignUpActivity.this,"Oops Something went wrong. Please try again later!!",Toast.LENGTH_LONG).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A transport or HTTP error gets one generic toast and leaves the form filled
                    // so the user can resubmit.
                    Log.e("Error", "onErrorResponse: "+error);
                    progressDialog.dismiss();
                    Toast.makeText(SignUpActivity.this,"Oops Something went wrong. Please try again later!!",Toast.LENGTH_LONG).show();
                }
            }) {

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // Sends the JSON text as UTF-8. A null is returned only if that encoding
                        // is unsupported.
                        return requestPayload == null ? null : requestPayload.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) { VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",requestPayload, "utf-8");
                        return null;
                    }
                }
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // Content type is set as a header next to the API key, and getBodyContentType
                    // is not overridden.
                    headers.put("Content-Type","application/json");
                    headers.put("API-KEY", "YOUR_API_KEY");
                    return headers;
                }
            };

            // Volley's default timeout of 2.5 s. One retry is allowed, with the timeout doubled by
            // the backoff.
            request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // The request is queued with this class's simple name as its tag.
            SMUDEApp.getInstance().addToRequestQueue(request, SignUpActivity.class.getSimpleName());

        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.activity_sign_up;
    }

    @Override
    protected void getViewReferences() {

        firstNameField = getEditText(R.id.firstname);
        lastNameField = getEditText(R.id.lastname);
        emailField = getEditText(R.id.reg_email);
        mobileField = getEditText(R.id.mobile);
        dobField = getEditText(R.id.dob);
        passwordField = getEditText(R.id.password);
        confirmPasswordField = getEditText(R.id.cnfpassword);
        registerButton = getButton(R.id.btnRegister);
        closeButton = getImageView(R.id.iv_close);
        progressDialog = new ProgressDialog(this);
    }

    @Override
    protected void extractArguments(Bundle arguments) {

    }

    @Override
    protected void initViews() {
        progressDialog.setMessage("Creating the User... Please Wait!!");
        progressDialog.setCancelable(false);
        // The mobile and date-of-birth fields start filled in, so their empty checks pass unless
        // the user clears them.
        mobileField.setText("9999999999");
        dobField.setText("1980-01-01");
        firstNameField.clearFocus();
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String validationStatus = validateForm();
                // The comparison ignores case. On failure, validateForm runs again for the toast
                // text and returns the same message for unchanged fields.
                if (validationStatus.equalsIgnoreCase("pass")) {
                    progressDialog.show();
                    registerUser();
                } else
                    Toast.makeText(SignUpActivity.this, validateForm(), Toast.LENGTH_LONG).show();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the shared Volley cache every time the screen stops, not only after a
        // registration.
        SMUDEApp.getInstance().getRequestQueue().getCache().clear();
    }
}
