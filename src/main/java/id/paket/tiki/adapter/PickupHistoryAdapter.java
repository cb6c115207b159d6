/*
 * Shows pickup requests in a RecyclerView: each row gets the address, an active or done label
 * taken from the numeric status, the driver's phone with call and SMS buttons, and a count of the
 * booked packages. One click listener per row is made when the holder is created, and it reports
 * the tapped view with the holder's current position, so the host tells the four controls apart by
 * view id. removeItem changes the shared list and animates the removal, while refresh rebinds
 * every row after the owner has refilled that list.
 */
package id.paket.tiki.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import id.paket.tiki.R;
import id.paket.tiki.listener.ItemClickListener;
import id.paket.tiki.pojo.PojoPickupHistory;

import java.util.List;

/**
 * Pickup rows over the list the activity owns (it clears and refills that same list). Taps on the
 * menu, the packages area and the driver call/SMS buttons go to the listener with the row position.
 */
public class PickupHistoryAdapter extends RecyclerView.Adapter<PickupHistoryAdapter.ViewHolder> {

    /**
     * This is the same list object the owner passes in; removeItem mutates it, so the owner sees
     * the removals too.
     */
    private List<PojoPickupHistory> pickups;
    private Context context;
    private ItemClickListener listener;

    public PickupHistoryAdapter(List<PojoPickupHistory> pickups, Context context, ItemClickListener listener) {
        this.pickups = pickups;
        this.context = context;
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The position must be in range, or List.remove throws; removing before notifying keeps
     * getItemCount in step with what RecyclerView expects after the removal.
     */
    public void removeItem(int position) {
        pickups.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_pickup_history, parent, false));
        // The listener is made once per holder, not per bind, and it reads the position at tap
        // time, so it stays right after items above the row are removed.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // NO_POSITION comes while the row is being removed or before its position is
                // known; such taps are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(view, position);
                }
            }
        };
        holder.btnMenu.setOnClickListener(clickListener);
        holder.frameLayoutPickedPackage.setOnClickListener(clickListener);
        holder.imageButtonDriverCall.setOnClickListener(clickListener);
        holder.imageButtonDriverSms.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PojoPickupHistory pickup = pickups.get(position);
        holder.txtAddress.setText(pickup.getAddress());

        // Statuses 0 to 3 are still running; any other is finished or cancelled.
        boolean active;
        try {
            // For example, "2" gives active, "4" or "-1" gives done, and a null or non-numeric
            // status also ends in the catch as done.
            int status = Integer.parseInt(pickup.getStatus());
            active = status >= 0 && status <= 3;
        } catch (NumberFormatException e) {
            active = false;
        }
        holder.txtStatus.setText(active ? R.string.lbl_pickup_status_active : R.string.lbl_pickup_status_done);

        // The driver can only be called or texted once a number is known.
        boolean hasDriver = !TextUtils.isEmpty(pickup.getDriver_phone());
        // Both branches set the text and both button visibilities, so a recycled row never keeps a
        // previous pickup's driver.
        holder.txtDriver.setText(hasDriver ? context.getString(R.string.lbl_pickup_driver, pickup.getDriver_phone())
                : context.getString(R.string.lbl_pickup_no_driver));
        holder.imageButtonDriverCall.setVisibility(hasDriver ? View.VISIBLE : View.GONE);
        holder.imageButtonDriverSms.setVisibility(hasDriver ? View.VISIBLE : View.GONE);

        // Bookings is a comma-separated list of booking codes.
        if (TextUtils.isEmpty(pickup.getBookings())) {
            holder.frameLayoutPickedPackage.setVisibility(View.GONE);
        } else {
            // For example, "A1,B2,C3" gives 3; split drops trailing empty parts, so "A1," counts 1
            // while ",A1" counts 2.
            int count = pickup.getBookings().split(",").length;
            // The count is passed twice: once to pick the plural form and once as the first format
            // argument, with the codes text as the second.
            holder.txtPackages.setText(context.getResources().getQuantityString(R.plurals.lbl_pickup_packages,
                    count, count, pickup.getBookings()));
            holder.frameLayoutPickedPackage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return pickups.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtAddress, txtStatus, txtDriver, txtPackages;
        ImageButton btnMenu, imageButtonDriverCall, imageButtonDriverSms;
        FrameLayout frameLayoutPickedPackage;

        ViewHolder(View view) {
            super(view);
            txtAddress = view.findViewById(R.id.txtPickupAddress);
            txtStatus = view.findViewById(R.id.txtPickupStatus);
            txtDriver = view.findViewById(R.id.txtPickupDriver);
            txtPackages = view.findViewById(R.id.txtPickupPackages);
            btnMenu = view.findViewById(R.id.btnMenu);
            frameLayoutPickedPackage = view.findViewById(R.id.frameLayoutPickedPackage);
            imageButtonDriverCall = view.findViewById(R.id.imageButtonDriverCall);
            imageButtonDriverSms = view.findViewById(R.id.imageButtonDriverSms);
        }
    }
}
