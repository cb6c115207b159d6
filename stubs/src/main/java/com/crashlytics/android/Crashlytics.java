// Stands in for com.crashlytics.android.Crashlytics: a Fabric kit that only logs that it started; no crash reports are
// collected or sent.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {

    @Override
    public String getVersion() {
        // A fixed string, where the real kit reports its SDK version.
        return "0-stub";
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override
    protected Void doInBackground() {
        // Only logs, where the real kit installs crash capture and report upload.
        Log.i("Crashlytics", "Initialised; crash reporting is not available in this build");
        return null;
    }
}
