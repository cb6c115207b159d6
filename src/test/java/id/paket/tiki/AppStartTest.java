/*
 * Robolectric tests of app start-up and background services against the stub server set up by
 * AppTestBase. They cover the upgrade reset and Crashlytics start in MyApp.onCreate, a booking
 * that is still visible after onCreate runs again, push messages turned into notifications, and a
 * token refresh that leads to a new registration. into adapts the ApiClient callbacks to an
 * AtomicReference so that a test can wait with settle and then read the result. Each test calls
 * the app's entry points directly in the order the platform would.
 */
package id.paket.tiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import id.paket.tiki.api.ApiClient;
import id.paket.tiki.gcm.MyGcmListenerService;
import id.paket.tiki.gcm.MyInstanceIDListenerService;
import id.paket.tiki.gcm.RegistrationIntentService;
import id.paket.tiki.helper.PreferenceHelper;
import id.paket.tiki.pojo.PageTag;
import id.paket.tiki.pojo.PojoBase;
import id.paket.tiki.pojo.PojoBookingParent;
import id.paket.tiki.pojo.PojoResponseGetBooking;
import id.paket.tiki.tools.MyApp;
import io.fabric.sdk.android.Fabric;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class AppStartTest extends AppTestBase {

    /**
     * The keys an upgrade is expected to blank; each is set to "x" first so that a reset can be
     * seen.
     */
    private static final String[] RESET = {"updated_on_get_booking", "updated_on_pickup_history", "user_id"};
    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private final PreferenceHelper prefs = PreferenceHelper.getInstance();

    @Test
    public void upgradeResetsOnceAndCrashlyticsStarts() throws Exception {
        // A stored db_version of 41 against a package versionCode of 42 makes onCreate treat this
        // start as an upgrade.
        prefs.putInt("db_version", 41);
        for (String key : RESET) prefs.putString(key, "x");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 42;
        // Clears Fabric's static singleton so that onCreate starts the kits again instead of
        // reusing an instance from an earlier test.
        Field fabric = Fabric.class.getDeclaredField("singleton");
        fabric.setAccessible(true);
        fabric.set(null, null);
        app.onCreate();
        for (String key : RESET) assertEquals("", prefs.getString(key, null));
        assertEquals(42, prefs.getInt("db_version", 0));
        // The upgrade also logs the new version under the "CourierApp" tag.
        assertTrue(ShadowLog.getLogsForTag("CourierApp").stream().anyMatch(l -> l.msg.endsWith("DB Version: 42")));
        // Waits for an empty task on the same executor the kits were started on before checking
        // for Crashlytics log output.
        Fabric.with(app).getExecutorService().submit(() -> { }).get();
        assertFalse(ShadowLog.getLogsForTag("Crashlytics").isEmpty());
        // db_version is now 42, equal to versionCode, so a second onCreate must leave the keys as
        // "x"; the reset happens only once.
        for (String key : RESET) prefs.putString(key, "x");
        app.onCreate();
        for (String key : RESET) assertEquals("x", prefs.getString(key, null));
    }

    @Test
    public void cookieSurvivesRebuiltClient() throws Exception {
        AtomicReference<PojoBookingParent> made = new AtomicReference<>();
        ApiClient.getInstance().createBooking("Budi 08123456 Jl. Merdeka 1", "Sari 08987654 Jl. Sudirman 2",
                "Buku", "", "sari@example.com", "", "0", into(made));
        settle();
        // Runs start-up again between the two requests. The booking code read back must equal the
        // one just created, which holds only if the second request reaches the server in the same
        // session.
        app.onCreate();
        AtomicReference<PojoResponseGetBooking> got = new AtomicReference<>();
        ApiClient.getInstance().getBooking(into(got));
        settle();
        assertEquals(made.get().detail.getBookingCode(), got.get().getBookings()[0].getBookingCode());
    }

    @Test
    public void pushNotificationOpensPage() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent push = new Intent().putExtra("from", "1234").putExtra("message", "Driver is on the way")
                .putExtra("data", "page 24");
        // The first push carries data that is not JSON; the pending intent it posts then has no
        // "page" extra.
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);
        assertFalse(shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent().hasExtra("page"));
        // The second push uses the same notification id 0 and replaces the first. Its JSON page
        // value leads to an intent for MainActivity with TAG_PICKUP_HISTORY.
        Robolectric.buildService(MyGcmListenerService.class, push.putExtra("data", "{\"page\":24}")).create().startCommand(0, 2);
        Notification n = shadowOf(manager).getNotification(0);
        assertEquals("Driver is on the way", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(PageTag.TAG_PICKUP_HISTORY, open.getSerializableExtra("page"));
    }

    @Test
    public void tokenRefreshStoresNewToken() throws Exception {
        // The first registration stores a token. Deleting the instance ID and then running the
        // listener service must start RegistrationIntentService again, and that run stores a
        // different token.
        Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();
        String first = prefs.getString("gcm_token", "");
        InstanceID.getInstance(app).deleteInstanceID();
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), next.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, next).create().handleIntent();
        assertFalse(first.isEmpty());
        assertNotEquals(first, prefs.getString("gcm_token", ""));
    }

    /**
     * Any error becomes an AssertionError, so a failed request fails the calling test instead of
     * leaving the reference null.
     */
    private static <T extends PojoBase> ApiClient.ApiCallback<T> into(AtomicReference<T> result) {
        return new ApiClient.ApiCallback<T>() {
            public void onStart(String message) { }
            public void onSuccess(T value) { result.set(value); }
            public void onError(String message) { throw new AssertionError(message); }
        };
    }
}
