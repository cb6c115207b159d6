/*
 * Links each of the seven views of a package row to the matching field of its item holder, by id
 * and type, and clears all of them on unbind. The constructor fills every field at once, so a
 * layout missing one of these ids fails when the holder is built, not when a row is bound. unbind
 * may run only once: it nulls target, and a second call throws.
 */
package id.paket.tiki.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.paket.tiki.R;

public class PackageAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private PackageAdapter.ItemViewHolder target;

    public PackageAdapter$ItemViewHolder_ViewBinding(PackageAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // Each lookup is also checked against the expected class, so a view of the wrong type in
        // the layout fails here too.
        target.imgPackage = Utils.findRequiredViewAsType(source, R.id.imgPackage, "field 'imgPackage'", ImageView.class);
        target.txtCode = Utils.findRequiredViewAsType(source, R.id.txtCode, "field 'txtCode'", TextView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
        target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextView.class);
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextView.class);
        target.parentRowPackage = Utils.findRequiredViewAsType(source, R.id.parentRowPackage, "field 'parentRowPackage'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PackageAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgPackage = null;
        target.txtCode = null;
        target.txtName = null;
        target.txtMessage = null;
        target.txtDate = null;
        target.txtStatus = null;
        target.parentRowPackage = null;
    }
}
