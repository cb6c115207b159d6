/*
 * Binds booking history entries into a list: each row shows one entry's date-time and status text,
 * reusing a recycled row whenever the list offers one.
 */
package id.paket.tiki.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import id.paket.tiki.R;
import id.paket.tiki.pojo.PojoBookingHistory;

import java.util.List;

/**
 * History rows of a booking: date/time and status. Rows always use item_booking_history, whatever
 * resource is passed.
 */
public class BookingHistoryAdapter extends ArrayAdapter<PojoBookingHistory> {

    public BookingHistoryAdapter(Context context, int resource, List<PojoBookingHistory> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is already an item_booking_history row, so only a fresh row is inflated;
        // attachToRoot is false because the list adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_booking_history, parent, false);
        }
        PojoBookingHistory history = getItem(position);
        ((TextView) convertView.findViewById(R.id.txtHistoryDate)).setText(history.getDatetime());
        ((TextView) convertView.findViewById(R.id.txtHistoryStatus)).setText(history.getStatus());
        return convertView;
    }
}
