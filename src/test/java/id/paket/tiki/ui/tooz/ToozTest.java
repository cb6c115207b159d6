/*
 * Tests ToozActivity's web page. With a customer id and password stored in preferences, it loads
 * the partner URL with those values as request headers; without them it closes at once. The test
 * calls the page's WebViewClient callbacks by hand to check that a loading dialog shows while a
 * page loads and hides on finish or on an error, without closing the screen.
 */
package id.paket.tiki.ui.tooz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import id.paket.tiki.R;
import id.paket.tiki.AppTestBase;
import id.paket.tiki.helper.PreferenceHelper;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ToozTest extends AppTestBase {

    @Test
    public void loggedInLoadsPageWithHeaders() {
        PreferenceHelper.getInstance().putString("tooz_customer_id", "C-17");
        PreferenceHelper.getInstance().putString("tooz_pwd_md5", "5f4dcc3b");
        ToozActivity activity = Robolectric.buildActivity(ToozActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.wvTooz);
        assertEquals("http://partner.example:3000", shadowOf(web).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        assertEquals("C-17", headers.get("customerid"));
        assertEquals("5f4dcc3b", headers.get("password"));
        // Only the header's presence is checked, not its value.
        assertTrue(headers.containsKey("X-Requested-With"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "http://partner.example:3000/", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        client.onPageFinished(web, "http://partner.example:3000/");
        assertFalse(loading.isShowing());
        // The same dialog object shows again on the next page start.
        client.onPageStarted(web, "http://partner.example:3000/b", null);
        assertTrue(loading.isShowing());
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "http://partner.example:3000/b");
        assertFalse(loading.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void notLoggedInCloses() {
        // With no stored customer id, setup ends with the activity already finishing.
        assertTrue(Robolectric.buildActivity(ToozActivity.class).setup().get().isFinishing());
    }
}
