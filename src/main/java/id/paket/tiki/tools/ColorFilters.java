/*
 * Builds SRC_ATOP PorterDuff color filters from color resources, for tinting drawables or views.
 */
package id.paket.tiki.tools;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;

import id.paket.tiki.R;

public class ColorFilters {

    /**
     * color is a resource id resolved through ContextCompat, not a raw ARGB value. SRC_ATOP paints
     * it only over the source's non-transparent pixels.
     */
    public static PorterDuffColorFilter createColorFilter(Context ctx, int color) {
        return new PorterDuffColorFilter(ContextCompat.getColor(ctx, color), PorterDuff.Mode.SRC_ATOP);
    }

    public static PorterDuffColorFilter createAccentColorFilter(Context ctx) {
        return new PorterDuffColorFilter(ContextCompat.getColor(ctx, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
    }
}
