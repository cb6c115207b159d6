/*
 * Connects TrackingActivity's view fields to views found under a source view, and releases them on
 * unbind. The constructor resolves each id in turn. Typed lookups cast the result to the field's
 * class and fail when the view is absent or mismatched. unbind clears the stored activity first
 * and then nulls all seven fields, so calling it again throws.
 */
package id.paket.tiki;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TrackingActivity_ViewBinding implements Unbinder {
    private TrackingActivity target;

    public TrackingActivity_ViewBinding(TrackingActivity target, View source) {
        this.target = target;

        // This lookup is untyped, so any View found under viewVerticalLine satisfies the field.
        target.viewVerticalLine = Utils.findRequiredView(source, R.id.viewVerticalLine, "field 'viewVerticalLine'");
        target.imageButtonBack = Utils.findRequiredViewAsType(source, R.id.imageButtonBack, "field 'imageButtonBack'", ImageButton.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewTracking, "field 'mRecyclerView'", RecyclerView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.editTextTracking, "field 'mEditText'", EditText.class);
        target.viewGroupBtnCheck = Utils.findRequiredViewAsType(source, R.id.viewGroupBtnCheck, "field 'viewGroupBtnCheck'", ViewGroup.class);

        // The pager and tab layout are found under the ids container and tabs, which differ from
        // the field names. Renaming those layout ids means editing these two lookups.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        TrackingActivity target = this.target;
        // A repeated unbind is reported as an error rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewVerticalLine = null;
        target.imageButtonBack = null;
        target.mRecyclerView = null;
        target.mEditText = null;
        target.viewGroupBtnCheck = null;
        target.mViewPager = null;
        target.tabLayout = null;
    }
}
