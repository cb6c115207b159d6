/*
 * Robolectric tests of the rate screen. The helper pick fills origin or destination through the
 * area dialog, and the tests then tap plus, minus and check and read the rate rows, toasts and
 * progress bar. Each test works on the field a, so every step acts on the same screen in order.
 * Results of searches and checks are read only after settle().
 */
package id.paket.tiki;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RateTest extends AppTestBase {

    /**
     * JUnit makes a new instance for every test method, so this initializer gives each test its
     * own freshly set-up activity.
     */
    private RateActivity a = Robolectric.buildActivity(RateActivity.class).setup().get();

    /** Taps the origin or destination, types the query and picks the area named so. */
    private void pick(int parent, String query, String name) throws Exception {
        a.findViewById(parent).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editTextArea)).setText(query);
        settle();
        ListView list = d.findViewById(R.id.listViewArea);
        // Items are compared with equals as strings, so the adapter must hold the area names
        // themselves. If none equals name, nothing is clicked, the dialog stays open and the
        // assert below fails.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
        assertFalse(d.isShowing());
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void ratesForThreeKilos() throws Exception {
        pick(R.id.parentOrigin, "Jakarta Pusat", "Jakarta Pusat");
        pick(R.id.parentDestination, "bandung", "Bandung");
        assertEquals("Bandung", text(a.findViewById(R.id.parentDestination), R.id.textViewDestination));
        // Two taps from the starting weight of 1 give the 3 kg in the test name, so each tariff is
        // the rate for three kilos.
        a.findViewById(R.id.buttonPlus).performClick();
        a.findViewById(R.id.buttonPlus).performClick();
        a.findViewById(R.id.buttonCheck).performClick();
        settle();
        ListView list = a.findViewById(R.id.listViewRate);
        String[][] want = {{"ONS", "Rp 66.000", "1 day"}, {"REG", "Rp 36.000", "2 days"}, {"ECO", "Rp 27.000", "4 days"}};
        // getChildCount counts laid-out row views, so the list must have laid out all three rows,
        // in the order ONS, REG, ECO.
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(want[i][0], text(row, R.id.textViewServiceCode));
            assertEquals(want[i][1], text(row, R.id.textViewTariff));
            assertEquals(want[i][2], text(row, R.id.textViewEstDay));
        }
        // The progress bar shown during the check is hidden again once the rates are in.
        assertEquals(View.GONE, a.findViewById(R.id.progressBarRateActivity).getVisibility());
        // the row of a service without an estimate, reused for one with it, shows the estimate
        pick(R.id.parentDestination, "Surabaya", "Surabaya");
        a.findViewById(R.id.buttonCheck).performClick();
        settle();
        // Asking the adapter with a null convertView builds a fresh row for position 3, the fourth
        // service. That same view is then passed back as convertView for position 0.
        View trc = list.getAdapter().getView(3, null, list);
        assertEquals("TRC", text(trc, R.id.textViewServiceCode));
        assertEquals(View.GONE, trc.findViewById(R.id.textViewEstDay).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, trc, list).findViewById(R.id.textViewEstDay).getVisibility());

        // a failed check leaves no row of the earlier one, an area-search error no earlier area
        pick(R.id.parentOrigin, "Medan", "Medan");
        pick(R.id.parentDestination, "Surabaya", "Surabaya");
        a.findViewById(R.id.buttonCheck).performClick();
        settle();
        assertEquals("No service ALL from Medan to Surabaya", ShadowToast.getTextOfLatestToast());
        // getCount reads the adapter, so 0 means the earlier rows were removed, not merely hidden.
        assertEquals(0, list.getCount());
        a.findViewById(R.id.parentOrigin).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editTextArea)).setText("band");
        settle();
        ((EditText) d.findViewById(R.id.editTextArea)).setText("Cimahi");
        settle();
        assertEquals("No area matches Cimahi", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) d.findViewById(R.id.listViewArea)).getCount());
    }

    @Test
    public void noDestinationAndWeightFloor() throws Exception {
        // Minus at the starting weight leaves 1, so the weight does not go below 1.
        a.findViewById(R.id.buttonMinus).performClick();
        assertEquals("1", ((TextView) a.findViewById(R.id.editTextWeight)).getText().toString());
        pick(R.id.parentOrigin, "Jakarta Pusat", "Jakarta Pusat");
        a.findViewById(R.id.buttonCheck).performClick();
        // This is read before settle(): with no destination the check stops at once and never
        // leaves the progress bar visible.
        assertEquals(View.GONE, a.findViewById(R.id.progressBarRateActivity).getVisibility());
        settle();
        assertEquals(a.getString(R.string.msg_rate_choose_areas), ShadowToast.getTextOfLatestToast());
        // A null adapter means no rate list was ever set on the view.
        assertNull(((ListView) a.findViewById(R.id.listViewRate)).getAdapter());
    }
}
