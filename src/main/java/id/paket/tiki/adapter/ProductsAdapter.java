/*
 * Shows one flat list of ProductItem as a mix of header rows and product cells. The view type
 * comes from the item itself: an image resource id of 0 marks a header, and any other id marks a
 * product. Header titles are rendered as HTML, styled either as a small grey footer or as a large
 * blue header depending on their length. Under a StaggeredGridLayoutManager, each item's halfSpan
 * flag decides whether it takes one column or the full row.
 */
package id.paket.tiki.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import id.paket.tiki.R;
import id.paket.tiki.tools.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Headers use view type 0 and products use 1; see getItemViewType.
     */
    private final int headerViewType = 0;

    private List<ProductItem> products = new ArrayList<>();
    private Context context;

    public ProductsAdapter(final Context context, final List<ProductItem> products) {
        // The caller's list is kept by reference, so later changes to it appear after refresh().
        this.products = products;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        AppUtils.log("ViewType", "No: " + viewType);
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;

        if (viewType != headerViewType) {
            View view = inflater.inflate(R.layout.item_products, parent, false);
            viewHolder = new ProductViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_products_header, parent, false);
            viewHolder = new HeaderViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The item is fetched here because both the header title and the span setting below need
        // it.
        final ProductItem product = products.get(position);

        final int type = holder.getItemViewType();
        if (type != headerViewType) {
            bindProductViewHolder((ProductViewHolder) holder, position);
        } else {
            bindHeaderViewHolder((HeaderViewHolder) holder, product.getTitle());
        }

        // This is required for making a full-span
        final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Only staggered-grid layout params have a full-span setting; with any other layout
        // manager this step is skipped.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            final StaggeredGridLayoutManager.LayoutParams staggeredLayoutParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            // halfSpan true gives one column; false makes the item stretch across every column.
            staggeredLayoutParams.setFullSpan(!product.isHalfSpan());
            holder.itemView.setLayoutParams(staggeredLayoutParams);
        }
    }

    private void bindProductViewHolder(final ProductViewHolder holder,
                                       final int position) {
        final ProductItem product = products.get(position);

        String title = product.getTitle();

        holder.imageView.setImageResource(product.getImageResId());

        // Titles are cut by list position, so this depends on the order the caller builds the list
        // in. Positions 1–8 keep the first 3 characters ("ABCDEF" becomes "ABC") and position 12
        // keeps 6. A shorter title at those positions makes substring throw
        // StringIndexOutOfBoundsException.
        if (position >= 1 && position <= 8) {
            title = title.substring(0, 3);
            holder.titleText.setText(title);
        } else if (position == 12) {
            title = title.substring(0, 6);
            holder.titleText.setText(title);
        } else {
            holder.titleText.setText(title);
        }
    }

    private void bindHeaderViewHolder(final HeaderViewHolder holder,
                                      final String title) {
        // Titles longer than 25 characters are styled as footers in grey at 12sp; for example, a
        // 30-character title lands here. Titles of 25 characters or fewer are styled as headers in
        // blue at 18sp.
        if (title.length() > 25) {
            AppUtils.log("Update", "Footer");
            holder.getTitleView().setTextSize(12);
            holder.getTitleView().setTextColor(Color.GRAY);
            holder.getTitleView().setText(Html.fromHtml(title));
        } else {
            AppUtils.log("Update", "Header");
            holder.getTitleView().setTextSize(18);
            holder.getTitleView().setTextColor(Color.parseColor("#0032ab"));
            holder.getTitleView().setText(Html.fromHtml(title));
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Rebinds every row, which also recomputes view types and spans.
     */
    public void refresh() { notifyDataSetChanged(); }

    @Override
    public int getItemViewType(int position) {
        // Only headers have no drawable
        return products.get(position).imageResId == 0 ? headerViewType : 1;
    }

    /**
     * Product object
     */
    public static class ProductItem {

        private String title;
        private String subtitle;
        private boolean halfSpan;
        private int imageResId;

        /**
         * Header items are built with imageResId 0. halfSpan is the first argument, and only
         * staggered-grid layouts read it.
         */
        public ProductItem(final boolean halfSpan, final String title,
                           final String subtitle, final int imageResId) {
            this.halfSpan = halfSpan;
            this.title = title;
            this.subtitle = subtitle;
            this.imageResId = imageResId;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public boolean isHalfSpan() {
            return halfSpan;
        }

        public int getImageResId() {
            return imageResId;
        }
    }

    /**
     * Product ViewHolder
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private ImageView imageView;

        public ProductViewHolder(final View view) {
            super(view);
            titleText = view
                    .findViewById(R.id.textViewProductsTitle);
            imageView = view
                    .findViewById(R.id.imageViewProductImage);
        }
    }

    /**
     * Header ViewHolder
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public HeaderViewHolder(final View view) {
            super(view);

            titleView = view
                    .findViewById(R.id.textViewProductsHeader);
        }

        public TextView getTitleView() {
            return titleView;
        }
    }
}
