/*
 * Static helpers shared by the screens: connectivity, messages, logging, sync requests, and reads
 * of the saved user data and the encrypted institute details. The saved sign-in reply under
 * USER_DATA is parsed again on every getter call. The OTP counter lives in preferences as a
 * decimal string and is tied to one user id.
 */
package com.evdavia.main.utilities;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.manipalidbi.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PayloadCipher;

public class SMUDEUtils {
    private static final String TAG = "SMUDE";
    /** The content authority the app asks Android to sync. */
    private static final String SYNC_AUTHORITY = "com.evdavia.manipalidbi.provider";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, which counts as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToastMessage(String message) {
        // Uses the application context so it works without an activity; like any toast, it must be
        // shown from a thread that has a Looper.
        Toast.makeText(SMUDEApp.getAppContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void showErrorMessage() {
        showToastMessage(SMUDEApp.getAppContext().getString(R.string.error_server_down_toast));
    }

    public static void showSnackbar(View view, String title, String message) {
        // Title and message are joined with a single space into one line.
        Snackbar.make(view, title + " " + message, Snackbar.LENGTH_LONG).show();
    }

    public static void printStack(Throwable throwable) {
        Log.e(TAG, throwable.toString(), throwable);
    }

    /**
     * Records an analytics event: its name, the action and whether a burger-menu item was the
     * source.
     */
    public static void myEventForFooterAndBurgerMenuItems(Context context, String eventName, String action) {
        // Only logs, at info level under the Analytics tag; the flag is read at call time, so it
        // must be set before this call.
        Log.i("Analytics", eventName + " action=" + action + " burgerMenu=" + ApiConstants.burger_menu_items_clicked);
    }

    public static void clearVolleyCacheInstance() {
        // Builds the queue first if none exists, then empties its response cache.
        SMUDEApp.getInstance().getRequestQueue().getCache().clear();
    }

    /**
     * Asks Android for a sync of the app's content authority on every account.
     */
    public static void requestSyncAdapter() {
        Bundle extras = new Bundle();
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        // A null account means every account; the manual extra ignores sync settings and backoff,
        // and the expedited extra puts this sync ahead of others.
        ContentResolver.requestSync(null, SYNC_AUTHORITY, extras);
    }

    public static boolean isEmailValid(String email) {
        // matches() needs the whole string to be an address, so leading or trailing spaces fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private static JSONObject getUserData(Context context) {
        try {
            // A missing value parses as "{}"; bad JSON is logged and also gives an empty object,
            // so the getters below return "" or null rather than throwing.
            return new JSONObject(SharedPreferencesUtil.readPreferences(context, AppConstants.USER_DATA, "{}"));
        } catch (Exception e) {
            printStack(e);
            return new JSONObject();
        }
    }

    public static boolean checkLoginStatus(Context context) {
        // Checks only that user data is saved, not that its contents parse or that its tokens are
        // current.
        return SharedPreferencesUtil.readPreferences(context, AppConstants.USER_DATA, null) != null;
    }

    public static String getLoginName(Context context) {
        return getUserData(context).optString("loginName");
    }

    public static String getTrimmedLoginName(Context context) {
        return getLoginName(context).trim();
    }

    public static String getPersonId(Context context) {
        return getUserData(context).optString("personId");
    }

    /** The user's programs in the saved sign-in reply, or null without any. */
    public static JSONArray getPrograms(Context context) {
        return getUserData(context).optJSONArray("programs");
    }

    /**
     * Unlike the getters above, these take the raw reply text and throw when it is not JSON or the
     * field is missing.
     */
    public static String getAccessToken(String userData) throws Exception {
        return new JSONObject(userData).getString("accessToken");
    }

    public static String getRefreshToken(String userData) throws Exception {
        return new JSONObject(userData).getString("refreshToken");
    }

    public static String getAccessTokenDuration(String userData) throws Exception {
        return new JSONObject(userData).getString("accessTokenDuration");
    }

    /**
     * A field of the selected institute's details, stored encrypted under "Selected-Institue";
     * null when no institute is stored.
     */
    public static String getInstituteDetail(String key) {
        try {
            // Each call decrypts and parses the whole record; a decrypt or parse failure is logged
            // and gives null, and a missing key also gives null through optString's fallback.
            String stored = SharedPreferencesUtil.readPreferences(SMUDEApp.getAppContext(), "Selected-Institue", null);
            if (stored == null) {
                return null;
            }
            return new JSONObject(new PayloadCipher("YOUR_CIPHER_KEY").decrypt(stored)).optString(key, null);
        } catch (Exception e) {
            printStack(e);
            return null;
        }
    }

    public static String getLoginHintName() {
        return getInstituteDetail("loginHintName");
    }

    public static String getInstanceName() {
        return getInstituteDetail("instanceName");
    }

    private static int getOtpCount() {
        // A missing count reads as "0"; counts are stored as strings.
        return Integer.parseInt(SharedPreferencesUtil.readPreferences(SMUDEApp.getAppContext(), AppConstants.PREF_OTP_COUNT, "0"));
    }

    public static void clearOtpCount() {
        SharedPreferencesUtil.savePreferences(SMUDEApp.getAppContext(), AppConstants.PREF_OTP_COUNT, "0");
    }

    public static void saveOtpClickCount(JSONObject response) {
        // Reads the count, adds one and writes it back: three calls from zero give 3, and because
        // OTP_LIMIT is 3 the restriction check then returns true.
        SharedPreferencesUtil.savePreferences(SMUDEApp.getAppContext(), AppConstants.PREF_OTP_COUNT, String.valueOf(getOtpCount() + 1));
    }

    public static boolean checkForOtpClicIsRestrictedOrNot() {
        return getOtpCount() >= AppConstants.OTP_LIMIT;
    }

    public static void showToastMessageForOtpRestriction() {
        showToastMessage("You have reached the limit of OTP requests. Please contact helpdesk");
    }

    /**
     * The OTP count belongs to one user: a request for another user starts it again.
     */
    public static void checkForCurrentUserOrNot(String userId) {
        Context context = SMUDEApp.getAppContext();
        // The same user keeps the count; a new user resets it to 0 and becomes the stored user, so
        // alternating users each start afresh.
        if (!userId.equals(SharedPreferencesUtil.readPreferences(context, AppConstants.PREF_OTP_USER, null))) {
            clearOtpCount();
            SharedPreferencesUtil.savePreferences(context, AppConstants.PREF_OTP_USER, userId);
        }
    }

    public static void saveErrorMessage(String message) {
        SharedPreferencesUtil.savePreferences(SMUDEApp.getAppContext(), AppConstants.PREF_OTP_ERROR_MESSAGE, message);
    }
}
