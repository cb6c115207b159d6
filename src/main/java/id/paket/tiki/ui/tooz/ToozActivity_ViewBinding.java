/*
 * Assigns ToozActivity's web view field from the layout and sets it to null again on unbind. The
 * constructor must run before onCreate uses the web view.
 */
package id.paket.tiki.ui.tooz;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.paket.tiki.R;

import im.delight.android.webview.AdvancedWebView;

public class ToozActivity_ViewBinding implements Unbinder {
    private ToozActivity target;

    public ToozActivity_ViewBinding(ToozActivity target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.wvTooz, "field 'mWebView'", AdvancedWebView.class);
    }

    @Override
    public void unbind() {
        ToozActivity target = this.target;
        // Calling unbind a second time throws instead of clearing an already released binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
    }
}
