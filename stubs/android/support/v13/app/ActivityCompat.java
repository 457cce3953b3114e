package android.support.v13.app;

/**
 * Stand-in for support-v13's ActivityCompat (support-v13 is not served): the served v4 one.
 */
public class ActivityCompat extends android.support.v4.app.ActivityCompat {
    protected ActivityCompat() {
    }
}
