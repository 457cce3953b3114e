/*
 * Runs on the IntentService worker thread, which lets it send the token with a blocking execute()
 * instead of a callback.
 */
package com.evdavia.main.notifications.fcm;

import android.app.IntentService;
import android.content.Intent;

import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.SMUDEUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;

import retrofit2.Call;

/**
 * Gets the push token and sends it to the server for the signed-in user.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            Call<JsonElement> call = SMUDEApi.getInstance().sendPushToken(SMUDEUtils.getPersonId(this), token);
            // A null call means no institute is stored, and the token is then not sent at all.
            if (call != null) {
                call.execute();
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }
}
