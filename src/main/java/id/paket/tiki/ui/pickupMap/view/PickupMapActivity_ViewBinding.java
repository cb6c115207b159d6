/*
 * Connects PickupMapActivity's search button, address text, use-location button and bottom sheet
 * to views found under the given root, and clears those fields again on unbind. The constructor
 * must run before the activity reads the fields, and unbind may be called only once.
 */
package id.paket.tiki.ui.pickupMap.view;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.paket.tiki.R;

public class PickupMapActivity_ViewBinding implements Unbinder {
    private PickupMapActivity target;

    public PickupMapActivity_ViewBinding(PickupMapActivity target, View source) {
        this.target = target;

        target.imageButtonSearch = Utils.findRequiredViewAsType(source, R.id.imageButtonSearch, "field 'imageButtonSearch'", ImageButton.class);
        target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", TextView.class);
        target.btnUseThisLocation = Utils.findRequiredViewAsType(source, R.id.btnUseThisLocation, "field 'btnUseThisLocation'", FloatingActionButton.class);
        // The bottom sheet is looked up without a type check, so any view type with this ID is
        // accepted.
        target.bottomSheet = Utils.findRequiredView(source, R.id.bottomSheetLocationInfo, "field 'bottomSheet'");
    }

    @Override
    public void unbind() {
        PickupMapActivity target = this.target;
        // A second unbind finds target already null and throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageButtonSearch = null;
        target.txtAddress = null;
        target.btnUseThisLocation = null;
        target.bottomSheet = null;
    }
}
