package id.paket.tiki.helper.tabs;

import android.app.Activity;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

public class TabLauncher {

    public interface FallbackListener {
        void onFallback(final Activity activity, final Uri url);
    }

    // Opens the url in a resolved browser package, or hands it to the fallback when none is found.
    public static void launch(final Activity activity, final CustomTabsIntent customTabsIntent, final Uri url, final FallbackListener fallbackListener) {
        final String packageName = BrowserResolver.resolvePackageName(activity);
        if (packageName == null) {
            // The fallback is optional. With no browser and no fallback, the call does nothing.
            if (fallbackListener != null)
                fallbackListener.onFallback(activity, url);
        } else {
            // The package is set before launching, so the resolved browser handles the url.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, url);
        }
    }

}
