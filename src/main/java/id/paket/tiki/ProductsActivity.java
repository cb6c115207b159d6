/*
 * Shows a fixed two-column list of product and service entries and opens a detail dialog when an
 * entry with an image is tapped. onCreate sets up the toolbar and binds the RecyclerView. It then
 * builds the adapter over the items list, attaches a touch listener that indexes that same list by
 * adapter position, and finally fills the list. RecyclerItemTouchListener turns raw touches on the
 * RecyclerView into tap and long-press callbacks, each carrying the touched child view and its
 * adapter position.
 */
package id.paket.tiki;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.paket.tiki.adapter.ProductsAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductsActivity extends AppCompatActivity {

  @BindView(R.id.recyclerViewProducts) RecyclerView recyclerViewProducts;
  /**
   * Filled only by loadProducts. The click handler reads entries by the position the touch
   * listener reports, so the order here must match the rows shown.
   */
  List<ProductsAdapter.ProductItem> items = new ArrayList<>();
  ProductsAdapter adapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_products);
    Toolbar toolbar = findViewById(R.id.toolbar);

    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Must run after setContentView so the view exists, and before recyclerViewProducts is used
    // below, because this call assigns that field.
    ButterKnife.bind(this);

    adapter = new ProductsAdapter(this, items);
    // Two columns laid out vertically; a staggered grid lets cells of different heights pack
    // together.
    StaggeredGridLayoutManager layoutManager =
        new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    recyclerViewProducts.setLayoutManager(layoutManager);
    recyclerViewProducts.setItemAnimator(new DefaultItemAnimator());
    // The application context is used only to build the gesture detector; the dialog below uses
    // the activity itself as its context.
    recyclerViewProducts.addOnItemTouchListener(
        new RecyclerItemTouchListener(getApplicationContext(), recyclerViewProducts,
            new ItemClickListener() {
              @Override public void onItemClick(View view, int position) {
                ProductsAdapter.ProductItem item = items.get(position);
                // Header rows carry no image and open no detail dialog
                if (item.getImageResId() != 0) {
                  AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ProductsActivity.this);
                  alertBuilder.setTitle(item.getTitle());
                  // The subtitle is parsed as HTML so markup in the string resource shows up
                  // formatted. Because the dialog is not cancelable, only the OK button closes it.
                  alertBuilder.setMessage(Html.fromHtml(item.getSubtitle()))
                      .setCancelable(false)
                      .setPositiveButton(getString(R.string.btn_positive_ok),
                          new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialogInterface, int which) {
                              dialogInterface.dismiss();
                            }
                          });
                  AlertDialog productDetailDialog = alertBuilder.create();
                  productDetailDialog.show();
                }
              }

              @Override public void onItemLongClick(View view, int position) {

              }
            }));
    recyclerViewProducts.setAdapter(adapter);

    // Must come after the adapter is created, since loadProducts ends by calling
    // adapter.refresh().
    loadProducts();
  }

  // Up does what Back does.
  @Override public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  /**
   * Adds 15 entries in display order: a header, eight products, a service header, four services,
   * and a closing terms line. The three non-product rows use false, an empty subtitle and image id
   * 0. That 0 is what the click handler checks to skip the dialog.
   */
  private void loadProducts() {
    items.add(new ProductsAdapter.ProductItem(false, getString(R.string.lbl_product_header), "", 0));
    items.add(new ProductsAdapter.ProductItem(true, getString(R.string.product_title_eco),
        getString(R.string.product_content_eco), R.drawable.ic_product_eco));
    items.add(new ProductsAdapter.ProductItem(true, getString(R.string.product_title_hds),
        getString(R.string.product_content_hds), R.drawable.ic_product_hds));
    items.add(new ProductsAdapter.ProductItem(true, getString(R.string.product_title_int),
        getString(R.string.product_content_int), R.drawable.ic_product_int));
    items.add(new ProductsAdapter.ProductItem(true, getString(R.string.product_title_trc),
        getString(R.string.product_content_trc), R.drawable.ic_product_trc));
    items.add(new ProductsAdapter.ProductItem(true, getString(R.string.product_title_ons),
        getString(R.string.product_content_ons), R.drawable.ic_product_ons));
    items.add(new ProductsAdapter.ProductItem(true, getString(R.string.product_title_reg),
        getString(R.string.product_content_reg), R.drawable.ic_product_reg));
    items.add(new ProductsAdapter.ProductItem(true, getString(R.string.product_title_sds),
        getString(R.string.product_content_sds), R.drawable.ic_product_sds));
    items.add(new ProductsAdapter.ProductItem(true, getString(R.string.product_title_tds),
        getString(R.string.product_content_tds), R.drawable.ic_product_tds));
    items.add(new ProductsAdapter.ProductItem(false, getString(R.string.lbl_service_header), "", 0));
    items.add(new ProductsAdapter.ProductItem(true, getString(R.string.service_title_asuransi),
        getString(R.string.service_content_asuransi), R.drawable.ic_service_asuransi));
    items.add(new ProductsAdapter.ProductItem(true, getString(R.string.service_title_packing),
        getString(R.string.service_content_packing), R.drawable.ic_service_packing));
    items.add(new ProductsAdapter.ProductItem(true, getString(R.string.service_title_repack),
        getString(R.string.service_content_repack), R.drawable.ic_service_repack));
    items.add(new ProductsAdapter.ProductItem(true, getString(R.string.service_title_jempol),
        getString(R.string.service_content_jempol), R.drawable.ic_service_jempol));
    items.add(new ProductsAdapter.ProductItem(false, getString(R.string.lbl_products_and_services_term),
        "", 0));
    // Called once, after every entry is added, rather than after each add.
    adapter.refresh();
  }

  /**
   * Callbacks that RecyclerItemTouchListener reports to, each with the touched child view and its
   * adapter position.
   */
  public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
  }

  /**
   * Forwards taps and long presses on RecyclerView children to an {@link ItemClickListener}.
   */
  public static class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * Long presses are reported straight from this detector's listener. Taps are reported by
     * onInterceptTouchEvent, based on what the detector returns.
     */
    private GestureDetector gestureDetector;
    private ItemClickListener clickListener;

    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView,
        final ItemClickListener clickListener) {
      this.clickListener = clickListener;
      gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
        // Returning true makes the detector's onTouchEvent return true for the up event of a tap,
        // which is the signal onInterceptTouchEvent uses to fire onItemClick.
        @Override public boolean onSingleTapUp(MotionEvent e) {
          return true;
        }

        @Override public void onLongPress(MotionEvent e) {
          // The child is looked up at the moment the long press fires. It is null when the press
          // is over empty space, and then no callback is made.
          View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
          if (child != null && clickListener != null) {
            clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
          }
        }
      });
    }

    @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
      View child = rv.findChildViewUnder(e.getX(), e.getY());
      // Because && short-circuits, the detector is fed only events that land on a child while a
      // listener is set. A click fires when it then reports a single tap up.
      if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
        clickListener.onItemClick(child, rv.getChildAdapterPosition(child));
      }
      // Returning false never claims the gesture, so the RecyclerView keeps scrolling and children
      // still get their own touch events.
      return false;
    }

    /**
     * Left empty because RecyclerView sends events here only after onInterceptTouchEvent returns
     * true, which it never does.
     */
    @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
  }
}
