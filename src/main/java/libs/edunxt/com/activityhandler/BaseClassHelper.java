/*
 * Gives every view the same listener; the views must be non-null, and an empty list does nothing.
 */
package libs.edunxt.com.activityhandler;

import android.view.View;

public class BaseClassHelper {

    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }
}
