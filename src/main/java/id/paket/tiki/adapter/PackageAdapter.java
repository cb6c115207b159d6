/*
 * Shows bookings in a RecyclerView with search: the rows are the bookings field, which is either
 * the caller's full list or the latest filter result. The filter hands its result to onItems,
 * which shows it and, when nothing matched, puts in one placeholder booking with id -99.
 * getItemViewType turns that id into the header type, drawn as a centred no-results line, while
 * other bookings get a package row. addBookings returns to the full list before inserting, so the
 * positions it notifies match what is shown.
 */
package id.paket.tiki.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.paket.tiki.Constants;
import id.paket.tiki.R;
import id.paket.tiki.helper.BookingFilter;
import id.paket.tiki.listener.ItemClickListener;
import id.paket.tiki.listener.ListCallback;
import id.paket.tiki.pojo.PojoBooking;
import id.paket.tiki.tools.AppUtils;
import id.paket.tiki.tools.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable, ListCallback<PojoBooking> {

    /**
     * Both view types are compile-time constants, which the switch statements below need as case
     * labels; 99 marks the header.
     */
    private final int itemViewType = 0;
    private final int headerViewType = 99;
    /**
     * Rows now on screen. After a search this holds the filter's list rather than allBookings, and
     * every position the adapter uses refers to it.
     */
    private List<PojoBooking> bookings = new ArrayList<>();
    private final List<PojoBooking> allBookings;
    private int selectedPosition = -1;
    private ItemClickListener clickListener;
    private Context context;
    private BookingFilter filter;

    /**
     * The given list is kept as is, not copied, so addBookings changes the caller's list too. It is
     * what the filter searches and what showAllBookings shows again.
     */
    public PackageAdapter(Context context, List<PojoBooking> bookings, ItemClickListener clickListener) {
        this.bookings = bookings;
        this.allBookings = bookings;
        this.clickListener = clickListener;
        this.context = context;
    }

    /**
     * position is an index into the full list, so switching back first makes the inserted range
     * match the rows shown. Example: with 3 search rows on screen and 10 bookings in all, adding 2
     * at 0 shows all 12, with the new pair at rows 0 and 1.
     */
    public void addBookings(int position, List<PojoBooking> newItems) {
        int itemCount = newItems.size();
        if (bookings != allBookings) showAllBookings();
        allBookings.addAll(position, newItems);
        notifyItemRangeInserted(position, itemCount);
    }

    /**
     * Drops a search result: the rows are the caller's list again, as it is now.
     */
    public void showAllBookings() {
        bookings = allBookings;
        notifyDataSetChanged();
    }

    public PojoBooking getBooking(int position) {
        return bookings.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The id is compared as text, so a getBookingId of -99 gives "-99" and the header type;
        // any other id gives a package row.
        String id = String.valueOf(bookings.get(position).getBookingId());
        if (id.equals("-99")) {
            return headerViewType;
        } else {
            return itemViewType;
        }
    }

    @Override
    public Filter getFilter() {
        AppUtils.log("PackageAdapter", "Get filter called.");
        // The filter is built once and reused. It searches the caller's list as it is at each
        // search, not the rows of an earlier result.
        if (filter == null) {
            filter = new BookingFilter(allBookings, this);
        }
        return filter;
    }

    @Override
    public void onItems(List<PojoBooking> data) {
        AppUtils.log("PackageAdapter", "Finished filtering Package adapter. Size: " + data.size());
        // The filter's list becomes the rows without a copy. On an empty result that same list
        // gets the placeholder, so getItemCount is 1 and only the no-results header shows.
        bookings = data;

        if (data.isEmpty()) {
            bookings.clear();
            bookings.add(createPlaceholderBooking());
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // default sits before itemViewType and falls through into it, so any type other than 99
        // gets a package row.
        switch (viewType) {
            default:
            case itemViewType:
                View itemView = inflater.inflate(R.layout.item_package, parent, false);
                viewHolder = new ItemViewHolder(itemView);
                break;
            case headerViewType:
                View headerView = inflater.inflate(R.layout.item_header_general, parent, false);
                viewHolder = new HeaderViewHolder(headerView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Uses the type stored on the holder in onCreateViewHolder, so the cast matches the class
        // that was created for it.
        switch (holder.getItemViewType()) {
            default:
            case itemViewType:
                bindItem((ItemViewHolder) holder, position);
                break;
            case headerViewType:
                bindHeader((HeaderViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return bookings != null ? bookings.size() : -1;
    }

    /**
     * position is not used: every header row shows the same centred no-results text, since a
     * header stands for an empty search rather than for a booking's data.
     */
    private void bindHeader(HeaderViewHolder holder, int position) {
        int stringRes = R.string.lbl_no_searching_result;

        try {
            String string = holder.itemView.getContext().getString(stringRes);
            holder.textViewHeaderTitle.setText(string);
            holder.textViewHeaderTitle.setGravity(Gravity.CENTER);

        } catch (IndexOutOfBoundsException | IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }

    }

    private void bindItem(ItemViewHolder holder, int position) {

        // A row whose booking is out of range or lacks data only logs the exception. Views set
        // before the failure keep those values, and the rest keep whatever the reused holder
        // showed before.
        try {
            PojoBooking b = bookings.get(position);
            holder.txtCode.setText(b.getBookingCode());

            CharSequence raw = AppUtils.formatDate(b.getCreatedOn(), context);
            CharSequence text;
            // When the flag is set, the current time is appended to the date
            if (Constants.DISABLED) {
                String time = Calendar.getInstance().getTime().toString();
                text = raw + "#" + time;
            } else {
                text = raw;
            }

            holder.txtDate.setText(text);
            holder.txtName.setText(StringUtils.formatName(b.getToName()));

            String msg = b.getContent();

            // Visibility is set in both branches because holders are reused; otherwise a row could
            // keep the hidden or shown message of the booking bound before it.
            if (AppUtils.isEmpty(msg)) {
                holder.txtMessage.setVisibility(View.GONE);
            } else {
                holder.txtMessage.setVisibility(View.VISIBLE);
                holder.txtMessage.setText(msg);
            }

            // The colour comes from the booking, given the context, and is set on every bind for
            // the same reuse reason.
            int color = b.getStatusTextColor(context);
            holder.txtStatus.setTextColor(color);

            holder.txtStatus.setText(b.getBooking_status_text());

        } catch (IndexOutOfBoundsException | IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    // Booking with id -99 is shown as the "no results" header row
    private PojoBooking createPlaceholderBooking() {
        String empty = "";
        long placeholderId = -99;

        return new PojoBooking(empty, placeholderId,
                empty, empty, empty, empty, empty, empty, empty, empty, empty, empty, empty,
                empty, empty, empty, empty, empty, empty, empty, empty, empty, empty, empty,
                empty, empty, empty, empty, empty, empty, empty, empty, empty, empty, empty);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.imgPackage)
        ImageView imgPackage;

        @BindView(R.id.txtCode)
        TextView txtCode;

        @BindView(R.id.txtName)
        TextView txtName;

        @BindView(R.id.txtMessage)
        TextView txtMessage;

        @BindView(R.id.txtDate)
        TextView txtDate;

        @BindView(R.id.txtStatus)
        TextView txtStatus;

        @BindView(R.id.parentRowPackage)
        LinearLayout parentRowPackage;

        public ItemViewHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
            // Only the row's parent layout takes clicks. The listener gets the position in the
            // rows now shown, which after a search is an index into the result and can be read
            // back with getBooking. During updates that position can be RecyclerView.NO_POSITION.
            parentRowPackage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewHeaderTitle)
        TextView textViewHeaderTitle;

        public HeaderViewHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
        }
    }
}
