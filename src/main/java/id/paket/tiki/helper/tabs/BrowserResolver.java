/*
 * Asks the PackageManager which activities handle a bare http URL, matches the default handler
 * against that list, and falls back to the list's first entry.
 */
package id.paket.tiki.helper.tabs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class BrowserResolver {

    /**
     * The package of an app that opens http links: the user's default browser when one is set,
     * else the first one found, or null when none is installed.
     */
    public static String resolvePackageName(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        ResolveInfo preferred = pm.resolveActivity(intent, 0);
        List<ResolveInfo> browsers = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : browsers) {
            // Without a default, resolveActivity answers the chooser, which is not in this list.
            if (preferred != null && info.activityInfo.packageName.equals(preferred.activityInfo.packageName)) {
                return preferred.activityInfo.packageName;
            }
        }
        return browsers.isEmpty() ? null : browsers.get(0).activityInfo.packageName;
    }
}
