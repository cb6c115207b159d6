package id.paket.tiki;

import static id.paket.tiki.ui.pickupMap.view.PickupTest.call;
import static id.paket.tiki.ui.pickupMap.view.PickupTest.loginBudi;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.time.Duration;

import id.paket.tiki.api.ApiClient;
import id.paket.tiki.fragment.FragmentDialogPackages;
import id.paket.tiki.pojo.PojoResponseBookPickup;
import id.paket.tiki.pojo.PojoResponseCheckPickup;
import id.paket.tiki.ui.pickupMap.view.PickupTest;
import id.paket.tiki.ui.BookingDatabase;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class PickupHistoryTest extends TikiTestBase {

    private static String book(String address, String vehicle) throws Exception {
        PojoResponseCheckPickup c = call(cb -> ApiClient.getInstance().checkPickup("-6.1754", "106.8272", address,
                "Gate 3", "10110", vehicle, "Daerah Khusus Ibukota Jakarta", cb));
        PickupTest.<PojoResponseBookPickup>call(cb -> ApiClient.getInstance().bookPickup(c.getPickupId(), "1", "", cb));
        return c.getPickupId();
    }

    private static PickupHistoryActivity open() throws Exception {
        PickupHistoryActivity a = Robolectric.buildActivity(PickupHistoryActivity.class).setup().get();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return a;
    }

    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rvPickupHistory);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static View row(Activity a, int pos) {
        return list(a).findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void tap(Activity a, int pos, int id) {
        row(a, pos).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the row's popup menu and returns its cancel entry. */
    private static MenuItem cancelEntry(Activity a, int row) {
        tap(a, row, R.id.btnMenu);
        return ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(1);
    }

    private static void choose(MenuItem item) {
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listCancelAndReuse() throws Exception {
        loginBudi();
        book("Jl. Merdeka 1", "1");
        String second = book("Jl. Braga 2", "2");
        PickupHistoryActivity a = open();
        assertEquals(2, list(a).getAdapter().getItemCount());
        assertEquals("Jl. Braga 2", text(row(a, 0), R.id.txtPickupAddress));
        assertEquals("Jl. Merdeka 1", text(row(a, 1), R.id.txtPickupAddress));

        MenuItem cancel = cancelEntry(a, 1);
        assertTrue(cancel.isEnabled());
        choose(cancel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals("Jl. Braga 2", text(row(a, 0), R.id.txtPickupAddress));
        assertEquals(1, BookingDatabase.getInstance().getPickupHistories().size());
        assertEquals(second, BookingDatabase.getInstance().getPickupHistories().get(0).getPickup_id());

        tap(a, 0, R.id.btnMenu);
        choose(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(0));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Jl. Braga 2", text(d.getWindow().getDecorView(), R.id.txtAddress));
        d.findViewById(R.id.buttonReUsePickup).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(25, r.getIntExtra("page", -1));
        Address address = r.getParcelableExtra("ARG_KEY_ADDRESS");
        assertEquals("Jl. Braga 2", address.getAddressLine(0));
        assertEquals("10110", address.getPostalCode());
        assertEquals(-6.1754, address.getLatitude(), 1e-9);
        assertEquals("Gate 3", r.getStringExtra("ARG_KEY_EXTRA_DETAIL"));
        assertEquals("car", r.getStringExtra("ARG_KEY_VEHICLE_TYPE"));
    }

    @Test
    public void driverAtWorkPackagesCallAndSms() throws Exception {
        loginBudi();
        server.setPickupStatus(book("Jl. Merdeka 1", "1"), "4", "081311112222", "TK10000002,TK10000001");
        PickupHistoryActivity a = open();
        assertFalse(cancelEntry(a, 0).isEnabled());

        tap(a, 0, R.id.frameLayoutPickedPackage);
        FragmentDialogPackages f = (FragmentDialogPackages) a.getSupportFragmentManager().findFragmentByTag("dialog_packages");
        ListAdapter codes = ((AlertDialog) f.getDialog()).getListView().getAdapter();
        assertEquals(2, codes.getCount());
        assertEquals("TK10000001", codes.getItem(0));
        assertEquals("TK10000002", codes.getItem(1));

        tap(a, 0, R.id.imageButtonDriverCall);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:081311112222", call.getDataString());
        tap(a, 0, R.id.imageButtonDriverSms);
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:081311112222", sms.getDataString());
    }

    @Test
    public void guestSeesLoginText() {
        PickupHistoryActivity a = Robolectric.buildActivity(PickupHistoryActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.swipeRefreshLayout).getVisibility());
        TextView info = a.findViewById(R.id.txtInfo);
        assertEquals("Please login with Tooz to see your pickup history", info.getText().toString());
        info.performClick();
        assertTrue(a.isFinishing());
        assertEquals(30, shadowOf(a).getResultIntent().getIntExtra("page", -1));
    }
}
