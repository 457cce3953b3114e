package com.google.android.gms.common;

/**
 * Stand-in for Play services' result codes (play-services-base is not served).
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
