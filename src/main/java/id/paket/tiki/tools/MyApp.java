/*
 * Application subclass that sets up Realm, crash reporting, version tracking and a shared OkHttp
 * client at process start. onCreate initialises Realm, then builds a default configuration whose
 * schema version is the app's version code. When the version code rises above the stored
 * db_version, it clears saved update stamps and the user id. Other code reaches this object and
 * its public fields through getInstance.
 */
package id.paket.tiki.tools;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import id.paket.tiki.Constants;
import id.paket.tiki.helper.PreferenceHelper;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApp extends Application {

    public int bookingListPosition = 0;
    public boolean senderFocused = false;

    public OkHttpClient httpClient;

    public String userName = "";
    public String receiverText = "";
    private int versionCode = 0;

    private static MyApp instance;

    /**
     * Returns the object stored by onCreate. If called before that runs, it stores and returns a
     * fresh object that was never created by the framework.
     */
    public static MyApp getInstance() {
        if (instance == null) {
            instance = new MyApp();
        }

        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before the default configuration is set below or any Realm is opened.
        Realm.init(this);

        if (Constants.ENABLED) {
            Fabric.with(this, new Crashlytics());
        }

        instance = this;

        // A failed package lookup leaves this at 0. Schema version 0 is then used, and the reset
        // below does not run for any non-negative stored db_version.
        int version = 0;

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionCode;
            setVersionCode(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Because the schema version follows the version code, a change that would need a
        // migration deletes the stored Realm data instead.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(version)
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(config);

        // Runs once per upgrade. For example, with stored 0 and version 12 the keys are reset and
        // 12 is saved, so the next launch sees 12 > 12 as false.
        if (version > PreferenceHelper.getInstance().getInt("db_version", 0)) {
            PreferenceHelper.getInstance().putString("updated_on_get_booking", "");
            PreferenceHelper.getInstance().putString("updated_on_pickup_history", "");
            PreferenceHelper.getInstance().putInt("db_version", version);
            PreferenceHelper.getInstance().putString("user_id", "");
        }

        // Cookies are cached in memory and persisted to SharedPreferences, so they survive app
        // restarts.
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(getApplicationContext()));

        // Connects and writes time out after 10 seconds; reads wait up to 30.
        httpClient = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        AppLogger.log(Log.INFO, String.format(Locale.US, "Create app finished. DB Version: %d", version));
    }

    public void setVersionCode(int code) {
        versionCode = code;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
