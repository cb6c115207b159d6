/*
 * Sets TrackingResultFragment's recyclerViewTracking from the given root view on construction and
 * sets it back to null on unbind. The target is cleared first, so a second unbind throws
 * IllegalStateException.
 */
package id.paket.tiki.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.paket.tiki.R;

public class TrackingResultFragment_ViewBinding implements Unbinder {
    private TrackingResultFragment target;

    public TrackingResultFragment_ViewBinding(TrackingResultFragment target, View source) {
        this.target = target;

        target.recyclerViewTracking = Utils.findRequiredViewAsType(source, R.id.recyclerViewTracking, "field 'recyclerViewTracking'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TrackingResultFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewTracking = null;
    }
}
