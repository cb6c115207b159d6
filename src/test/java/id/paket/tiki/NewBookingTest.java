/*
 * Opens the bookings screen with BookingsTest.openBookings, chooses New booking from the options
 * menu and keeps the NewBookingFragment's view in form. The helpers then type into its fields and
 * tap Book. bookIt reads the progress bar right after the click and before refresh(), so its
 * result tells whether a request was started at all. The tests cover insurance formatting, the
 * created-booking dialog's New and Back buttons, validation errors, leaving before the answer
 * arrives, suggestions, the help banner and picking from the address book.
 */
package id.paket.tiki;

import static id.paket.tiki.BookingsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import id.paket.tiki.fragment.NewBookingFragment;
import id.paket.tiki.pojo.PojoBooking;
import id.paket.tiki.ui.BookingDatabase;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The new-booking form, the created dialog, suggestions and the address book. */
public class NewBookingTest extends AppTestBase {

    /**
     * Both fields are set by openForm and shared by every helper, so openForm must run first;
     * otherwise the helpers throw a NullPointerException.
     */
    private MainActivity a;
    private View form;

    private void openForm() throws Exception {
        a = openBookings();
        shadowOf(a).clickMenuItem(R.id.action_new_booking);
        refresh();
        // The fragment is found by type, not by tag. If none is present, form stays null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewBookingFragment) form = f.getView();
        }
    }

    private TextView field(int id) {
        return form.findViewById(id);
    }

    private void type(int id, String s) {
        field(id).setText(s);
    }

    /** Taps Book; returns whether the progress showed. */
    private boolean bookIt() throws Exception {
        form.findViewById(R.id.buttonBook).performClick();
        // Read before refresh() so that the progress is seen before the answer hides it again;
        // false means the form's own checks stopped the request.
        boolean loading = a.findViewById(R.id.progressBarMain).getVisibility() == View.VISIBLE;
        refresh();
        return loading;
    }

    /**
     * The created-booking dialog is the fragment added under the tag "dialog".
     */
    private View created() {
        return a.getSupportFragmentManager().findFragmentByTag("dialog").getView();
    }

    @Test
    public void createNewThenBack() throws Exception {
        // One existing booking first, so the new one becomes number 2, TK10000002 and
        // getBooking(2).
        book("Ani 0812000000 Jl Lama 9", "Rudi 0813000000 Jl Baru 8", "");
        openForm();
        type(R.id.editTextFrom, "Budi Santoso 08123456789 Jl Merdeka 1");
        type(R.id.editTextTo, "Sari Dewi 08198765432 Jl Sudirman 2");
        type(R.id.editTextContent, "Buku");
        // The field reformats on every change: "1500000" becomes "Rp 1.500.000", and text with the
        // space deleted is formatted back the same way.
        type(R.id.edtInsuranceNewBooking, "1500000");
        assertEquals("Rp 1.500.000", field(R.id.edtInsuranceNewBooking).getText().toString());
        type(R.id.edtInsuranceNewBooking, "Rp1.500.000"); // the space deleted
        assertEquals("Rp 1.500.000", field(R.id.edtInsuranceNewBooking).getText().toString());
        // Twenty-three digits, more than a long can hold, are still grouped in threes: 15 followed
        // by 21 zeros becomes "Rp 15.000.000.000.000.000.000.000".
        type(R.id.edtInsuranceNewBooking, "Rp 1.500.0000000000000000000");
        assertEquals("Rp 15.000.000.000.000.000.000.000", field(R.id.edtInsuranceNewBooking).getText().toString());
        type(R.id.edtInsuranceNewBooking, "1500000");
        // The booking is made with the short value again, and progress shows while the request is
        // running.
        assertTrue(bookIt());
        assertEquals(View.GONE, a.findViewById(R.id.progressBarMain).getVisibility());
        assertEquals("Booking created: TK10000002", ((TextView) created().findViewById(R.id.textViewBookingCode)).getText().toString());
        PojoBooking b = BookingDatabase.getInstance().getBooking(2);
        // The stored insured value is the bare digits, without the "Rp " prefix or the dots.
        assertEquals("1500000", b.realmGet$insuredValue());
        // A free-text party line is split into parts: the name comes from its start and the
        // address from its end.
        assertEquals("Budi Santoso", b.getFromName());
        assertEquals("Jl Sudirman 2", b.getToAddress());

        // "New packet" keeps the sender line and clears the receiver and content fields for the
        // next booking.
        created().findViewById(R.id.buttonNewPacket).performClick();
        refresh();
        assertEquals("Budi Santoso 08123456789 Jl Merdeka 1", field(R.id.editTextFrom).getText().toString());
        assertEquals("", field(R.id.editTextTo).getText().toString() + field(R.id.editTextContent).getText());
        type(R.id.editTextTo, "Andi 0811111111 Jl Mawar 3");
        bookIt();
        // "Back" closes the dialog and the form and returns to the list, which now holds three
        // bookings, newest first.
        created().findViewById(R.id.buttonBack).performClick();
        refresh();
        assertEquals(3, list(a).getAdapter().getItemCount());
        assertEquals("TK10000003", cell(a, 0, R.id.txtCode).getText().toString());
        assertEquals("TK10000002", cell(a, 1, R.id.txtCode).getText().toString());
        assertFalse(form.isAttachedToWindow());
    }

    @Test
    public void missingPartyShowsErrorAndSendsNothing() throws Exception {
        openForm();
        type(R.id.editTextFrom, "Budi 08123456789 Jl Merdeka 1");
        assertFalse(bookIt());
        assertEquals(a.getString(R.string.msg_receiver_empty), ((TextInputLayout) form.findViewById(R.id.textInputTo)).getError());
        type(R.id.editTextFrom, "");
        type(R.id.editTextTo, "Sari 08198765432 Jl Sudirman 2");
        assertFalse(bookIt());
        assertEquals(a.getString(R.string.msg_senderr_empty), ((TextInputLayout) form.findViewById(R.id.textInputFrom)).getError());
        // A single space passes the form's emptiness check, so a request does start. It ends in a
        // toast, and nothing is saved.
        type(R.id.editTextFrom, " ");
        assertTrue(bookIt());
        assertEquals("Sender and receiver are required", ShadowToast.getTextOfLatestToast());
        assertTrue(BookingDatabase.getInstance().isEmpty());
    }

    @Test
    public void leavingBeforeTheAnswerKeepsTheBooking() throws Exception {
        openForm();
        type(R.id.editTextFrom, "Budi 08123456789 Jl Merdeka 1");
        type(R.id.editTextTo, "Sari 08198765432 Jl Sudirman 2");
        form.findViewById(R.id.buttonBook).performClick();
        a.onBackPressed();
        refresh();
        assertEquals("TK10000001", BookingDatabase.getInstance().getBooking(1).getBookingCode());
        assertEquals(View.GONE, a.findViewById(R.id.progressBarMain).getVisibility());
    }

    /** Taps the address-book button and answers as AddressBookActivity does when an entry is tapped. */
    private void pick(String entry) {
        form.findViewById(R.id.btnAddAddressBook).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AddressBookActivity.class.getName(), req.intent.getComponent().getClassName());
        // The support library puts the fragment's index in the upper 16 bits of a request started
        // from a fragment, so only the low 16 bits hold the form's own code, 1.
        assertEquals(1, req.requestCode & 0xffff);
        // Answers with result code 1, not RESULT_OK, and the form still takes the entry. The "#"
        // part is dropped: "Jl Mawar 3#7" fills in as "Jl Mawar 3".
        shadowOf(a).receiveResult(req.intent, 1, new Intent().putExtra("address_detail", entry));
    }

    @Test
    public void suggestionsHelpBannerAddressBook() throws Exception {
        book("Budi 08123456789 Jl Merdeka 1", "Sari Dewi 08198765432 Jl Sudirman 2", "");
        openForm();
        AutoCompleteTextView to = (AutoCompleteTextView) field(R.id.editTextTo);
        to.setText("sar");
        assertEquals("Sari Dewi", to.getAdapter().getItem(0));
        to.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Sari Dewi 08198765432 Jl Sudirman 2", to.getText().toString());
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.btnHelp).performClick();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        field(R.id.textViewBookingOnCertainLocation).performClick();
        assertEquals(NearbyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The focused field decides which one the picked entry fills; the other field keeps its
        // text.
        to.requestFocus();
        pick("Andi 0811111111 Jl Mawar 3#7");
        assertEquals("Andi 0811111111 Jl Mawar 3", to.getText().toString());
        field(R.id.editTextFrom).requestFocus();
        pick("Rudi 0813000000 Jl Baru 8#9");
        assertEquals("Rudi 0813000000 Jl Baru 8", field(R.id.editTextFrom).getText().toString());
        assertEquals("Andi 0811111111 Jl Mawar 3", to.getText().toString());
    }
}
