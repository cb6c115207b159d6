package id.paket.tiki.ui.pickupMap.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import id.paket.tiki.MainActivity;
import id.paket.tiki.PickupFormActivity;
import id.paket.tiki.PickupHistoryActivity;
import id.paket.tiki.R;
import id.paket.tiki.TikiTestBase;
import id.paket.tiki.api.ApiClient;
import id.paket.tiki.helper.PreferenceHelper;
import id.paket.tiki.pojo.PojoBase;
import id.paket.tiki.pojo.PojoLogin;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class PickupTest extends TikiTestBase {

    /** Sends a request and returns its result once handled; an error fails the test. */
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

    /** Budi logs in on the server and is stored as MainActivity's login stores him. */
    public static void loginBudi() throws Exception {
        PojoLogin l = call(cb -> ApiClient.getInstance().login("budi@example.com", "rahasia1", "", "", cb));
        PreferenceHelper p = PreferenceHelper.getInstance();
        p.putString("user_name", l.detail.user_name);
        p.putString("user_email", l.detail.user_email);
        p.putString("user_phone", l.detail.user_phone);
    }

    private static PickupMapActivity mapAt(double lat, double lon) throws Exception {
        PickupMapActivity a = Robolectric.buildActivity(PickupMapActivity.class).setup().get();
        settle();
        return move(a, lat, lon);
    }

    private static PickupMapActivity move(PickupMapActivity a, double lat, double lon) throws Exception {
        a.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lon)));
        settle();
        return a;
    }

    private static IntentForResult use(PickupMapActivity map) {
        map.findViewById(R.id.btnUseThisLocation).performClick();
        return shadowOf(map).getNextStartedActivityForResult();
    }

    private static PickupFormActivity checkAt(PickupMapActivity map) throws Exception {
        PickupFormActivity form = Robolectric.buildActivity(PickupFormActivity.class, use(map).intent).setup().get();
        form.findViewById(R.id.btnPickup).performClick();
        settle();
        return form;
    }

    /** Presses a button of the latest dialog; its listener runs on the main looper. */
    private static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Object o, int id) {
        View v = o instanceof Activity ? ((Activity) o).findViewById(id) : ((AlertDialog) o).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    @Test
    public void settleUseCheckAndBook() throws Exception {
        loginBudi();
        PickupMapActivity map = mapAt(-6.1754, 106.8272);
        assertEquals("Jalan Medan Merdeka Barat No.12", text(map, R.id.txtAddress));
        IntentForResult used = use(map);
        Address address = used.intent.getParcelableExtra("ARG_KEY_ADDRESS");
        assertEquals(-6.1754, address.getLatitude(), 1e-9);
        assertEquals("10110", address.getPostalCode());

        PickupFormActivity form = Robolectric.buildActivity(PickupFormActivity.class, used.intent).setup().get();
        assertEquals("Jalan Medan Merdeka Barat No.12\nGambir", text(form, R.id.edtAddress));
        assertEquals(View.GONE, form.findViewById(R.id.parentBannerInfo).getVisibility());
        form.findViewById(R.id.btnPickup).performClick();
        settle();
        assertTrue(text(dialog(), android.R.id.message).contains("Pickup available"));
        press(DialogInterface.BUTTON_POSITIVE);
        settle();
        assertTrue(text(dialog(), android.R.id.message).startsWith("Pickup booked\n"));
        press(DialogInterface.BUTTON_POSITIVE);

        Intent history = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(PickupHistoryActivity.class.getName(), history.getComponent().getClassName());
        PickupHistoryActivity h = Robolectric.buildActivity(PickupHistoryActivity.class, history).setup().get();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, ((RecyclerView) h.findViewById(R.id.rvPickupHistory)).getAdapter().getItemCount());
    }

    @Test
    public void unservedAreaAndEmptyAddress() throws Exception {
        PickupFormActivity form = Robolectric.buildActivity(PickupFormActivity.class).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.parentBannerInfo).getVisibility());
        form.findViewById(R.id.btnPickup).performClick();
        assertEquals("Please enter the pickup address", ((EditText) form.findViewById(R.id.edtAddress)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(form.findViewById(R.id.btnPickup).isEnabled());

        form = checkAt(mapAt(-7.2625, 112.7380));
        AlertDialog d = dialog();
        assertTrue(text(d, android.R.id.message).contains("Area not yet served"));
        Button yes = d.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.GRAY, yes.getCurrentTextColor());
        yes.performClick();
        settle();
        assertSame(d, dialog());
        assertTrue(d.isShowing());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("We will tell you when the area is served", text(dialog(), android.R.id.message));
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(form).getNextStartedActivityForResult());
    }

    @Test
    public void resultsOnTheMap() throws Exception {
        PickupMapActivity map = mapAt(-6.1754, 106.8272);
        IntentForResult used = use(map);
        PickupFormActivity form = Robolectric.buildActivity(PickupFormActivity.class, used.intent).setup().get();
        ((EditText) form.findViewById(R.id.edtExtraDetail)).setText("Gate 3");
        form.onBackPressed();
        move(map, -7.2625, 112.7380);
        assertEquals("Jalan Tunjungan No.5", text(map, R.id.txtAddress));

        // 22: back on the map at the form's address, with its detail.
        shadowOf(map).receiveResult(used.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        settle();
        assertEquals(new LatLng(-6.1754, 106.8272), map.map.getCameraPosition().target);
        assertEquals("Jalan Medan Merdeka Barat No.12", text(map, R.id.txtAddress));
        assertEquals("Gate 3", use(map).intent.getStringExtra("ARG_KEY_EXTRA_DETAIL"));

        // 25: a pickup reused from the history opens the form with its extras.
        shadowOf(map).clickMenuItem(R.id.action_history);
        Intent history = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(PickupHistoryActivity.class.getName(), history.getComponent().getClassName());
        shadowOf(map).receiveResult(history, Activity.RESULT_OK,
                new Intent().putExtra("page", 25).putExtra("ARG_KEY_VEHICLE_TYPE", "car"));
        Intent again = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(PickupFormActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("car", again.getStringExtra("ARG_KEY_VEHICLE_TYPE"));

        // 30: the login, on the main screen.
        shadowOf(map).receiveResult(history, Activity.RESULT_OK, new Intent().putExtra("page", 30));
        Intent main = shadowOf(map).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(30, main.getIntExtra("page", -1));
        assertTrue(map.isFinishing());
    }
}
