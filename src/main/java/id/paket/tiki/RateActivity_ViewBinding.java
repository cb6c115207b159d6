/*
 * Connects RateActivity's view fields to views inside an inflated layout, and later clears them.
 * The constructor looks up each required view by id and casts it to the field's declared type.
 * Utils.findRequiredViewAsType fails when a view is missing or has the wrong class, and its
 * message names the field quoted beside the id. unbind sets the same ten fields back to null so
 * the activity no longer holds the views.
 */
package id.paket.tiki;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.paket.tiki.customview.ExpandableHeightListView;

public class RateActivity_ViewBinding implements Unbinder {
    private RateActivity target;

    public RateActivity_ViewBinding(RateActivity target, View source) {
        this.target = target;

        // Lookups run in declaration order. The first missing or mistyped id stops binding, and
        // the fields after it stay unassigned.
        target.parentOrigin = Utils.findRequiredViewAsType(source, R.id.parentOrigin, "field 'parentOrigin'", ViewGroup.class);
        target.textViewOrigin = Utils.findRequiredViewAsType(source, R.id.textViewOrigin, "field 'textViewOrigin'", TextView.class);
        target.parentDestination = Utils.findRequiredViewAsType(source, R.id.parentDestination, "field 'parentDestination'", ViewGroup.class);
        target.textViewDestination = Utils.findRequiredViewAsType(source, R.id.textViewDestination, "field 'textViewDestination'", TextView.class);
        target.mTextWeight = Utils.findRequiredViewAsType(source, R.id.editTextWeight, "field 'mTextWeight'", EditText.class);
        // listViewRate must be an ExpandableHeightListView or one of its subclasses. A plain
        // ListView in the layout fails this cast.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listViewRate, "field 'mListView'", ExpandableHeightListView.class);
        target.mProgressBarRateActivity = Utils.findRequiredViewAsType(source, R.id.progressBarRateActivity, "field 'mProgressBarRateActivity'", ProgressBar.class);
        target.buttonPlus = Utils.findRequiredViewAsType(source, R.id.buttonPlus, "field 'buttonPlus'", Button.class);
        target.buttonMinus = Utils.findRequiredViewAsType(source, R.id.buttonMinus, "field 'buttonMinus'", Button.class);
        target.buttonCheck = Utils.findRequiredViewAsType(source, R.id.buttonCheck, "field 'buttonCheck'", Button.class);
    }

    @Override
    public void unbind() {
        RateActivity target = this.target;
        // A second unbind finds target already null and throws. Each binding must therefore be
        // unbound exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared. After this line the binding no
        // longer points at the activity.
        this.target = null;

        target.parentOrigin = null;
        target.textViewOrigin = null;
        target.parentDestination = null;
        target.textViewDestination = null;
        target.mTextWeight = null;
        target.mListView = null;
        target.mProgressBarRateActivity = null;
        target.buttonPlus = null;
        target.buttonMinus = null;
        target.buttonCheck = null;
    }
}
