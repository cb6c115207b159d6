package id.paket.tiki.tools;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import id.paket.tiki.R;
import id.paket.tiki.helper.tabs.TabLauncher;
import id.paket.tiki.pojo.PojoBooking;
import id.paket.tiki.ui.DialogHelper;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small static helpers shared by the screens.
 */
public final class AppUtils {

    /**
     * The booking being worked on; cleared when it is deleted or the user logs out (from an OkHttp
     * thread, hence volatile).
     */
    private static volatile PojoBooking currentBooking;

    private AppUtils() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static String safeString(String text) {
        return text == null ? "" : text;
    }

    /**
     * True when there is no connected network.
     */
    public static boolean isOffline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    /**
     * Like isOffline, but also tells the user with a toast when offline.
     */
    public static boolean isNoConnection(Context context) {
        boolean offline = isOffline(context);
        if (offline) {
            showToast(context, context.getString(R.string.no_internet_connection));
        }
        return offline;
    }

    public static Realm getRealm(Context context) {
        return Realm.getDefaultInstance();
    }

    /**
     * "2024-03-05 14:20:00" gives e.g. "05 Mar 2024"; text in another format is returned as given,
     * null as "".
     */
    public static CharSequence formatDate(String createdOn, Context context) {
        if (createdOn == null) {
            return "";
        }
        Locale locale = context.getResources().getConfiguration().locale;
        try {
            return new SimpleDateFormat("dd MMM yyyy", locale)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(createdOn));
        } catch (ParseException e) {
            return createdOn;
        }
    }

    /**
     * The sender as "name phone address", the form the booking fields take. Null gives "".
     */
    public static String getSenderName(PojoBooking booking) {
        if (booking == null) {
            return "";
        }
        return booking.getFromName() + " " + booking.getFromPhone() + " " + booking.getFromAddress();
    }

    /**
     * Remembers the booking's sender (or "" for null) as the app's last sender, and returns it.
     */
    public static String setUserName(PojoBooking booking) {
        String name = getSenderName(booking);
        MyApp.getInstance().userName = name;
        return name;
    }

    public static void setCurrentBooking(PojoBooking booking) {
        currentBooking = booking;
    }

    /**
     * The last fix of the GPS provider, else of the network provider; null without a fix or
     * without a location permission.
     */
    public static Location getLastLocation(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens the url in a browser tab, or through a plain ACTION_VIEW intent when no browser
     * resolves; a device that cannot open it at all only logs that.
     */
    public static void openUrl(Activity activity, String url) {
        TabLauncher.launch(activity, new CustomTabsIntent.Builder().build(), Uri.parse(url),
                new TabLauncher.FallbackListener() {
                    @Override
                    public void onFallback(Activity activity, Uri uri) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (ActivityNotFoundException e) {
                            log("AppUtils", "No app opens " + uri);
                        }
                    }
                });
    }

    /**
     * Shows the message on the field and moves the focus there.
     */
    public static void showError(EditText field, String msg) {
        field.setError(msg);
        field.requestFocus();
    }

    public static void showFieldError(EditText field, String msg) {
        showError(field, msg);
    }

    /**
     * A dialog with the (HTML) message and an OK button.
     */
    public static void showMessage(Context context, String msg) {
        DialogHelper.getInstance().showOkDialog("Info", msg, context);
    }

    public static void showSnackbar(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
