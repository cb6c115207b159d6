/*
 * Checks every permission the app's manifest requests and asks the user for any not yet granted,
 * reporting back through the activity's own onRequestPermissionsResult with REQ_CODE.
 * checkPermissions fills the shared deniedPermissions list through checkPermission. It then takes
 * one of three paths: requestOrOpenSettings, a direct request, or an immediate grant report when
 * nothing is denied.
 */
package id.paket.tiki.helper;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public static final int REQ_CODE = 123;
    private AppCompatActivity activity;
    private final List<String> deniedPermissions = new ArrayList<>();

    public PermissionHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void checkPermissions() {
        List<String> deniedPermissionsHuman = new ArrayList<>();
        // Cleared first so a repeated check does not carry over permissions granted since the last
        // call.
        deniedPermissions.clear();
        try {
            PackageInfo info;
            info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermission = info.requestedPermissions;
            if (requestedPermission != null) {
                for (String permission : requestedPermission) {
                    if (!checkPermission(deniedPermissions, permission)) {
                        // Keeps only the text after the last dot, so android.permission.CAMERA
                        // becomes CAMERA.
                        deniedPermissionsHuman.add(permission.substring(permission.lastIndexOf(".") + 1));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // At least one permission is denied; the settings-or-request path is taken when any of
        // them had no rationale to show, otherwise a plain request is made.
        if (deniedPermissions.size() > 0) {
            if (deniedPermissionsHuman.size() > 0) {
                String msg = "You have to allow permission to " + deniedPermissionsHuman.get(0);
                for (int i = 1; i < deniedPermissionsHuman.size(); i++) {
                    msg += (", " + deniedPermissionsHuman.get(i));
                }
                requestOrOpenSettings();
            } else {
                ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), REQ_CODE);
            }
        } else {
            // Nothing is denied, so the handler is called directly with an empty permission array
            // and a single GRANTED result; the handler must not expect the two arrays to match in
            // length.
            activity.onRequestPermissionsResult(REQ_CODE, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        }
    }

    private void requestOrOpenSettings() {
        // From API 23 the activity requests every denied permission; below that, runtime requests
        // do not apply, so the app's details page in system settings is opened instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), REQ_CODE);
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    // Returns false when the permission is denied and no rationale should be shown.
    private boolean checkPermission(List<String> deniedPermissions, String permission) {

        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(permission);
            return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);

        }
        return true;
    }


}
