/*
 * Reserves room under each item in getItemOffsets and paints the divider drawable into that room
 * in onDraw; both use dividerHeight, so the space and the drawing agree.
 */
package id.paket.tiki.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider (android.R.attr.listDivider) between the items of a vertical
 * list; orientation is LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0, nothing drawn).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        // A theme without this attribute leaves divider null, which makes the height zero and
        // turns the decoration off.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    private int dividerHeight() {
        // The height is at least one pixel, since a drawable with no intrinsic height returns -1
        // and would leave no room.
        return divider == null || orientation != LinearLayoutManager.VERTICAL ? 0 : Math.max(divider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int height = dividerHeight();
        if (height == 0) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Below every child but the last.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // Adding the bottom margin and the translation keeps the line under a child that has a
            // margin or is moving during an animation.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                    + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
        }
    }
}
