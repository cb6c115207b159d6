/*
 * Fills a RecyclerView with tracking events, one row per item of the given list and in list order.
 * Each row shows the event's date, status, name, place and note.
 */
package id.paket.tiki.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.paket.tiki.R;
import id.paket.tiki.pojo.PojoTrackingStatus;

import java.util.List;

/**
 * Rows of tracking statuses: date, status, name, place and note (hidden when empty).
 */
public class TrackingStatusAdapter extends RecyclerView.Adapter<TrackingStatusAdapter.ViewHolder> {

    /**
     * This list may be null; getItemCount then reports zero rows, so binding is never asked for.
     */
    private List<PojoTrackingStatus> statuses;

    public TrackingStatusAdapter(List<PojoTrackingStatus> statuses) {
        this.statuses = statuses;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the parent's context because the adapter keeps none of its own.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tracking_status, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PojoTrackingStatus status = statuses.get(position);
        holder.date.setText(status.getEntryDate());
        holder.status.setText(status.getStatus());
        holder.name.setText(status.getEntryName());
        holder.place.setText(status.getEntryPlace());
        holder.note.setText(status.getNoted());
        // Visibility is set on every bind, in both directions, so a recycled row that hid an empty
        // note shows the next row's note again.
        holder.note.setVisibility(TextUtils.isEmpty(status.getNoted()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return (statuses != null) ? statuses.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, status, name, place, note;

        ViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.textViewTrackingDate);
            status = view.findViewById(R.id.textViewTrackingStatus);
            name = view.findViewById(R.id.textViewTrackingName);
            place = view.findViewById(R.id.textViewTrackingPlace);
            note = view.findViewById(R.id.textViewTrackingNote);
        }
    }
}
