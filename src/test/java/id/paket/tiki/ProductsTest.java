/*
 * Checks ProductsActivity's list of 15 rows. row() binds a new holder outside the list, so the
 * text and style at any position can be read whether or not it is on screen. tap() sends a touch
 * down and up at the centre of a child that is laid out, so it reaches whatever touch handling the
 * list has instead of a plain click. Row 0 opens nothing, row 1 opens an alert with the full title
 * and the HTML content as plain text, and Up finishes the activity. The second test checks that Up
 * also finishes three other screens.
 */
package id.paket.tiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import id.paket.tiki.ui.pickupMap.view.PickupTest;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProductsTest extends AppTestBase {

    private RecyclerView list;

    /** The row as the adapter binds it at this position. */
    private TextView row(int position, int textId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created for the item's view type, so header and product rows are inflated
        // from their own layouts.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView.findViewById(textId);
    }

    private void tap(int position) {
        // findViewByPosition returns null for a position that is not laid out, so only rows on
        // screen can be tapped.
        View child = list.getLayoutManager().findViewByPosition(position);
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, so it is read as a
        // short tap, not a long press or a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsRowsAndOpensProductDialogs() {
        ProductsActivity activity = Robolectric.buildActivity(ProductsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.recyclerViewProducts);
        assertEquals(15, list.getAdapter().getItemCount());
        // Position 9 is a header row styled at size 18 in dark blue; position 14 uses the same
        // view at size 12 in gray.
        TextView header = row(9, R.id.textViewProductsHeader), footer = row(14, R.id.textViewProductsHeader);
        assertEquals(activity.getString(R.string.lbl_service_header), header.getText().toString());
        assertEquals(18f, header.getTextSize(), 0);
        assertEquals(Color.parseColor("#0032ab"), header.getCurrentTextColor());
        assertEquals(12f, footer.getTextSize(), 0);
        assertEquals(Color.GRAY, footer.getCurrentTextColor());
        // Row 1 shows only the first three characters of the product's full title; the dialog
        // shows the full title.
        assertEquals(activity.getString(R.string.product_title_eco).substring(0, 3),
                row(1, R.id.textViewProductsTitle).getText().toString());

        tap(0);
        assertNull(ShadowDialog.getLatestDialog());
        tap(1);
        View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals(Html.fromHtml(activity.getString(R.string.product_content_eco)).toString(),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.product_title_eco),
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upClosesTheOtherScreensToo() throws Exception {
        PickupTest.loginBudi(); // the pickup history shows Up only to a logged-in user
        // Each screen builds and then finishes when the home item is clicked; the class name is
        // the assertion message when one does not.
        for (Class<? extends Activity> screen : Arrays.asList(PostCodeActivity.class, NewAddressBookActivity.class,
                PickupHistoryActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
