/*
 * Connects the activity's annotated view fields to views in its layout and later clears them;
 * ButterKnife.bind(this) in the activity relies on this class. The constructor looks up each view
 * by id in source, checks its type, and stores it on target. unbind sets every field it assigned
 * back to null and drops its own reference, so each binding can be undone only once.
 */
package id.paket.tiki;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.paket.tiki.customview.ExpandableHeightListView;

public class BookingDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private BookingDetailActivity target;

    /**
     * Utils.findRequiredViewAsType throws when an id is missing or the view has another type, so a
     * layout change that drops one of these ids fails here rather than later in bindBooking.
     */
    public BookingDetailActivity_ViewBinding(BookingDetailActivity target, View source) {
        this.target = target;

        // Description strings such as "field 'txtBookingCode'" are used only in the error message
        // when a lookup fails.
        target.txtBookingCode = Utils.findRequiredViewAsType(source, R.id.txtBookingCode, "field 'txtBookingCode'", TextView.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextView.class);
        // imgBarcode is looked up as required, so the layout must contain this id even though
        // bindBooking never writes to it.
        target.imgBarcode = Utils.findRequiredViewAsType(source, R.id.imgBarcode, "field 'imgBarcode'", ImageView.class);
        target.txtFromName = Utils.findRequiredViewAsType(source, R.id.txtFromName, "field 'txtFromName'", TextView.class);
        target.txtFromPhone = Utils.findRequiredViewAsType(source, R.id.txtFromPhone, "field 'txtFromPhone'", TextView.class);
        target.txtFromEmail = Utils.findRequiredViewAsType(source, R.id.txtFromEmail, "field 'txtFromEmail'", TextView.class);
        target.txtFromAddress = Utils.findRequiredViewAsType(source, R.id.txtFromAddress, "field 'txtFromAddress'", TextView.class);
        target.txtFromDaerah = Utils.findRequiredViewAsType(source, R.id.txtFromDaerah, "field 'txtFromDaerah'", TextView.class);
        target.txtFromCityZip = Utils.findRequiredViewAsType(source, R.id.txtFromCityZip, "field 'txtFromCityZip'", TextView.class);
        target.txtToName = Utils.findRequiredViewAsType(source, R.id.txtToName, "field 'txtToName'", TextView.class);
        target.txtToPhone = Utils.findRequiredViewAsType(source, R.id.txtToPhone, "field 'txtToPhone'", TextView.class);
        target.txtToEmail = Utils.findRequiredViewAsType(source, R.id.txtToEmail, "field 'txtToEmail'", TextView.class);
        target.txtToAddress = Utils.findRequiredViewAsType(source, R.id.txtToAddress, "field 'txtToAddress'", TextView.class);
        target.txtToDaerah = Utils.findRequiredViewAsType(source, R.id.txtToDaerah, "field 'txtToDaerah'", TextView.class);
        target.txtToCityZip = Utils.findRequiredViewAsType(source, R.id.txtToCityZip, "field 'txtToCityZip'", TextView.class);
        target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextView.class);
        target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
        target.txtNote = Utils.findRequiredViewAsType(source, R.id.txtNote, "field 'txtNote'", TextView.class);
        target.txtVendorName = Utils.findRequiredViewAsType(source, R.id.txtVendorName, "field 'txtVendorName'", TextView.class);
        target.txtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'txtType'", TextView.class);
        target.txtBerat = Utils.findRequiredViewAsType(source, R.id.txtBerat, "field 'txtBerat'", TextView.class);
        target.txtVolume = Utils.findRequiredViewAsType(source, R.id.txtVolume, "field 'txtVolume'", TextView.class);
        target.txtVolumetricWeight = Utils.findRequiredViewAsType(source, R.id.txtVolumetricWeight, "field 'txtVolumetricWeight'", TextView.class);
        target.txtETA = Utils.findRequiredViewAsType(source, R.id.txtETA, "field 'txtETA'", TextView.class);
        target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txtPrice, "field 'txtPrice'", TextView.class);
        target.parentVendor = Utils.findRequiredViewAsType(source, R.id.parentVendor, "field 'parentVendor'", CardView.class);
        // lvHistory must be an ExpandableHeightListView; a plain ListView with this id fails the
        // type check.
        target.lvHistory = Utils.findRequiredViewAsType(source, R.id.lvHistory, "field 'lvHistory'", ExpandableHeightListView.class);
        target.parentHistory = Utils.findRequiredViewAsType(source, R.id.parentHistory, "field 'parentHistory'", CardView.class);
    }

    /**
     * Reverses the constructor so the activity no longer holds these views after unbinding.
     */
    @Override
    public void unbind() {
        BookingDetailActivity target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields so any later call fails at the check above.
        this.target = null;

        // Activity code that touches these views after unbind gets null and would throw a
        // NullPointerException.
        target.txtBookingCode = null;
        target.txtStatus = null;
        target.imgBarcode = null;
        target.txtFromName = null;
        target.txtFromPhone = null;
        target.txtFromEmail = null;
        target.txtFromAddress = null;
        target.txtFromDaerah = null;
        target.txtFromCityZip = null;
        target.txtToName = null;
        target.txtToPhone = null;
        target.txtToEmail = null;
        target.txtToAddress = null;
        target.txtToDaerah = null;
        target.txtToCityZip = null;
        target.txtMessage = null;
        target.txtContent = null;
        target.txtNote = null;
        target.txtVendorName = null;
        target.txtType = null;
        target.txtBerat = null;
        target.txtVolume = null;
        target.txtVolumetricWeight = null;
        target.txtETA = null;
        target.txtPrice = null;
        target.parentVendor = null;
        target.lvHistory = null;
        target.parentHistory = null;
    }
}
