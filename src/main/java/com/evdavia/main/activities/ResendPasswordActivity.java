package com.evdavia.main.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Reached only from the OTP branch of ResetPasswordActivity, which this client's build rules out.
 */
public class ResendPasswordActivity extends AppCompatActivity {
}
