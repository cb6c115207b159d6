package id.paket.tiki.tools;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {
    /**
     * For example, xdpi 320 / 160 gives 2.0, so 24 dp becomes 48 px after rounding.
     */
    public static int dpToPx(Context ctx, int dp) {
        return Math.round(dp * getDensity(ctx));
    }

    // Scale factor taken from the horizontal screen dpi
    private static float getDensity(Context ctx) {
        return ctx.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
    }
}
