/*
 * A dialog that lists the booking codes given to newInstance. The list is kept in the arguments
 * and rebuilt as dialog items each time the dialog is made. A tap looks the code up in the stored
 * bookings and passes the match to the hosting activity, which must implement
 * FragmentInteractionListener or attaching throws.
 */
package id.paket.tiki.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import id.paket.tiki.R;
import id.paket.tiki.pojo.PojoBooking;
import id.paket.tiki.ui.BookingDatabase;

import java.util.ArrayList;

/**
 * Lists the booking codes of a pickup. Tapping a code hands the host the stored booking with that
 * code, or null when none is stored.
 */
public class FragmentDialogPackages extends DialogFragment {

    private static final String ARG_BOOKING_CODES = "booking_codes";

    /**
     * Set in onAttach from the host activity and cleared in onDetach, so a tap after detach is
     * ignored.
     */
    private FragmentInteractionListener listener;

    public interface FragmentInteractionListener {
        void onListFragmentInteraction(PojoBooking item);
    }

    public static FragmentDialogPackages newInstance(ArrayList<String> bookingCodes) {
        FragmentDialogPackages fragment = new FragmentDialogPackages();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_BOOKING_CODES, bookingCodes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof FragmentInteractionListener)) {
            throw new RuntimeException(context + " must implement FragmentInteractionListener");
        }
        listener = (FragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // newInstance must be given a non-null list, since toArray and get run on it here.
        final ArrayList<String> codes = getArguments().getStringArrayList(ARG_BOOKING_CODES);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_dialog_packages)
                .setItems(codes.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // which is the tapped row index, and it equals the index in codes
                            // because the items were built from that list in order.
                            listener.onListFragmentInteraction(findBooking(codes.get(which)));
                        }
                    }
                })
                .create();
    }

    private static PojoBooking findBooking(String code) {
        // A linear scan over all stored bookings: the first one with an equal code wins, so later
        // duplicates are never returned.
        for (PojoBooking booking : BookingDatabase.getInstance().getBookings()) {
            if (code.equals(booking.getBookingCode())) {
                return booking;
            }
        }
        return null;
    }
}
