/*
 * Adds an exam-centre line and a button to the footer host; the button starts LocationManager's
 * choice, and the line is rebuilt from the saved preferences.
 */
package com.evdavia.main.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.manipalidbi.R;

import unnamed.LocationManager;

/**
 * The home screen: the footer, the saved exam-centre choice and the control that starts choosing
 * it.
 */
public class HomeScreenActivity extends FooterHostActivity implements View.OnClickListener {

    @Override
    protected int getLayout() {
        // This layout must also hold tv_title and fl_footer, which the inherited onCreate and
        // onResume look up.
        return R.layout.activity_home_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationManager.getInstance().setActivity(this);
        findViewById(R.id.btn_exam_centre).setOnClickListener(this);
        showSelectedLocation();
    }

    @Override
    public void onClick(View v) {
        // Only btn_exam_centre has this listener, so every click starts a fresh choice at the
        // state level.
        LocationManager.getInstance().chooseLocation();
    }

    public void showSelectedLocation() {
        StringBuilder choice = new StringBuilder();
        // Joins the names in state, city, location order and skips unsaved ones: with only state S
        // and location L saved, the line reads "S, L"; with none saved, it shows the
        // exam_centre_none text.
        for (String key : new String[]{AppConstants.PREF_EC_PRE_STATE, AppConstants.PREF_EC_PRE_CITY, AppConstants.PREF_EC_PRE_LOCATION}) {
            String value = SharedPreferencesUtil.readPreferences(this, key, null);
            if (value != null) {
                choice.append(choice.length() == 0 ? "" : ", ").append(value);
            }
        }
        ((TextView) findViewById(R.id.tv_exam_centre)).setText(getString(R.string.exam_centre_choice,
                choice.length() == 0 ? getString(R.string.exam_centre_none) : choice));
    }
}
