/*
 * Connects MyBookingsFragment's four view fields to its inflated layout for ButterKnife. The
 * constructor finds each view by id and casts it, failing if one is missing or of another type;
 * unbind nulls those fields and forgets the fragment.
 */
package id.paket.tiki.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.paket.tiki.R;

public class MyBookingsFragment_ViewBinding implements Unbinder {

  private MyBookingsFragment target;

  public MyBookingsFragment_ViewBinding(MyBookingsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tvEmptyBooking = Utils.findRequiredViewAsType(source, R.id.tvEmptyBooking, "field 'tvEmptyBooking'", TextView.class);
    target.btnAddBooking = Utils.findRequiredViewAsType(source, R.id.btnAddBooking, "field 'btnAddBooking'", Button.class);
  }

  @Override
  public void unbind() {
    MyBookingsFragment target = this.target;
    // A second unbind throws, since the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.swipeRefresh = null;
    target.tvEmptyBooking = null;
    target.btnAddBooking = null;
  }
}
