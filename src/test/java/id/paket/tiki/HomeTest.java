/*
 * Drives MainActivity under Robolectric to check what each home-menu entry does: start another
 * activity, show the bookings fragment in place, or ask first for a guest profile or a login.
 * Helpers lay the menu out so its view holders exist, click an entry, and then idle the main
 * looper so the resulting start, dialog or fragment change is done before anything is asserted.
 * Started intents are taken one at a time from the shadow activity's queue, so each assertStarted
 * checks exactly the next start. Login state is read back through PreferenceHelper. The tests also
 * cover login validation, logout, the update prompt driven by the server's version and page
 * routing from launch extras and child results.
 */
package id.paket.tiki;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import id.paket.tiki.fragment.MyBookingsFragment;
import id.paket.tiki.helper.PreferenceHelper;
import id.paket.tiki.pojo.PageTag;
import id.paket.tiki.pojo.PojoBooking;
import id.paket.tiki.ui.BookingDatabase;
import id.paket.tiki.ui.pickupMap.view.PickupMapActivity;
import id.paket.tiki.ui.tooz.ToozActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume with the given launch intent.
     * With a non-null intent the started-activity queue is left as it is, so a start caused by a
     * routed page can still be read, as pageRouting does.
     */
    private MainActivity start(Intent intent) throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        if (intent == null) {
            // Drops the permission request's intent, so the next started one is the screen's.
            shadowOf(a).clearNextStartedActivities();
        }
        return a;
    }

    /** The menu entry at pos, laid out. */
    private static View entry(MainActivity a, int pos) {
        // Idling before layout applies pending adapter changes, such as the label switch after a
        // login, so the holder that is returned shows current text.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.recyclerViewMenu);
        // The list is measured and laid out explicitly at a fixed 1080x1920 so that holders are
        // bound. Without that, findViewHolderForAdapterPosition returns null and the next line
        // throws a NullPointerException. The height must be enough for position 8 to be bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * The click goes to the entry's menu_icon child, not to the row view. Idling afterwards lets
     * the handler's start or dialog happen before the caller asserts.
     */
    private static void tap(MainActivity a, int pos) {
        entry(a, pos).findViewById(R.id.menu_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Position 8 is the entry whose label follows the login state: "Login" for a guest, "Logout"
     * once a user is stored.
     */
    private static String lastLabel(MainActivity a) {
        return ((TextView) entry(a, 8).findViewById(R.id.home_menu_lable)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so two calls in a row check two
     * successive starts. Passing null asserts that nothing was started since the last check.
     */
    private static void assertStarted(Activity a, Class<?> screen) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen == null ? null : screen.getName(), i == null ? null : i.getComponent().getClassName());
    }

    /**
     * The "" default means a key that was cleared or never set compares equal to "".
     */
    private static String pref(String key) {
        return PreferenceHelper.getInstance().getString(key, "");
    }

    /**
     * Expects the latest dialog to be the login dialog. If it lacks these views, findViewById
     * returns null and setText throws. The dialog is returned so the caller can check that it
     * stayed open or read the errors on its fields.
     */
    private static Dialog login(String email, String password) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtEmailOrPhone)).setText(email);
        ((EditText) d.findViewById(R.id.edtPassword)).setText(password);
        d.findViewById(R.id.btnLogin).performClick();
        settle();
        return d;
    }

    @Test
    public void menuOpensItsScreens() throws Exception {
        MainActivity a = start(null);
        // Launching as a guest requests fine location, and that request is the start that
        // start(null) drops.
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // The null slots stand for entries 3 and 4, which start nothing directly; the loop only
        // visits indexes that have a class.
        Class<?>[] screens = {TrackingActivity.class, NearbyActivity.class, RateActivity.class, null, null,
                PostCodeActivity.class, ProductsActivity.class};
        for (int i : new int[]{0, 1, 2, 5, 6}) {
            tap(a, i);
            assertStarted(a, screens[i]);
        }

        // Entry 3 opens the bookings fragment inside MainActivity and hides the menu list. Back
        // pops it and shows the menu again.
        tap(a, 3);
        settle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("bookings") instanceof MyBookingsFragment);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("bookings").isVisible());
        assertEquals(View.GONE, a.findViewById(R.id.recyclerViewMenu).getVisibility());
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.recyclerViewMenu).getVisibility());

        // A guest gives name, email and phone first.
        tap(a, 4);
        // The first tap as a guest starts nothing and opens the personal-info dialog instead.
        assertStarted(a, null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtNamePersonalInfo)).setText("Ani");
        ((EditText) d.findViewById(R.id.edtEmailPersonalInfo)).setText("ani@example.com");
        ((EditText) d.findViewById(R.id.edtPhonePersonalInfo)).setText("081298765432");
        d.findViewById(R.id.btnSavePersonalInfo).performClick();
        // Saving the three fields closes the dialog and goes straight on to the pickup map.
        assertFalse(d.isShowing());
        assertStarted(a, PickupMapActivity.class);
        // With the profile now saved, a second tap skips the dialog and opens the map at once.
        tap(a, 4);
        assertStarted(a, PickupMapActivity.class);

        // Tooz needs a login.
        tap(a, 7);
        assertStarted(a, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The email field identifies the dialog that was shown as the login dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.edtEmailOrPhone));
    }

    @Test
    public void loginRightStoresUserAndOpensTooz() throws Exception {
        MainActivity a = start(null);
        tap(a, 7);
        Dialog d = login("budi@example.com", "rahasia1");
        assertFalse(d.isShowing());
        assertEquals("Budi Santoso", pref("user_name"));
        assertEquals("budi@example.com", pref("user_email"));
        assertEquals("081234567890", pref("user_phone"));
        assertEquals("C10001", pref("tooz_customer_id"));
        assertEquals("C10001", pref("user_id"));
        assertEquals("Logout", lastLabel(a));
        assertStarted(a, ToozActivity.class);
        tap(a, 7);
        assertStarted(a, ToozActivity.class);
    }

    @Test
    public void loginWrongAndDialogChecks() throws Exception {
        MainActivity a = start(null);
        // For a guest, entry 8 opens the login dialog directly.
        tap(a, 8);
        // Checks run in this order: empty email, then empty password, then an email without a
        // valid form. Each failure sets an error on its own field.
        Dialog d = login("", "rahasia1");
        EditText email = d.findViewById(R.id.edtEmailOrPhone), password = d.findViewById(R.id.edtPassword);
        assertEquals(a.getString(R.string.msg_email_empty), String.valueOf(email.getError()));
        login("budi@example.com", "");
        assertEquals(a.getString(R.string.msg_password_empty), String.valueOf(password.getError()));
        login("budi", "rahasia1");
        assertEquals(a.getString(R.string.msg_email_not_valid), String.valueOf(email.getError()));
        // None of the three rejected inputs produced a toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Wrong credentials give a toast, keep the dialog open, store no user and leave the label
        // at "Login".
        login("budi@example.com", "salah");
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertEquals("", pref("user_name"));
        assertEquals("Login", lastLabel(a));

        // Register opens its page in the browser found.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        // Registered against an ACTION_VIEW intent on a bare http URI, so the app's browser lookup
        // resolves to this package. The Register intent is then pinned to that package and opens a
        // signup URL.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser);
        d.findViewById(R.id.btnRegister).performClick();
        Intent tab = shadowOf(a).getNextStartedActivity();
        assertEquals("com.example.browser", tab.getPackage());
        assertTrue(tab.getDataString().contains("/signup"));
    }

    @Test
    public void logoutClearsUserAndBookings() throws Exception {
        // Seeding a stored user before launch makes the menu start in the logged-in state, with
        // entry 8 showing "Logout".
        PreferenceHelper.getInstance().putString("user_name", "Budi Santoso");
        PreferenceHelper.getInstance().putString("user_email", "budi@example.com");
        // One local booking plus one booking made through BookingsTest.book, so that both the
        // local database and the listed bookings can be checked after logout.
        BookingDatabase.getInstance().insert(new PojoBooking());
        BookingsTest.book("Budi 081234567890 Jl Merdeka 1", "Sari 085712345678 Jl Braga 2", "");
        MainActivity a = start(null);
        assertEquals("Logout", lastLabel(a));
        // When logged in, entry 8 logs out at once without a dialog.
        tap(a, 8);
        settle();
        assertEquals("", pref("user_name"));
        assertEquals("", pref("user_email"));
        assertTrue(BookingDatabase.getInstance().isEmpty());
        assertEquals("Login", lastLabel(a));
        // the server ended the session: the booking made before the logout is not listed
        assertEquals(0, BookingsTest.list(BookingsTest.openBookings()).getAdapter().getItemCount());
    }

    @Test
    public void updateDialogOnlyForNewerVersion() throws Exception {
        start(null);
        // The server's default version gives no update prompt.
        assertNull(ShadowDialog.getLatestDialog());

        // With the server reporting version 99, every launch shows the update AlertDialog.
        server.androidVersion = 99;
        MainActivity a = start(null);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button closes the prompt and starts an ACTION_VIEW intent for the app's
        // store page.
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(d.isShowing());
        // No browser: a plain ACTION_VIEW intent.
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=id.paket.tiki", store.getDataString());

        // A fresh launch prompts again even though the first prompt was answered. The negative
        // button only closes it and starts nothing.
        a = start(null);
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        click(d.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(d.isShowing());
        assertStarted(a, null);
    }

    @Test
    public void pageRouting() throws Exception {
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("page", PageTag.TAG_PICKUP_HISTORY);
        MainActivity a = start(notification);
        Intent history = shadowOf(a).getNextStartedActivity();
        assertEquals(PickupHistoryActivity.class.getName(), history.getComponent().getClassName());
        // Clearing the queue here leaves only starts caused by results for the assertions below.
        shadowOf(a).clearNextStartedActivities();

        // A RESULT_OK carrying a page number starts that page, and ARG_KEY_EXTRA_DETAIL is passed
        // on unchanged, e.g. "Pagar hijau" reaches PickupFormActivity.
        shadowOf(a).receiveResult(history, Activity.RESULT_OK,
                new Intent().putExtra("page", PageTag.TAG_PICKUP_FORM.getPageTagNumber()).putExtra("ARG_KEY_EXTRA_DETAIL", "Pagar hijau"));
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(PickupFormActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("Pagar hijau", form.getStringExtra("ARG_KEY_EXTRA_DETAIL"));

        shadowOf(a).receiveResult(form, Activity.RESULT_OK,
                new Intent().putExtra("page", PageTag.TAG_PICKUP_MAP.getPageTagNumber()).putExtra("ARG_KEY_EXTRA_DETAIL", "Lantai 2"));
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(PickupMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Lantai 2", map.getStringExtra("ARG_KEY_EXTRA_DETAIL"));

        shadowOf(a).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("page", PageTag.TAG_PICKUP_HISTORY.getPageTagNumber()));
        assertStarted(a, PickupHistoryActivity.class);
        // The same history page sent with RESULT_CANCELED starts nothing, so only RESULT_OK
        // results are routed.
        shadowOf(a).receiveResult(form, Activity.RESULT_CANCELED, new Intent().putExtra("page", PageTag.TAG_PICKUP_HISTORY.getPageTagNumber()));
        assertStarted(a, null);

        assertNull(ShadowDialog.getLatestDialog());
        // A login page number opens the login dialog rather than starting an activity.
        shadowOf(a).receiveResult(history, Activity.RESULT_OK, new Intent().putExtra("page", PageTag.TAG_LOGIN.getPageTagNumber()));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.edtEmailOrPhone));
    }
}
