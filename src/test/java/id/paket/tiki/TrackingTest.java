/*
 * Tests the tracking screen. A booking is created through ApiClient and moved to a new status with
 * server.setBookingStatus; then its code and an unknown number are checked together. The helper
 * start types the numbers, taps check and drains the main looper. One tab and page is expected per
 * number, and each page is found through its ViewPager fragment tag.
 */
package id.paket.tiki;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import id.paket.tiki.api.ApiClient;
import id.paket.tiki.pojo.BookingStatus;
import id.paket.tiki.pojo.PojoBookingParent;
import org.junit.Test;
import org.robolectric.Robolectric;

public class TrackingTest extends AppTestBase {

    private TrackingActivity start(String numbers) {
        TrackingActivity a = Robolectric.buildActivity(TrackingActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.editTextTracking)).setText(numbers);
        a.findViewById(R.id.viewGroupBtnCheck).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void knownAndUnknownNumbers() throws Exception {
        // A one-element array lets the anonymous callback store the code, since it can capture
        // only effectively final locals. onError does nothing, so a failed creation leaves code[0]
        // null.
        final String[] code = new String[1];
        ApiClient.getInstance().createBooking("Budi 081234567890 Jl Merdeka 1", "Sari 085712345678 Jl Braga 2",
                "Books", "", "", "", "0", new ApiClient.ApiCallback<PojoBookingParent>() {
                    public void onStart(String m) {}
                    public void onSuccess(PojoBookingParent r) { code[0] = r.detail.getBookingCode(); }
                    public void onError(String m) {}
                });
        settle();
        server.setBookingStatus(code[0], BookingStatus.SENT.getStrVal(), "Picked up", "Jakarta Pusat");

        TrackingActivity a = start("NOPE123");
        settle();
        // a second check: each page shows its own number, none of the earlier check
        ((EditText) a.findViewById(R.id.editTextTracking)).setText(code[0] + ",\n NOPE123");
        a.findViewById(R.id.viewGroupBtnCheck).performClick();
        settle();
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(code[0], tabs.getTabAt(0).getText());
        assertEquals("NOPE123", tabs.getTabAt(1).getText());

        // FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>, so
        // appending 0 or 1 finds the page of the first or second tab.
        String tag = "android:switcher:" + R.id.container + ":";
        View page = a.getSupportFragmentManager().findFragmentByTag(tag + 0).getView();
        RecyclerView rows = page.findViewById(R.id.recyclerViewTracking);
        assertEquals(2, rows.getChildCount());
        // The first entry is written when the booking is made, with the sender's name taken from
        // the text before the phone number. The second comes from setBookingStatus, which passes
        // an empty note.
        String[][] want = {{"Booking created", "Budi", "Mobile app", "Waiting for pickup"},
                {"Picked up", "Courier", "Jakarta Pusat", ""}};
        int[] ids = {R.id.textViewTrackingStatus, R.id.textViewTrackingName, R.id.textViewTrackingPlace,
                R.id.textViewTrackingNote};
        for (int r = 0; r < 2; r++) {
            for (int i = 0; i < 4; i++) assertEquals(want[r][i], text(rows.getChildAt(r), ids[i]));
        }
        String d0 = text(rows.getChildAt(0), R.id.textViewTrackingDate), d1 = text(rows.getChildAt(1), R.id.textViewTrackingDate);
        // The dates are zero-padded and year-first, so string order is time order. The assert
        // message shows both dates if it fails.
        assertTrue(d0 + " < " + d1, d0.matches("\\d{4}-\\d\\d-\\d\\d .+") && d0.compareTo(d1) < 0);

        page = a.getSupportFragmentManager().findFragmentByTag(tag + 1).getView();
        assertEquals("Tracking number NOPE123 not found", text(page, R.id.textViewTrackingMessage));
    }

    @Test
    public void emptyInputSendsNothingAndBackCloses() throws Exception {
        // The input holds only separators and spaces, so nothing is left to track: the field gets
        // an error, and no pager adapter or fragment is made.
        TrackingActivity a = start(" ,\n");
        assertNotNull(((EditText) a.findViewById(R.id.editTextTracking)).getError());
        assertNull(((ViewPager) a.findViewById(R.id.container)).getAdapter());
        assertTrue(a.getSupportFragmentManager().getFragments().isEmpty());
        a.findViewById(R.id.imageButtonBack).performClick();
        assertTrue(a.isFinishing());
    }
}
