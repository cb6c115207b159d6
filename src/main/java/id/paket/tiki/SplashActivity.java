package id.paket.tiki;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import id.paket.tiki.gcm.RegistrationIntentService;
import id.paket.tiki.tools.AppLogger;

/**
 * Starts {@link RegistrationIntentService} and opens {@link MainActivity}
 * once the registration-complete broadcast is received.
 */
public class SplashActivity extends AppCompatActivity {

	private BroadcastReceiver registrationReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startRegistration();
	}

	private void startRegistration() {

		// The receiver exists before onResume runs, so registering it there never sees null. On
		// receipt it opens MainActivity and closes this screen.
		registrationReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Intent i = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(i);
				finish();
			}

		};

		// Without Play Services no registration starts, so no broadcast arrives and this screen
		// never moves on to MainActivity.
		if (checkPlayServices()) {
			// Start IntentService to register this application with GCM.
			Intent intent = new Intent(this, RegistrationIntentService.class);
			startService(intent);
		}
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If
	 * it doesn't, display a dialog that allows users to download the APK from
	 * the Google Play Store or enable it in the device's system settings.
	 * If the error can't be resolved by the user, the activity is finished.
	 */
	private boolean checkPlayServices() {
		// Request code handed to the error dialog.
		int GOOGLE_PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				apiAvailability.getErrorDialog(this, resultCode,
						GOOGLE_PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				AppLogger.log(Log.ERROR, "SplashActivity - Device is not support Play Services");
				finish();
			}
			// Returns false both when a resolution dialog is shown and when the activity is
			// finished.
			return false;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the "registrationComplete" action is received, and only between onResume and
		// onPause.
		LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,
				new IntentFilter("registrationComplete"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matches the registration in onResume.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
	}

}
