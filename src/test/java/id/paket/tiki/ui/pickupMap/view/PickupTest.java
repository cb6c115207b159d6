/*
 * Tests the pickup flow from the map to the form and back. move sets up PickupMapActivity when
 * given null and moves its camera. use taps the use-location button and returns the intent the map
 * started for a result, and form builds PickupFormActivity from that intent. Dialogs are read from
 * the latest AlertDialog and answered with press, which settles afterwards. call and loginBudi are
 * public static so other test classes can reuse them.
 */
package id.paket.tiki.ui.pickupMap.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import id.paket.tiki.*;
import id.paket.tiki.api.ApiClient;
import id.paket.tiki.helper.PreferenceHelper;
import id.paket.tiki.pojo.PageTag;
import id.paket.tiki.pojo.PojoBase;
import id.paket.tiki.pojo.PojoLogin;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PickupTest extends AppTestBase {

    /**
     * The lambda can capture only effectively final locals, so the result is collected in a list.
     * onError throws AssertionError; if no success arrived by the time settle() returns, r.get(0)
     * throws IndexOutOfBoundsException.
     */
    public static <T extends PojoBase> T call(Consumer<ApiClient.ApiCallback<T>> request) throws Exception {
        List<T> r = new ArrayList<>();
        request.accept(new ApiClient.ApiCallback<T>() {
            public void onStart(String m) { }
            public void onSuccess(T v) { r.add(v); }
            public void onError(String m) { throw new AssertionError(m); }
        });
        settle();
        return r.get(0);
    }

    public static void loginBudi() throws Exception {
        // Only the login request is made here, so the test itself writes the returned name, email
        // and phone to preferences.
        PojoLogin login = call(cb -> ApiClient.getInstance().login("budi@example.com", "rahasia1", "", "", cb));
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        prefs.putString("user_name", login.detail.user_name);
        prefs.putString("user_email", login.detail.user_email);
        prefs.putString("user_phone", login.detail.user_phone);
    }

    private static PickupMapActivity move(PickupMapActivity a, double lat, double lon) throws Exception {
        // A null means a new map screen is set up. An existing one only has its camera moved,
        // which resultsOnTheMap needs so its earlier use intent still matches.
        if (a == null) {
            a = Robolectric.buildActivity(PickupMapActivity.class).setup().get();
            settle();
        }
        // map is read directly, so it must be ready once setup and settle() have run.
        a.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lon)));
        settle();
        return a;
    }

    private static Intent use(PickupMapActivity map) {
        map.findViewById(R.id.btnUseThisLocation).performClick();
        // If the tap started nothing for a result, getNextStartedActivityForResult gives null and
        // this throws NullPointerException.
        return shadowOf(map).getNextStartedActivityForResult().intent;
    }

    private static PickupFormActivity form(Intent intent) {
        return Robolectric.buildActivity(PickupFormActivity.class, intent).setup().get();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(boolean yes) throws Exception {
        dialog().getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
    }

    private static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void assertOpens(Class<?> screen, Intent i) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settleUseCheckAndBook() throws Exception {
        loginBudi();
        PickupMapActivity map = move(null, -6.1754, 106.8272);
        assertEquals("Jalan Medan Merdeka Barat No.12", text(map, R.id.txtAddress));
        PickupFormActivity form = form(use(map));
        // The form shows the street from the map plus a second line, Gambir.
        assertEquals("Jalan Medan Merdeka Barat No.12\nGambir", text(form, R.id.edtAddress));
        // The banner is hidden here, while a form opened with no intent shows it, as in the next
        // test.
        assertEquals(View.GONE, form.findViewById(R.id.parentBannerInfo).getVisibility());
        form.findViewById(R.id.btnPickup).performClick();
        settle();
        assertTrue(message().contains("Pickup available"));
        press(true);
        // The line break in the booking answer shows as a newline after the first line of the
        // message.
        assertTrue(message().startsWith("Pickup booked\n"));
        press(true);
        // Confirming the booked message opens the pickup history for a result.
        assertOpens(PickupHistoryActivity.class, shadowOf(form).getNextStartedActivityForResult().intent);
    }

    @Test
    public void unservedAreaAndEmptyAddress() throws Exception {
        // Built with no intent, the form has no address or location. An empty address stops the
        // check with a field error before any dialog or request.
        PickupFormActivity form = form(null);
        assertEquals(View.VISIBLE, form.findViewById(R.id.parentBannerInfo).getVisibility());
        form.findViewById(R.id.btnPickup).performClick();
        assertEquals("Please enter the pickup address", ((EditText) form.findViewById(R.id.edtAddress)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        form = form(use(move(null, -7.2625, 112.7380)));
        form.findViewById(R.id.btnPickup).performClick();
        settle();
        AlertDialog d = dialog();
        assertTrue(message().contains("Area not yet served"));
        // For an unserved area the positive button is drawn gray, and pressing it leaves the
        // dialog open; only the negative answer goes on.
        assertEquals(Color.GRAY, d.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
        press(true);
        assertTrue(d.isShowing());
        press(false);
        assertEquals("We will tell you when the area is served", message());
        press(true);
        // After the final message, no history screen is opened.
        assertNull(shadowOf(form).getNextStartedActivityForResult());
    }

    @Test
    public void resultsOnTheMap() throws Exception {
        PickupMapActivity map = move(null, -6.1754, 106.8272);
        Intent used = use(map);
        PickupFormActivity form = form(used);
        ((EditText) form.findViewById(R.id.edtExtraDetail)).setText("Gate 3");
        form.onBackPressed();
        move(map, -7.2625, 112.7380);

        // 22, 25, 30 (as the form passes them on)
        shadowOf(map).receiveResult(used, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        settle();
        // The returned result brings the camera back to where use was pressed, and carries the
        // typed extra detail into the next use intent.
        assertEquals(new LatLng(-6.1754, 106.8272), map.map.getCameraPosition().target);
        assertEquals("Gate 3", use(map).getStringExtra("ARG_KEY_EXTRA_DETAIL"));

        shadowOf(map).receiveResult(used, Activity.RESULT_OK,
                new Intent().putExtra("page", PageTag.TAG_PICKUP_FORM.getPageTagNumber()).putExtra("ARG_KEY_VEHICLE_TYPE", "car"));
        Intent again = shadowOf(map).getNextStartedActivityForResult().intent;
        assertOpens(PickupFormActivity.class, again);
        assertEquals("car", again.getStringExtra("ARG_KEY_VEHICLE_TYPE"));

        // A result naming the login page makes the map open MainActivity with the page extra
        // asserted below and then finish.
        shadowOf(map).receiveResult(used, Activity.RESULT_OK, new Intent().putExtra("page", PageTag.TAG_LOGIN.getPageTagNumber()));
        Intent main = shadowOf(map).getNextStartedActivity();
        assertOpens(MainActivity.class, main);
        assertEquals(30, main.getIntExtra("page", -1));
        assertTrue(map.isFinishing());
    }
}
