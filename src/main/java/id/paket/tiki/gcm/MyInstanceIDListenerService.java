package id.paket.tiki.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Listens for InstanceID token rotation and reruns registration so the stored token stays current.
 */
public class MyInstanceIDListenerService extends InstanceIDListenerService {


    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // The token is fetched in RegistrationIntentService, off the main thread.
        startService(intent);
    }


}
