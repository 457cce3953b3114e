/*
 * Preference keys and fixed texts. For the exam centre, each level has a code key and a name key:
 * the home screen shows the names, while LocationManager submits only the location code.
 */
package com.evdavia.main.utilities.contants;

public class AppConstants {
    public static final String PREFERENCES_NAME = "smude_preferences";

    public static final String USER_DATA = "user_data";
    public static final String PASSWORD = "password";

    public static final String PREF_CURRENT_PROGRAM_ID = "current_program_id";
    public static final String PREF_IS_CONTENT_DOWNLOADED = "is_content_downloaded";

    public static final String PREF_EC_PRE_STATE_CODE = "ec_pre_state_code";
    public static final String PREF_EC_PRE_STATE = "ec_pre_state";
    public static final String PREF_EC_PRE_CITY_CODE = "ec_pre_city_code";
    public static final String PREF_EC_PRE_CITY = "ec_pre_city";
    public static final String PREF_EC_PRE_LOCATION_CODE = "ec_pre_location_code";
    public static final String PREF_EC_PRE_LOCATION = "ec_pre_location";

    /**
     * OTP request counter, the user it belongs to and a saved error text; OTP_LIMIT is the count
     * at which the restriction check turns true, so 3 allows three requests.
     */
    public static final String PREF_OTP_COUNT = "otp_count";
    public static final String PREF_OTP_USER = "otp_user";
    public static final String PREF_OTP_ERROR_MESSAGE = "otp_error_message";
    public static final int OTP_LIMIT = 3;

    /**
     * Texts for empty sign-in fields; the second asks for an employee number instead of a user
     * name.
     */
    public static final String USERNAME_VALIDATION_MESSAGE = "Please enter your user name";
    public static final String USERNAME_VALIDATION_MESSAGE2 = "Please enter your Employee Number";
    public static final String PASSWORD_VALIDATION_MESSAGE = "Please enter your password";
    public static final String DOB_VALIDATION_MESSAGE = "Please select your date of birth";
}
