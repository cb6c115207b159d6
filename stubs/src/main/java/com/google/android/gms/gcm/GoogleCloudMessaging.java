// Stands in for Play Services' com.google.android.gms.gcm.GoogleCloudMessaging (Play Services host program stand-in).
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
