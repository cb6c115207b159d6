/*
 * Robolectric tests of the booking list in MainActivity, its detail activity, deleting, the search
 * box and the empty and network-error states. book creates bookings on the stub server, and
 * openBookings opens the list from the home menu and waits. row and cell read the laid-out views
 * of the list's RecyclerView. deleteRow follows the full path: tap a row, open the detail from the
 * started intent, confirm delete, return the result to MainActivity, then refresh. Every step that
 * talks to the server is followed by settle or refresh before anything is asserted.
 */
package id.paket.tiki;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import id.paket.tiki.api.ApiClient;
import id.paket.tiki.fragment.MyBookingsFragment;
import id.paket.tiki.fragment.NewBookingFragment;
import id.paket.tiki.pojo.BookingStatus;
import id.paket.tiki.pojo.PojoBookingParent;
import id.paket.tiki.tools.MyApp;
import id.paket.tiki.ui.BookingDatabase;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The booking list, its detail and delete, the search box. */
public class BookingsTest extends AppTestBase {

    /** Creates a booking on the server in this app's session. */
    static void book(String from, String to, String content) throws Exception {
        // Empty strings for the fields these tests do not check; onError fails the test right
        // away.
        ApiClient.getInstance().createBooking(from, to, content, "", "", "", "", new ApiClient.ApiCallback<PojoBookingParent>() {
            public void onStart(String m) {
            }

            public void onSuccess(PojoBookingParent r) {
            }

            public void onError(String m) {
                throw new AssertionError(m);
            }
        });
        // Waits until the booking exists on the server before the caller goes on.
        settle();
    }

