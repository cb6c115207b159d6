/*
 * Supplies a RecyclerView with nine fixed home-menu entries, built once in the constructor as two
 * parallel lists of drawable ids and localized labels kept in the same order. Binding reads both
 * lists by position, then rechecks the last entry against the stored user name so it shows login
 * or logout. Taps on an entry's icon or label are forwarded, with the adapter position, to the one
 * listener set through setOnItemClickListener.
 */
package id.paket.tiki.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import id.paket.tiki.R;
import id.paket.tiki.helper.PreferenceHelper;
import id.paket.tiki.tools.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Parallel to labels: index i here belongs with index i there. getItemCount uses this list's
     * size, so both lists must stay the same length.
     */
    private List<Integer> icons = new ArrayList<>();
    private List<String> labels = new ArrayList<>();

    @Override
    public long getItemId(int pos) {
        // The item id is the drawable resource id at that position, not the position itself.
        return icons.get(pos);
    }

    /**
     * Interface for callbacks to be invoked
     * when a menu item among home menu has been clicked
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // define listener member variable
    OnItemClickListener listener;


    // Assign the listener that will receive the click events
    public void setOnItemClickListener(final OnItemClickListener listener) {
        // May be null, and may be set after the holders exist, because onClick reads this field at
        // the time of each tap; while it is null, taps are ignored.
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createMenuViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds only because createMenuViewHolder is the sole source of holders and makes
        // MenuViewHolder for every view type.
        bindMenuViewHolder((MenuViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // After construction this is always nine.
        return icons.size();
    }

    /**
     * Constructor
     */
    public HomeMenuAdapter(final Context context) {
        this.context = context;

        icons.add(R.drawable.ic_menu_tracking);
        icons.add(R.drawable.ic_menu_nearby);
        icons.add(R.drawable.ic_menu_rate);
        icons.add(R.drawable.ic_menu_booking);
        icons.add(R.drawable.ic_menu_pickup);
        icons.add(R.drawable.ic_menu_postcode);
        icons.add(R.drawable.ic_menu_products);
        icons.add(R.drawable.ic_menu_tooz);
        // This entry must stay last, because bindMenuViewHolder treats position size - 1 as the
        // login/logout slot.
        icons.add(R.drawable.ic_menu_login);

        labels.add(context.getResources().getString(R.string.menu_tracking));
        labels.add(context.getResources().getString(R.string.menu_nearby));
        labels.add(context.getResources().getString(R.string.menu_rate));
        labels.add(context.getResources().getString(R.string.menu_booking));
        labels.add(context.getResources().getString(R.string.menu_pickup));
        labels.add(context.getResources().getString(R.string.menu_postcode));
        labels.add(context.getResources().getString(R.string.menu_products));
        labels.add(context.getResources().getString(R.string.menu_tooz));
        labels.add(context.getResources().getString(R.string.login));
    }

    /**
     * Create new {@link View} and wraps it into a viewholder.
     */
    public MenuViewHolder createMenuViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.home_menu_item, parent, false);
        return new MenuViewHolder(view);
    }

    /**
     * Bind data to {@link View} contained in {@link MenuViewHolder}
     */
    public void bindMenuViewHolder(MenuViewHolder holder, int position) {
        int icon = icons.get(position);
        String label = labels.get(position);

        holder.menuIcon.setImageResource(icon);
        holder.menuLabel.setText(label);

        // The stored name is read on every bind, so the last entry reflects the login state at
        // bind time and changes only when it is bound again.
        String currentUser = PreferenceHelper.getInstance().getString("user_name", "");

        // With nine entries this is position 8. An empty stored name keeps the login icon and
        // label; any other name swaps in the logout icon and string.
        if (position == icons.size() - 1) {
            if (AppUtils.isEmpty(currentUser)) {
                // user not logged in
                holder.menuIcon.setImageResource(R.drawable.ic_menu_login);
                // Sets the login icon and label again for the not-logged-in case.
                holder.menuLabel.setText(label);
            } else {
                // user logged in
                holder.menuIcon.setImageResource(R.drawable.ic_menu_logout);
                holder.menuLabel.setText(R.string.logout);
            }
        }
    }

    /**
     * ViewHolder to hold {@link View}
     * that consists of an icon and a label.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageButton menuIcon;
        public TextView menuLabel;

        public MenuViewHolder(View itemView) {
            super(itemView);

            // Both views get this holder as their click handler, so a tap on either reports the
            // same position.
            menuIcon = itemView.findViewById(R.id.menu_icon);
            menuLabel = itemView.findViewById(R.id.home_menu_lable);

            menuIcon.setOnClickListener(this);
            menuLabel.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the holder is
            // being removed, and that value is passed on unchanged.
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }

    }

}
