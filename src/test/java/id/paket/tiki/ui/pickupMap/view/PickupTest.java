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

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import id.paket.tiki.*;
import id.paket.tiki.api.ApiClient;
import id.paket.tiki.helper.PreferenceHelper;
import id.paket.tiki.pojo.PojoBase;
import id.paket.tiki.pojo.PojoLogin;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PickupTest extends TikiTestBase {

    /** A request's result once handled; an error fails. */
    public static <T extends PojoBase> T call(Consumer<ApiClient.ApiCallback<T>> request) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        request.accept(new ApiClient.ApiCallback<T>() {
            public void onStart(String m) { }
            public void onSuccess(T v) { r.set(v); }
            public void onError(String m) { throw new AssertionError(m); }
        });
        settle();
        return r.get();
    }

    /** Budi logs in and is stored as MainActivity's login does. */
    public static void loginBudi() throws Exception {
        PojoLogin l = call(cb -> ApiClient.getInstance().login("budi@example.com", "rahasia1", "", "", cb));
        PreferenceHelper p = PreferenceHelper.getInstance();
        p.putString("user_name", l.detail.user_name);
        p.putString("user_email", l.detail.user_email);
        p.putString("user_phone", l.detail.user_phone);
    }

    private static PickupMapActivity move(PickupMapActivity a, double lat, double lon) throws Exception {
        if (a == null) {
            a = Robolectric.buildActivity(PickupMapActivity.class).setup().get();
            settle();
        }
        a.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lon)));
        settle();
        return a;
    }

    private static Intent use(PickupMapActivity map) {
        map.findViewById(R.id.btnUseThisLocation).performClick();
        return shadowOf(map).getNextStartedActivityForResult().intent;
    }

    private static PickupFormActivity form(Intent intent) {
        return Robolectric.buildActivity(PickupFormActivity.class, intent).setup().get();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) throws Exception {
        dialog().getButton(button).performClick();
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
        assertEquals("Jalan Medan Merdeka Barat No.12\nGambir", text(form, R.id.edtAddress));
        assertEquals(View.GONE, form.findViewById(R.id.parentBannerInfo).getVisibility());
        form.findViewById(R.id.btnPickup).performClick();
        settle();
        assertTrue(message().contains("Pickup available"));
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(message().startsWith("Pickup booked\n"));
        press(AlertDialog.BUTTON_POSITIVE);
        assertOpens(PickupHistoryActivity.class, shadowOf(form).getNextStartedActivityForResult().intent);
    }

    @Test
    public void unservedAreaAndEmptyAddress() throws Exception {
        PickupFormActivity form = form(null);
        assertEquals(View.VISIBLE, form.findViewById(R.id.parentBannerInfo).getVisibility());
        form.findViewById(R.id.btnPickup).performClick();
        assertEquals("Please enter the pickup address", ((EditText) form.findViewById(R.id.edtAddress)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(form.findViewById(R.id.btnPickup).isEnabled());

        form = form(use(move(null, -7.2625, 112.7380)));
        form.findViewById(R.id.btnPickup).performClick();
        settle();
        AlertDialog d = dialog();
        assertTrue(message().contains("Area not yet served"));
        assertEquals(Color.GRAY, d.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
        press(AlertDialog.BUTTON_POSITIVE);
        assertSame(d, dialog());
        assertTrue(d.isShowing());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("We will tell you when the area is served", message());
        press(AlertDialog.BUTTON_POSITIVE);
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
        assertEquals("Jalan Tunjungan No.5", text(map, R.id.txtAddress));

        // 22: the form's address and detail
        shadowOf(map).receiveResult(used, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        settle();
        assertEquals(new LatLng(-6.1754, 106.8272), map.map.getCameraPosition().target);
        assertEquals("Jalan Medan Merdeka Barat No.12", text(map, R.id.txtAddress));
        assertEquals("Gate 3", use(map).getStringExtra("ARG_KEY_EXTRA_DETAIL"));

        // 25: a reused pickup
        shadowOf(map).clickMenuItem(R.id.action_history);
        Intent history = shadowOf(map).getNextStartedActivityForResult().intent;
        assertOpens(PickupHistoryActivity.class, history);
        shadowOf(map).receiveResult(history, Activity.RESULT_OK,
                new Intent().putExtra("page", 25).putExtra("ARG_KEY_VEHICLE_TYPE", "car"));
        Intent again = shadowOf(map).getNextStartedActivityForResult().intent;
        assertOpens(PickupFormActivity.class, again);
        assertEquals("car", again.getStringExtra("ARG_KEY_VEHICLE_TYPE"));

        // 30: login
        shadowOf(map).receiveResult(history, Activity.RESULT_OK, new Intent().putExtra("page", 30));
        Intent main = shadowOf(map).getNextStartedActivity();
        assertOpens(MainActivity.class, main);
        assertEquals(30, main.getIntExtra("page", -1));
        assertTrue(map.isFinishing());
    }
}
