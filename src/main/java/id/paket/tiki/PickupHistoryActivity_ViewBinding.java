/*
 * Wires the activity's three view fields to views looked up by id under the given root, and each
 * lookup fails if its view is missing or has the wrong type. unbind nulls the same fields and
 * drops the target, so a second unbind throws IllegalStateException.
 */
package id.paket.tiki;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PickupHistoryActivity_ViewBinding implements Unbinder {
  private PickupHistoryActivity target;

  public PickupHistoryActivity_ViewBinding(PickupHistoryActivity target, View source) {
    this.target = target;

    target.rvPickupHistory = Utils.findRequiredViewAsType(source, R.id.rvPickupHistory, "field 'rvPickupHistory'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'txtInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    PickupHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails fast.
    this.target = null;

    target.rvPickupHistory = null;
    target.swipeRefreshLayout = null;
    target.txtInfo = null;
  }
}
