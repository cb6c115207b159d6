/*
 * Base for the app's Robolectric tests. Before each test it starts a stub server, points the JVM
 * http proxy at it, clears the ApiClient singleton and empties the default Realm. After each test
 * it stops the server. Subclasses use settle to wait for OkHttp calls made through MyApp's
 * httpClient and their main-thread callbacks.
 */
package id.paket.tiki;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import java.lang.reflect.Field;

import id.paket.tiki.api.ApiClient;
import id.paket.tiki.tools.MyApp;
import io.realm.Realm;
import okhttp3.Dispatcher;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/** Test helper: a fresh stub server behind the JVM's http proxy settings, fresh singletons and an empty Realm. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which port() then reports.
        server = StubServer.start(0);
        // Set before ApiClient is cleared, so a client built later in the test reads these values.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Requires a static field named "instance" on ApiClient; a missing field throws
        // NoSuchFieldException and fails setup.
        resetSingleton(ApiClient.class);
        Realm realm = Realm.getDefaultInstance();
        // Empties the default Realm so that no data saved by an earlier test is seen.
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void resetSingleton(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The host's part: Play Services installed on the device. */
    static void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper until every OkHttp call has finished and its posted result has been handled. */
    public static void settle() throws InterruptedException {
        Dispatcher dispatcher = MyApp.getInstance().httpClient.dispatcher();
        // At most 500 rounds with a 10 ms sleep each, about 5 seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                // A second idle handles results that finishing calls posted. If handling one of
                // them started a new call, runningCallsCount is non-zero and the loop keeps
                // waiting.
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() == 0) {
                    return;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("requests did not finish");
    }
}
