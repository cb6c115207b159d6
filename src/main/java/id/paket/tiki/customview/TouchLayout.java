/*
 * A plain FrameLayout with only the constructor for code, so it cannot be inflated from XML.
 */
package id.paket.tiki.customview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame TouchableMapFragment wraps its map view in; touches pass through it to the map.
 */
public class TouchLayout extends FrameLayout {

    public TouchLayout(Context context) {
        super(context);
    }
}
