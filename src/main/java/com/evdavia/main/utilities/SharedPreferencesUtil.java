/*
 * All app preferences live in one private file; strings and booleans are written with commit,
 * which blocks until the write finishes.
 */
package com.evdavia.main.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdavia.main.utilities.contants.AppConstants;

public class SharedPreferencesUtil {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(AppConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String readPreferences(Context context, String key, String defaultValue) {
        // A key must be read with the type it was written with; getString on a boolean entry
        // throws ClassCastException.
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void savePreferences(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static boolean readPreferencesBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void savePreferences(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void clearUserPreferences(Context context) {
        // Clears the whole file: user data, institute, exam-centre choice and OTP count alike, not
        // only the user's keys.
        getPreferences(context).edit().clear().commit();
    }
}
