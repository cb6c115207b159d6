package id.paket.tiki.helper;

import android.widget.Filter;

import id.paket.tiki.listener.ListCallback;
import id.paket.tiki.pojo.PojoBooking;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BookingFilter extends Filter {

    private List<PojoBooking> bookings;
    private ListCallback<PojoBooking> listener;

    public BookingFilter(List<PojoBooking> bookings, ListCallback<PojoBooking> listener) {
        // Keeps the caller's list, not a copy, so each search sees its bookings as they are then.
        this.bookings = bookings;
        this.listener = listener;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Returned empty on purpose; all matching happens in publishResults.
        FilterResults results = new FilterResults();

        return results;
    }

    // Filtering is done on the UI thread: matches booking code or recipient name.
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        List<PojoBooking> matches = new ArrayList<>();
        Locale locale = Locale.getDefault();
        for (PojoBooking booking :
                bookings) {
            // Case-insensitive match on both fields using the default locale. An empty constraint
            // matches every booking.
            if (booking.getBookingCode().toUpperCase(locale).contains(constraint.toString().toUpperCase(locale))
                    || booking.getToName().toUpperCase(locale).contains(constraint.toString().toUpperCase(locale))) {
                matches.add(booking);
            }
        }
        results.values = matches;
        results.count = matches.size();
        // The listener receives the matches directly rather than through results.
        listener.onItems(matches);

    }
}
