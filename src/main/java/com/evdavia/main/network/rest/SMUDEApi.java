/*
 * Wraps a Retrofit service for four form-encoded POST calls, built lazily from the institute's
 * stored apiUrl. Callers get a Call to enqueue or execute, or null while no institute is stored.
 * After the stored institute changes, updateInstance must run, because getInstance keeps the first
 * client it built.
 */
package com.evdavia.main.network.rest;

import android.os.Handler;
import android.os.Looper;

import com.evdavia.main.utilities.SMUDEUtils;
import com.google.gson.JsonElement;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The REST client of the selected institute's API. Its calls are null while no institute is
 * stored.
 */
public class SMUDEApi {

    /**
     * The paths are relative, so each one resolves under the institute's base URL; the fields go
     * in a form-encoded body.
     */
    interface Service {
        @FormUrlEncoded
        @POST("v4/User/signin")
        Call<JsonElement> userSignin(@Field("username") String login, @Field("password") String password);

        @FormUrlEncoded
        @POST("v4/User/resetPassword")
        Call<JsonElement> getResetPassword(@Field("username") String user, @Field("dob") String dob);

        @FormUrlEncoded
        @POST("v4/User/sendOtp")
        Call<JsonElement> sendOtp(@Field("username") String user);

        @FormUrlEncoded
        @POST("v4/User/pushToken")
        Call<JsonElement> sendPushToken(@Field("personId") String personId, @Field("token") String token);
    }

    private static SMUDEApi instance;
    private final Service service;

    private SMUDEApi(Service service) {
        this.service = service;
    }

    public static SMUDEApi getInstance() {
        if (instance == null) {
            // Only a missing instance triggers a build; one built without an institute keeps
            // returning null calls until updateInstance runs.
            updateInstance();
        }
        return instance;
    }

    /**
     * Rebuilds the client from the API base URL of the stored "Selected-Institue" details.
     */
    public static void updateInstance() {
        Service service = null;
        String baseUrl = SMUDEUtils.getInstituteDetail("apiUrl");
        if (baseUrl != null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // Retrofit requires the base URL to end in a slash; without one the builder throws,
            // and the exception reaches the caller of updateInstance.
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Enqueued callbacks are posted to the main thread so they may touch
                            // views; a synchronous execute() runs on the caller's thread
                            // regardless.
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(Service.class);
        }
        // The instance is replaced even when service is null, which keeps getInstance from
        // rebuilding on every call.
        instance = new SMUDEApi(service);
    }

    public Call<JsonElement> userSignin(String login, String password) {
        return service == null ? null : service.userSignin(login, password);
    }

    public Call<JsonElement> getResetPassword(String user, String dob) {
        return service == null ? null : service.getResetPassword(user, dob);
    }

    public Call<JsonElement> sendOtp(String user) {
        return service == null ? null : service.sendOtp(user);
    }

    public Call<JsonElement> sendPushToken(String personId, String token) {
        return service == null ? null : service.sendPushToken(personId, token);
    }
}
