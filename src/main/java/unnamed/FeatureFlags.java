/*
 * Process-wide switches, all on except useCourseSelector; they are plain mutable statics, so a
 * change affects every later read and is lost on restart.
 */
package unnamed;

public class FeatureFlags {
    public static boolean TOKEN_AUTH_ENABLED = true;
    public static boolean CRASHLYTICS_USER_ENABLED = true;
    public static boolean OTP_ENABLED = true;
    public static boolean ANALYTICS_ENABLED = true;
    public static boolean ROOT_CHECK_ENABLED = true;
    public static boolean eventTrackingEnabled = true;
    public static boolean currentUserCheckEnabled = true;
    public static boolean analyticsEnabled = true;
    public static boolean helpDeskEnabled = true;
    public static boolean useCourseSelector = false;
}
