/*
 * Passing the view lets one listener tell apart several controls in a row.
 */
package id.paket.tiki.listener;

import android.view.View;

/**
 * A tap on a list row (or on one of its views) at the adapter position.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
