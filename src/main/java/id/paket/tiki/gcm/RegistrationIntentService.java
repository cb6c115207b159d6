/*
 * Fetches a GCM instance ID token for the sender id held in resources and stores it in preferences
 * under "gcm_token". It then records in "send_token_to_server" whether that succeeded. It runs on
 * the IntentService worker thread, which suits the blocking token request, and the token-refresh
 * listener starts it.
 */
package id.paket.tiki.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import id.paket.tiki.R;
import id.paket.tiki.helper.PreferenceHelper;
import id.paket.tiki.tools.AppUtils;

public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {


            InstanceID instanceID = InstanceID.getInstance(this);
            String gcm_token = instanceID.getToken(getString(R.string.gcm_sender_id), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            AppUtils.log(TAG, "GCM Registration Token received");

            // Save token to preference
            storeToken(gcm_token);

            PreferenceHelper.getInstance().putBoolean("send_token_to_server", true);

        } catch (Exception e) {
            // Any exception, including one from the token request, leaves the stored token as it
            // was and sets the flag to false.
            AppUtils.log(TAG + "Failed to complete token refresh", e.getMessage());

            PreferenceHelper.getInstance().putBoolean("send_token_to_server", false);

        }

        // Notify UI that registration has completed
        Intent registrationComplete = new Intent("registrationComplete");
        // The broadcast goes out after success and failure alike, so receivers must read
        // "send_token_to_server" to learn the outcome.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);


    }

    /**
     * Stores the token in the preferences.
     *
     * @param token The new token.
     */
    private void storeToken(String token) {
        PreferenceHelper.getInstance().putString("gcm_token", token);
    }

}
