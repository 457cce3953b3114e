/*
 * Runs the root check synchronously on the calling thread and reports it through the listener,
 * onCheckStarted first and then onCheckResult with "TRUE" or "FALSE".
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import java.io.File;

/**
 * A device counts as rooted when its build is signed with test keys or an su binary stands in one
 * of the usual system paths.
 */
public class RootDetector {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su",
            "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"};

    public static void checkDevice(Activity activity, RootCheckListener listener) {
        listener.onCheckStarted();
        // A null tag string counts as not signed with test keys.
        boolean rooted = Build.TAGS != null && Build.TAGS.contains("test-keys");
        for (String path : SU_PATHS) {
            // Once rooted is true, the || skips the remaining exists() calls, though the loop
            // still walks every path.
            rooted = rooted || new File(path).exists();
        }
        listener.onCheckResult(rooted ? "TRUE" : "FALSE");
    }
}
