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

public class NearbyTest extends TikiTestBase {

    /** All manifest permissions granted, the device at lat,lon unless null. */
    private static NearbyActivity open(Double lat, Double lon) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        if (lat != null) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(lat);
            l.setLongitude(lon);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        }
        NearbyActivity a = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        settle();
        return a;
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(NearbyActivity a) throws Exception {
        Field f = GoogleMap.class.getDeclaredField("markers");
        f.setAccessible(true);
        return (List<Marker>) f.get(a.map);
    }

    private static String text(NearbyActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void officesNearestFirstWithInfoWindow() throws Exception {
        NearbyActivity a = open(-6.1754, 106.8272);
        assertEquals(new LatLng(-6.1754, 106.8272), a.map.getCameraPosition().target);
        List<Marker> markers = markers(a);
        String[] names = {"Gambir", "Senayan", "Kemang", "Braga", "Tunjungan"};
        assertEquals(names.length, markers.size());
        assertEquals(new LatLng(-6.1767, 106.8306), markers.get(0).getPosition());
        for (int i = 0; i < names.length; i++) assertEquals("Kantor " + names[i], markers.get(i).getTitle());
        assertEquals(View.GONE, a.findViewById(R.id.progressBarNearby).getVisibility());

        markers.get(2).showInfoWindow();
        assertEquals("Kantor Kemang", text(a, R.id.tvMapName));
        assertEquals("021-7190003", text(a, R.id.tvMapPhone));
        assertEquals("Jl. Kemang Raya 20, Jakarta Selatan", text(a, R.id.tvMapAddress));
        assertEquals("Open : 09:00 - 18:00", text(a, R.id.tvMapTime));
    }

    @Test
    public void noLocationAndServerError() throws Exception {
        NearbyActivity a = open(null, null);
        assertEquals(a.getString(R.string.maps_msg_no_location), ShadowToast.getTextOfLatestToast());
        assertTrue(markers(a).isEmpty());
        assertEquals(new LatLng(0, 0), a.map.getCameraPosition().target);

        // Nothing answers at the server's address.
        System.setProperty("http.proxyPort", "1");
        a = open(-6.1754, 106.8272);
        assertEquals(a.getString(R.string.lbl_network_problem_subtitle), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.progressBarNearby).getVisibility());
        assertTrue(markers(a).isEmpty());
    }
}