    /** Taps the home screen's booking entry and waits for the server and the delayed reload. */
    static MainActivity openBookings() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        RecyclerView grid = a.findViewById(R.id.recyclerViewMenu);
        // Position 3 of the menu grid is the bookings entry; after setup and settle its view
        // holder is laid out, so it is not null.
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.menu_icon).performClick();
        refresh();
        return a;
    }

    static void refresh() throws Exception {
        settle();
        // After the requests finish, moves the main looper clock forward by one second so that a
        // reload posted with a delay runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static MyBookingsFragment list(MainActivity a) {
        return (MyBookingsFragment) a.getSupportFragmentManager().findFragmentByTag("bookings");
    }

    static TextView text(View v, int id) {
        return v.findViewById(id);
    }

    static View row(MainActivity a, int row) {
        // findViewHolderForAdapterPosition gives only rows that are laid out, so these helpers can
        // reach visible rows only.
        return list(a).getRecyclerView().findViewHolderForAdapterPosition(row).itemView;
    }

    static TextView cell(MainActivity a, int row, int id) {
        return text(row(a, row), id);
    }

    @Test
    public void listDetailAndDelete() throws Exception {
        book("Budi 08123456789 Jl Merdeka 1", "sari dewi 08198765432 Jl Sudirman 2", "Buku");
        book("Budi 08123456789 Jl Merdeka 1", "Andi 0811111111 Jl Mawar 3", "");
        // The second booking is marked delivered on the server, which is why row 0 shows
        // "Delivered" in the delivered colour and hides its message, which is empty.
        server.setBookingStatus("TK10000002", BookingStatus.DELIVERED.getStrVal(), "Delivered", "Jakarta");
        MainActivity a = openBookings();
        assertEquals(2, list(a).getAdapter().getItemCount());
        assertEquals("TK10000002", cell(a, 0, R.id.txtCode).getText().toString());
        assertEquals("Delivered", cell(a, 0, R.id.txtStatus).getText().toString());
        assertEquals(ContextCompat.getColor(a, R.color.status_delivered), cell(a, 0, R.id.txtStatus).getCurrentTextColor());
        assertEquals(View.GONE, cell(a, 0, R.id.txtMessage).getVisibility());
        // The recipient was typed in lower case and is shown with each word capitalized.
        assertEquals("Sari Dewi", cell(a, 1, R.id.txtName).getText().toString());
        assertEquals("Buku", cell(a, 1, R.id.txtMessage).getText().toString());
        // The date cell is today's date in dd MMM yyyy format with US month names.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date()), cell(a, 1, R.id.txtDate).getText().toString());
        assertEquals(ContextCompat.getColor(a, R.color.status_booked), cell(a, 1, R.id.txtStatus).getCurrentTextColor());
        // After the list loads, MyApp.userName holds the sender text used for the bookings.
        assertEquals("Budi 08123456789 Jl Merdeka 1", MyApp.getInstance().userName);

        BookingDetailActivity d = deleteRow(a, 1);
        assertTrue(d.isFinishing());
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals("TK10000002", cell(a, 0, R.id.txtCode).getText().toString());
        // Deleting also removes the booking with id 1 from the local BookingDatabase.
        assertNull(BookingDatabase.getInstance().getBooking(1));
    }

    /** Taps the row of TK10000001 (from Jl Merdeka 1 to sari dewi), checks its detail, deletes it and refreshes. */
    static BookingDetailActivity deleteRow(MainActivity a, int row) throws Exception {
        row(a, row).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        // The "bookingId" extra of 1 is what links the tapped row to TK10000001.
        assertEquals(1, req.intent.getLongExtra("bookingId", 0));
        BookingDetailActivity d = Robolectric.buildActivity(BookingDetailActivity.class, req.intent).setup().get();
        assertEquals("TK10000001", d.txtBookingCode.getText().toString());
        assertEquals("sari dewi", d.txtToName.getText().toString());
        assertEquals("Jl Merdeka 1", d.txtFromAddress.getText().toString());
        assertEquals(1, d.lvHistory.getAdapter().getCount());
        shadowOf(d).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Hands the detail's result back as RESULT_OK; refresh then waits for the list to reload.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        refresh();
        return d;
    }

    @Test
    public void searchByCodeOrRecipient() throws Exception {
        book("Budi 08123456789 Jl Merdeka 1", "sari dewi 08198765432 Jl Sudirman 2", "");
        book("Budi 08123456789 Jl Merdeka 1", "Andi 0811111111 Jl Mawar 3", "");
        MainActivity a = openBookings();
        Toolbar bar = a.findViewById(R.id.action_bar);
        SearchView search = (SearchView) bar.getMenu().findItem(R.id.action_search).getActionView();
        // A lower-case code still matches, so the code search ignores case.
        search(search, "tk10000002");
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals("Andi", cell(a, 0, R.id.txtName).getText().toString());
        search(search, "sari");
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals("TK10000001", cell(a, 0, R.id.txtCode).getText().toString());
        search(search, "nobody");
        // With no match, the adapter holds a single header row with the no-result text, so the
        // count is 1, not 0.
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals(a.getString(R.string.lbl_no_searching_result), cell(a, 0, R.id.textViewHeaderTitle).getText().toString());
        search(search, "");
        assertEquals(2, list(a).getAdapter().getItemCount());
        // the booking found is deleted: the reload searches the bookings left for the text still in the box
        search(search, "sari");
        // The booking found is deleted while "sari" is still in the box; after the reload the
        // query is unchanged and nothing matches.
        deleteRow(a, 0);
        idle();
        search = (SearchView) bar.getMenu().findItem(R.id.action_search).getActionView();
        assertEquals("sari", search.getQuery().toString());
        assertEquals(a.getString(R.string.lbl_no_searching_result), cell(a, 0, R.id.textViewHeaderTitle).getText().toString());
        search(search, "");
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals("TK10000002", cell(a, 0, R.id.txtCode).getText().toString());
    }

    private static void search(SearchView search, String query) {
        // submit is false, so only the text-change path sees the query; idle then runs any
        // filtering that was posted.
        search.setQuery(query, false);
        idle();
    }

    private static void idle() {
        // Idles every looper, including background ones, and then the main looper again to handle
        // what they posted back.
        for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void noBookingThenNetworkProblem() throws Exception {
        MainActivity a = openBookings();
        View empty = text(list(a).getView(), R.id.tvEmptyBooking), add = list(a).getView().findViewById(R.id.btnAddBooking);
        assertEquals(a.getString(R.string.lbl_no_booking), ((TextView) empty).getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // Commits the fragment transaction now, so the container holds NewBookingFragment when it
        // is checked.
        a.getSupportFragmentManager().executePendingTransactions();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewBookingFragment);
        // the only booking deleted: the empty state shows again
        book("Budi 08123456789 Jl Merdeka 1", "sari dewi 08198765432 Jl Sudirman 2", "");
        a = openBookings();
        deleteRow(a, 0);
        // Deleting the only booking leaves 0 items and no header row, and the empty view and add
        // button show instead.
        assertEquals(0, list(a).getAdapter().getItemCount());
        empty = text(list(a).getView(), R.id.tvEmptyBooking);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.VISIBLE, list(a).getView().findViewById(R.id.btnAddBooking).getVisibility());
        // With the server stopped, the next load fails and the empty view shows the
        // network-problem text.
        server.stop();
        a = openBookings();
        assertEquals(a.getString(R.string.lbl_network_problem), text(list(a).getView(), R.id.tvEmptyBooking).getText().toString());
        // a pull to refresh with no network stops the spinner and says so
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = list(a).getView().findViewById(R.id.swipeRefresh);
        swipe.setRefreshing(true);
        // The listener is stored in SwipeRefreshLayout's private mListener field; it is read by
        // reflection and called, just as a pull gesture would.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(swipe)).onRefresh();
        assertFalse(swipe.isRefreshing());
        assertEquals(a.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
