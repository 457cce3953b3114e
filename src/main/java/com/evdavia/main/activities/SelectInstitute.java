/*
 * Lets the user pick an institute from a server-fetched list, then requests that institute's
 * details and moves on to sign-in. fetchInstitutes sends a GET and decrypts the reply with
 * PayloadCipher. parseInstitutes turns the decrypted JSON array into AllInstitutes records, and
 * showInstitutes loads them into the auto-complete field. A drop-down pick is kept in
 * selectedInstitute, and validateSelection checks it against the field text before submitSelection
 * posts an encrypted id and name. Both requests share one progress dialog, shown before queuing
 * and dismissed in the success and error listeners.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.AllInstitutes;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.manipalidbi.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.InstituteAdapter;
import unnamed.PayloadCipher;

/**
 * Acts as its own click listener; onCreate registers it on the select button.
 */
public class SelectInstitute extends AppCompatActivity implements View.OnClickListener {

    private AppCompatAutoCompleteTextView institutesField;
    private Button selectButton;
    /**
     * Created in onCreate. Every show and dismiss is guarded by a null check and an isShowing
     * check, so a repeated show or dismiss is skipped.
     */
    private ProgressDialog progressDialog;
    InstituteAdapter adapter;
    private String[] fruits = {"Apple", "Appy", "Banana", "Cherry", "Date",
            "Grape", "Kiwi", "Mango", "Pear"};
    /**
     * Starts as an empty record and is replaced on each drop-down pick. validateSelection compares
     * its name with the field, and submitSelection sends its id.
     */
    AllInstitutes selectedInstitute=new AllInstitutes();

    /**
     * When offline it only shows a toast and returns, leaving the dialog untouched. Otherwise it
     * queues the request and returns at once; the list is built later, in the response listener.
     */
    private void fetchInstitutes() {
        try {
            if (!SMUDEUtils.isNetworkAvailable(this)) {
                SMUDEUtils.showToastMessage("Oops, looks like you are offline. Get connected for updates.");
                return;
            }
            try {
                // A failure to clear Volley's cache is logged and does not stop the fetch.
                SMUDEUtils.clearVolleyCacheInstance();
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }

            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();

            SMUDEUtils.getLoginName(this);
            StringRequest request = new StringRequest(Request.Method.GET, "https://institutes-api.example/v4/User/GenericMultiInstanceAPI", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        PayloadCipher cipher = new PayloadCipher("YOUR_CIPHER_KEY");
                        // Decryption and parsing share one try, so a failure in either shows the
                        // generic error message and leaves the current adapter as it is.
                        String s = cipher.decrypt(response);
                        Log.d( "all institute>>" ,s);
                        parseInstitutes(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                        SMUDEUtils.showErrorMessage();
                    }
                    // This sits after the try, so the dialog closes whether decryption and parsing
                    // succeeded or failed.
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only closes the dialog. No message is shown, and any list
                    // from an earlier fetch stays in the field.
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // These are the same three headers that submitSelection sends.
                    Map<String, String> headers = new HashMap<>();
                    headers.put(ApiConstants.CLIENTID, ApiConstants.CLIENTID_VAL);
                    headers.put(ApiConstants.APIKEY, ApiConstants.APIKEY_VAL);
                    headers.put("instance", "GENERICAPI");
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    return new HashMap<>();
                }
            };

            // The first attempt gets 20 s. Volley's default single retry, with backoff multiplier
            // 1, doubles this to 40 s.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request is queued with this class's simple name as its tag.
            SMUDEApp.getInstance().addToRequestQueue(request, SelectInstitute.class.getSimpleName());
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    /**
     * Expects a JSON array of objects, each mapped by Gson onto AllInstitutes. An empty array
     * yields an empty adapter. Any parse error is logged and shown, and leaves the previous adapter
     * in place.
     */
    private void parseInstitutes(String response) {
        try {
            Log.d("response>>","parsed");
            ArrayList<AllInstitutes> instituteList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Gson gson= new Gson();
                AllInstitutes institute = gson.fromJson(object.toString(), AllInstitutes.class);
                instituteList.add(institute);
            }
            Log.d("array list",String.valueOf(instituteList));
            showInstitutes(instituteList);
        } catch (Exception e) {
            Log.e("error", e.getMessage());
            SMUDEUtils.printStack(e);
            SMUDEUtils.showErrorMessage();
        }
    }

