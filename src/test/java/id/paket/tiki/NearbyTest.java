/*
 * Opens NearbyActivity with every permission from the app's manifest granted and a fixed or absent
 * last-known GPS fix, then inspects the map the activity keeps in its map field. The markers are
 * read from the map's private markers list by reflection. The tests check that the camera centres
 * on the fix, that offices are listed nearest first and what the info window shows, and the toasts
 * shown when there is no fix or the server cannot be reached.
 */
package id.paket.tiki;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NearbyTest extends AppTestBase {

    /** Every manifest permission granted; the device near Monas or nowhere. */
    private static NearbyActivity open(boolean located) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting everything the manifest requests lets the activity pass its permission checks
        // without a request dialog.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        Location location = new Location("gps");
        location.setLatitude(-6.1754);
        location.setLongitude(106.8272);
        // Passing null clears the last-known fix for the gps provider, so the activity finds no
        // location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", located ? location : null);
        NearbyActivity a = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        settle();
        return a;
    }

    /**
     * Reads a private field by name: if it is renamed, NoSuchFieldException is thrown, and the
     * cast assumes the field holds a List of Marker.
     */
    private static List<Marker> markers(NearbyActivity a) throws Exception {
        Field f = GoogleMap.class.getDeclaredField("markers");
        f.setAccessible(true);
        return (List<Marker>) f.get(a.map);
    }

    @Test
    public void officesNearestFirstWithInfoWindow() throws Exception {
        NearbyActivity a = open(true);
        // The camera target is the device's fix itself, not the nearest office.
        assertEquals(new LatLng(-6.1754, 106.8272), a.map.getCameraPosition().target);
        List<Marker> markers = markers(a);
        String[] names = {"Gambir", "Senayan", "Kemang", "Braga", "Tunjungan"};
        assertEquals(names.length, markers.size());
        // The first marker is the office closest to the fix; the names below are asserted in that
        // nearest-first order.
        assertEquals(new LatLng(-6.1767, 106.8306), markers.get(0).getPosition());
        for (int i = 0; i < names.length; i++) assertEquals("Kantor " + names[i], markers.get(i).getTitle());

        // Opening marker 2's info window fills the activity's four info views with that office's
        // name, phone, address and opening hours.
        markers.get(2).showInfoWindow();
        String[] want = {"Kantor Kemang", "021-7190003", "Jl. Kemang Raya 20, Jakarta Selatan", "Open : 09:00 - 18:00"};
        int[] ids = {R.id.tvMapName, R.id.tvMapPhone, R.id.tvMapAddress, R.id.tvMapTime};
        for (int i = 0; i < 4; i++) assertEquals(want[i], ((TextView) a.findViewById(ids[i])).getText().toString());
    }

    @Test
    public void noLocationAndServerError() throws Exception {
        NearbyActivity a = open(false);
        assertEquals(a.getString(R.string.maps_msg_no_location), ShadowToast.getTextOfLatestToast());
        assertTrue(markers(a).isEmpty());

        // Nothing answers there.
        System.setProperty("http.proxyPort", "1");
        a = open(true);
        // The failed request ends in the network-problem toast and the progress bar is hidden
        // again.
        assertEquals(a.getString(R.string.lbl_network_problem_subtitle), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.progressBarNearby).getVisibility());
    }
}
