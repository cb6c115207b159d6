// Stands in for Play Services' com.google.android.gms.common.ConnectionResult (Play Services host program stand-in).
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
