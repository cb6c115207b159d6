/*
 * Looks up the header holder's title TextView in the row view and stores it on the holder; unbind
 * then drops that reference and the holder, so a second unbind throws.
 */
package id.paket.tiki.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.paket.tiki.R;

public class PackageAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private PackageAdapter.HeaderViewHolder target;

    public PackageAdapter$HeaderViewHolder_ViewBinding(PackageAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        // Throws if the layout has no TextView with this id; the quoted name is used in that error
        // message.
        target.textViewHeaderTitle = Utils.findRequiredViewAsType(source, R.id.textViewHeaderTitle, "field 'textViewHeaderTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        PackageAdapter.HeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewHeaderTitle = null;
    }
}
