package id.paket.tiki.tools;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {
    /**
     * For example, density 2.0 (320 dpi / 160), so 24 dp becomes 48 px after rounding.
     */
    public static int dpToPx(Context ctx, int dp) {
        return Math.round(dp * getDensity(ctx));
    }

    // Scale factor of the display's logical density (dpi / DisplayMetrics.DENSITY_DEFAULT)
    private static float getDensity(Context ctx) {
        return ctx.getResources().getDisplayMetrics().density;
    }
}
