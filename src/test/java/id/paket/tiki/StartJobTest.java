/*
 * Checks the splash in two cases. With Play services installed, it starts
 * RegistrationIntentService; once the test runs that service and drains the main looper, the main
 * screen opens, the splash finishes, and the token and its sent flag are stored. Without
 * installPlayServices(), the splash shows a dialog and starts nothing.
 */
package id.paket.tiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import id.paket.tiki.gcm.RegistrationIntentService;
import id.paket.tiki.helper.PreferenceHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartJobTest extends AppTestBase {

    @Test
    public void splashRegistersAndOpensMain() {
        installPlayServices();
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        // Robolectric records the started service but does not run it, so handleIntent runs its
        // work on the test thread. The idle that follows lets posted main-thread work, such as
        // starting MainActivity, happen.
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The empty default makes a missing token fail the isEmpty check.
        assertFalse(PreferenceHelper.getInstance().getString("gcm_token", "").isEmpty());
        assertTrue(PreferenceHelper.getInstance().getBoolean("send_token_to_server", false));
    }

    @Test
    public void withoutPlayServicesSplashShowsDialog() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
