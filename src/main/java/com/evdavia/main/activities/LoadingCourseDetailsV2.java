/*
 * Shows no UI: it reads the saved sign-in data, sets the current program and the content flag,
 * then hands over to the home screen.
 */
package com.evdavia.main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;

import org.json.JSONArray;

/**
 * After sign-in: takes the user's first program from the saved user data as the current one,
 * marks the content as downloaded and opens the home screen.
 */
public class LoadingCourseDetailsV2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONArray programs = SMUDEUtils.getPrograms(this);
        // Without programs the current program keeps whatever value was saved before; only the
        // first entry is ever taken.
        if (programs != null && programs.length() > 0) {
            SharedPreferencesUtil.savePreferences(this, AppConstants.PREF_CURRENT_PROGRAM_ID, programs.optJSONObject(0).optString("programId"));
        }
        SharedPreferencesUtil.savePreferences(this, AppConstants.PREF_IS_CONTENT_DOWNLOADED, true);
        startActivity(new Intent(this, HomeScreenActivity.class));
        // Finishing removes this screen from the back stack, so Back from the home screen does not
        // return here.
        finish();
    }
}
