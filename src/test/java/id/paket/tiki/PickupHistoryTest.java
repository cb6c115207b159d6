/*
 * Creates pickups on the test server through ApiClient, a check call followed by a book call, each
 * waited for with PickupTest.call. It then opens PickupHistoryActivity and lets three seconds of
 * main-looper time pass so the delayed reload runs. Rows are driven through their buttons and
 * their popup menus. The tests cover newest-first order, a cancel entry disabled for a pickup
 * whose status was changed, the package-code dialog, driver call and SMS intents, cancelling,
 * reusing a pickup as an activity result, and the text shown to a guest.
 */
package id.paket.tiki;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.Duration;

import id.paket.tiki.api.ApiClient;
import id.paket.tiki.fragment.FragmentDialogPackages;
import id.paket.tiki.pojo.PojoResponseBookPickup;
import id.paket.tiki.pojo.PojoResponseCheckPickup;
import id.paket.tiki.ui.BookingDatabase;
import id.paket.tiki.ui.pickupMap.view.PickupTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class PickupHistoryTest extends AppTestBase {

    /**
     * Uses a fixed default coordinate pair for pickups that do not need their own.
     */
    private static String book(String address, String vehicle) throws Exception {
        return book("-6.1754", "106.8272", address, vehicle);
    }

    /**
     * The id that the check call returns is the one that gets booked and is returned. Empty lat
     * and lon strings make a pickup without coordinates.
     */
    private static String book(String lat, String lon, String address, String vehicle) throws Exception {
        PojoResponseCheckPickup check = PickupTest.call(cb -> ApiClient.getInstance().checkPickup(lat, lon,
                address, "Gate 3", "10110", vehicle, "Daerah Khusus Ibukota Jakarta", cb));
        PickupTest.<PojoResponseBookPickup>call(cb -> ApiClient.getInstance().bookPickup(check.getPickupId(), "1", "", cb));
        return check.getPickupId();
    }

    /** Opens the history and waits out the server and the delayed reload. */
    private static PickupHistoryActivity open() throws Exception {
        PickupHistoryActivity a = Robolectric.buildActivity(PickupHistoryActivity.class).setup().get();
        settle();
        // Advancing the main looper's clock by three seconds runs tasks posted with a delay of up
        // to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return a;
    }

    private static View row(Activity a, int pos) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder h = ((RecyclerView) a.findViewById(R.id.rvPickupHistory)).findViewHolderForAdapterPosition(pos);
        // Returns null when no holder is bound at pos, which is how a removed row is asserted.
        return h == null ? null : h.itemView;
    }

    private static void tap(Activity a, int pos, int id) {
        row(a, pos).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the row's popup menu and returns the item at index entry. In these tests index 0
     * reuses the pickup and index 1 cancels it.
     */
    private static MenuItem menu(Activity a, int pos, int entry) {
        tap(a, pos, R.id.btnMenu);
        return ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(entry);
    }

    /**
     * Calls the popup's listener directly with the item. This does not check isEnabled, so a
     * disabled item would still be handled.
     */
    private static void choose(MenuItem item) {
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    private static String address(Activity a, int pos) {
        return ((TextView) row(a, pos).findViewById(R.id.txtPickupAddress)).getText().toString();
    }

    @Test
    public void listCancelReuseAndDriver() throws Exception {
        PickupTest.loginBudi();
        String first = book("Jl. Merdeka 1", "1");
        book("Jl. Braga 2", "2");
        // Gives the first pickup status "4", a driver phone number and two package codes listed in
        // descending order.
        server.setPickupStatus(first, "4", "081311112222", "TK10000002,TK10000001");
        PickupHistoryActivity a = open();
        assertEquals("Jl. Braga 2", address(a, 0));
        assertEquals("Jl. Merdeka 1", address(a, 1));

        // Row 1 is the first pickup, the one whose status was changed, and its cancel item is
        // disabled.
        assertFalse(menu(a, 1, 1).isEnabled());
        tap(a, 1, R.id.frameLayoutPickedPackage);
        ListAdapter codes = ((AlertDialog) ((FragmentDialogPackages) a.getSupportFragmentManager()
                .findFragmentByTag("dialog_packages")).getDialog()).getListView().getAdapter();
        // The codes are shown in ascending order, TK10000001 before TK10000002, although the
        // server listed them the other way round.
        assertEquals("TK10000001 TK10000002", codes.getItem(0) + " " + codes.getItem(1));
        tap(a, 1, R.id.imageButtonDriverCall);
        tap(a, 1, R.id.imageButtonDriverSms); // the latest comes first
        for (String want : new String[]{Intent.ACTION_VIEW + " sms:", Intent.ACTION_DIAL + " tel:"}) {
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(want + "081311112222", i.getAction() + " " + i.getDataString());
        }
        shadowOf(a.getApplication()).checkActivities(true); // no dialer, no messaging app
        // With activity resolution checked and no app registered, both taps must pass without an
        // uncaught ActivityNotFoundException.
        tap(a, 1, R.id.imageButtonDriverCall);
        tap(a, 1, R.id.imageButtonDriverSms);
        shadowOf(a.getApplication()).checkActivities(false);

        // Row 0 is the second pickup, whose status was left unchanged, and it can be cancelled.
        // Confirming removes it from the list and from the local pickup history, leaving only the
        // first.
        MenuItem cancel = menu(a, 0, 1);
        assertTrue(cancel.isEnabled());
        choose(cancel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(row(a, 1));
        assertEquals("Jl. Merdeka 1", address(a, 0));
        assertEquals(1, BookingDatabase.getInstance().getPickupHistories().size());
        assertEquals(first, BookingDatabase.getInstance().getPickupHistories().get(0).getPickup_id());

        // Reuse shows the stored user's name. Its button finishes the history with RESULT_OK, a
        // page number, the row's address and coordinates, the extra detail, and the vehicle "1"
        // given back as "bike".
        choose(menu(a, 0, 0));
        assertEquals("Budi Santoso", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtName)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonReUsePickup).performClick();
        assertTrue(a.isFinishing() && shadowOf(a).getResultCode() == Activity.RESULT_OK);
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(25, r.getIntExtra("page", -1));
        Address address = r.getParcelableExtra("ARG_KEY_ADDRESS");
        assertEquals("Jl. Merdeka 1", address.getAddressLine(0));
        assertEquals(106.8272, address.getLongitude(), 1e-9);
        assertEquals("Gate 3", r.getStringExtra("ARG_KEY_EXTRA_DETAIL"));
        assertEquals("bike", r.getStringExtra("ARG_KEY_VEHICLE_TYPE"));

        // a pickup that has no coordinates is reused at the default place
        book("", "", "Jl. Asia Afrika 3", "1");
        a = open();
        choose(menu(a, 0, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonReUsePickup).performClick();
        address = shadowOf(a).getResultIntent().getParcelableExtra("ARG_KEY_ADDRESS");
        assertEquals("Jl. Asia Afrika 3", address.getAddressLine(0));
        assertEquals(106.826377, address.getLongitude(), 1e-9);
    }

    @Test
    public void guestSeesLoginText() {
        PickupHistoryActivity a = Robolectric.buildActivity(PickupHistoryActivity.class).setup().get();
        TextView info = a.findViewById(R.id.txtInfo);
        assertEquals("Please login with Tooz to see your pickup history", info.getText().toString());
        info.performClick();
        assertTrue(a.isFinishing());
        assertEquals(30, shadowOf(a).getResultIntent().getIntExtra("page", -1));
    }
}