    private void showInstitutes(ArrayList<AllInstitutes> instituteList){
        // Each call builds a new adapter over the given list, replacing the one from any earlier
        // fetch, so a fetch on resume refreshes the suggestions.
        adapter = new InstituteAdapter(this,R.layout.allinstitute_row,instituteList);
        // A threshold of 1 makes suggestions appear from the first typed character.
        institutesField.setThreshold(1);
        institutesField.setAdapter(adapter);
        institutesField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter's list, so the cast holds. Writing its name back
                // into the field makes validateSelection's equality check pass until the user
                // edits the text.
                selectedInstitute = (AllInstitutes) parent.getItemAtPosition(position);
                institutesField.setText(selectedInstitute.getDomainname());
            }
        });
    }

    /**
     * An empty field gets an inline error. Otherwise a drop-down pick is required, and the field
     * must still hold its name: text edited after a pick no longer counts as that pick.
     */
    private void validateSelection(){
        if(institutesField.getEditableText().toString().isEmpty()){
            institutesField.setError("Filed should not be empty");
        }else if(selectedInstitute.getDomainname()!=null && selectedInstitute.getDomainname().equals(institutesField.getEditableText().toString())){
            submitSelection();
        }else{
            Toast.makeText(this, "Please select valid one..", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * It is reached only through validateSelection, after the field text matches the picked
     * record. Like fetchInstitutes, it returns with a toast when offline and otherwise only queues
     * the request.
     */
    private void submitSelection() {
        try {
            if (!SMUDEUtils.isNetworkAvailable(this)) {
                SMUDEUtils.showToastMessage("Oops, looks like you are offline. Get connected for updates.");
                return;
            }
            try {
                SMUDEUtils.clearVolleyCacheInstance();
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }

            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
            JSONObject jsonElement = new JSONObject();
            // The id comes from the picked record, and the name is the field's text, which
            // validateSelection has matched to it.
            jsonElement.put("domainid", selectedInstitute.getFk_domainid());
            jsonElement.put("domainname", institutesField.getEditableText().toString());

            final String requestPayload = jsonElement.toString();
            Log.d("requestPayload>>>",requestPayload);
            // One cipher instance serves both sides: getBody encrypts the payload with it, and the
            // response listener decrypts the reply.
            final PayloadCipher cipher = new PayloadCipher("YOUR_CIPHER_KEY");

            StringRequest request = new StringRequest(Request.Method.POST, "https://institutes-api.example/v4/User/getInstitudeDetail", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        if(response!=null){
                            // Decryption runs before anything is stored. A reply that fails to
                            // decrypt therefore skips the preference write and the navigation, and
                            // shows the error message instead.
                            String s = cipher.decrypt(response);
                            Log.d("Specific institute>>" ,s);
                            // Existing user preferences are cleared first. The reply is then
                            // stored as it was received, not as the decrypted text that is only
                            // logged.
                            SharedPreferencesUtil.clearUserPreferences(SelectInstitute.this);
                            SharedPreferencesUtil.savePreferences(SMUDEApp.getAppContext(), "Selected-Institue",response);
                            SMUDEApi.updateInstance();
                            Intent intent = new Intent(SelectInstitute.this,SigninActivityV2.class);
                            // The sign-in screen opens without a transition animation. This
                            // activity is not finished, so it stays on the back stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SMUDEUtils.showErrorMessage();
                    }
                    // The dialog may already have been dismissed at the start of the listener; the
                    // isShowing guard skips the second dismiss.
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }) {

                @Override
                public byte[] getBody() throws AuthFailureError {
                    // Returns null when encryption throws or returns null. The exception is
                    // swallowed without logging.
                    byte[] output = null;
                    try {
                        // The body is the encrypted form of the JSON payload, sent as UTF-8 bytes.
                        String s = cipher.encrypt(requestPayload);
                        if(s!=null) {
                            output = s.getBytes("utf-8");
                        }
                    } catch (Exception ex) {

                    }
                    return output;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put(ApiConstants.CLIENTID, ApiConstants.CLIENTID_VAL);
                    headers.put(ApiConstants.APIKEY, ApiConstants.APIKEY_VAL);
                    headers.put("instance", "GENERICAPI");
                    return headers;
                }
            };


            request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            SMUDEApp.getInstance().addToRequestQueue(request, SelectInstitute.class.getSimpleName());
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }
    @Override
    public void onClick(View view) {
        // Only the select button is handled; clicks on any other view do nothing.
        switch (view.getId()) {
            case R.id.select:
                validateSelection();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_institute);
        institutesField = findViewById(R.id.autoTextView);
        institutesField.setDropDownBackgroundResource(R.color.theme_color);
        selectButton=findViewById(R.id.select);
        selectButton.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.setCanceledOnTouchOutside(false);
        // The back key can cancel the dialog, but touching outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        institutesField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Once the text is longer than two characters and the drop-down is closed, a "No
                // results" toast appears. This check runs after every text change, including text
                // set by a pick.
                if (s.length() > 2) {
                    if (!institutesField.isPopupShowing())
                        Toast.makeText(getApplicationContext(), "No results", Toast.LENGTH_SHORT).show(); //To show message
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        // onResume runs after onCreate and fetches as well. The surrounding catch only logs,
        // because fetchInstitutes already catches its own exceptions.
        try{
            fetchInstitutes();// method to populate object
        }catch (Exception e){
            SMUDEUtils.printStack(e);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            fetchInstitutes();// method to populate object
        }catch (Exception e){
            SMUDEUtils.printStack(e);
        }
    }
}
