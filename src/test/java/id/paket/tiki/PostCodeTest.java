/*
 * Searches PostCodeActivity through its keyword field and search button and checks the ListView of
 * matches, the empty-result label, the clipboard copy made by tapping a row and the snackbar or
 * toast shown. search() types the keyword, clicks the button and waits with settle(). snackbar()
 * idles the looper and then reads the design library's snackbar text view. The last test stops the
 * server, so the search request fails.
 */
package id.paket.tiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PostCodeTest extends AppTestBase {

    private PostCodeActivity activity;

    private void search(String keyword) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.editTextTracking)).setText(keyword);
        activity.findViewById(R.id.viewGroupBtnSearch).performClick();
        settle();
    }

    private String snackbar() {
        shadowOf(Looper.getMainLooper()).idle();
        // If no snackbar is showing, the lookup returns null and getText throws a
        // NullPointerException.
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void searchListsMatchesAndTapCopiesAddress() throws Exception {
        activity = Robolectric.buildActivity(PostCodeActivity.class).setup().get();
        search("Sumur Bandung");
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView inflates a new row for position 1 and shows its zip code
        // and area.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("40117", ((TextView) row.findViewById(R.id.textViewZipCode)).getText().toString());
        assertEquals("Merdeka", ((TextView) row.findViewById(R.id.textViewArea)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoDataPostCode).getVisibility());

        list.performItemClick(null, 1, 0);
        // The copied text joins the row's fields as district, city, area and zip code, separated
        // by ", ".
        String address = "Sumur Bandung, Kota Bandung, Merdeka, 40117";
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.msg_snack_copied, address), snackbar());
    }

    @Test
    public void noMatchEmptyKeywordAndServerError() throws Exception {
        activity = Robolectric.buildActivity(PostCodeActivity.class).setup().get();
        search("");
        // An empty keyword shows a snackbar and no dialog at all, so no request was started.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.msg_postcode_field_empty), snackbar());

        search("Atlantis");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoDataPostCode).getVisibility());
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());

        // With the server stopped, the search ends in a toast and the loading dialog is dismissed.
        server.stop();
        search("Braga");
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
