/*
 * RootDetector.checkDevice calls these in order: started, then result.
 */
package unnamed;

public interface RootCheckListener {
    void onCheckStarted();

    /** result is "TRUE" for a rooted device, else "FALSE". */
    void onCheckResult(String result);
}
