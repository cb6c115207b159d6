/*
 * A dialog that shows a new booking's code with two buttons; the code travels in the arguments, so
 * it survives recreation. The caller must set a target fragment that implements
 * BookingCreatedListener, since onClick casts the target to that type.
 */
package id.paket.tiki.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.paket.tiki.R;
import id.paket.tiki.pojo.PojoBooking;

/**
 * Shows the code of a booking just created. Its target fragment learns the choice: another booking
 * or back to the list.
 */
public class BookingCreatedFragment extends DialogFragment implements View.OnClickListener {

    public interface BookingCreatedListener {
        void onNewPacket();

        void onBack();
    }

    public static BookingCreatedFragment newInstance(PojoBooking booking) {
        BookingCreatedFragment fragment = new BookingCreatedFragment();
        Bundle args = new Bundle();
        // Only the code is kept, not the booking, so booking must not be null.
        args.putString("booking_code", booking.getBookingCode());
        fragment.setArguments(args);
        // Only the two buttons close it, so the target always hears the choice.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking_created, container, false);
        ((TextView) view.findViewById(R.id.textViewBookingCode))
                .setText(getString(R.string.booking_created_code, getArguments().getString("booking_code")));
        view.findViewById(R.id.buttonNewPacket).setOnClickListener(this);
        view.findViewById(R.id.buttonBack).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        BookingCreatedListener listener = (BookingCreatedListener) getTargetFragment();
        // Dismissed first, so a page change made by the listener comes after it.
        dismiss();
        // Any click other than buttonNewPacket counts as the back button, since only these two
        // buttons use this listener.
        if (v.getId() == R.id.buttonNewPacket) {
            listener.onNewPacket();
        } else {
            listener.onBack();
        }
    }
}
