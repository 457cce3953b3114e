/*
 * Two process-wide static flags, both false until some code sets them.
 */
package unnamed;

public class SessionState {
    public static boolean loginAttempted = false;
    public static boolean signinCompleted = false;
}
