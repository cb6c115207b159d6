package id.paket.tiki;

import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.paket.tiki.adapter.NearbyInfoWindowAdapter;
import id.paket.tiki.api.ApiClient;
import id.paket.tiki.fragment.TouchableMapFragment;
import id.paket.tiki.helper.PermissionHelper;
import id.paket.tiki.pojo.PojoOfficeLocation;
import id.paket.tiki.pojo.PojoOfficeLocationList;
import id.paket.tiki.tools.AppLogger;
import id.paket.tiki.tools.AppUtils;

/**
 * Map of the offices nearest the device's last known location, one marker per office. A marker's
 * snippet "name#phone#address#opening#closing" is what NearbyInfoWindowAdapter shows.
 */
public class NearbyActivity extends AppCompatActivity implements OnMapReadyCallback {

    private final String TAG = "NearbyActivity";

    @BindView(R.id.parentMap)
    FrameLayout parentMap;

    @BindView(R.id.progressBarNearby)
    ProgressBar progressBarNearby;

    GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);
        ButterKnife.bind(this);

        TouchableMapFragment.showIn(this, R.id.parentMap, this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setInfoWindowAdapter(new NearbyInfoWindowAdapter(this));
        // The helper answers through onRequestPermissionsResult, also when everything is granted.
        new PermissionHelper(this).checkPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionHelper.REQ_CODE) {
            showNearbyOffices();
        }
    }

    private void showNearbyOffices() {
        Location location = AppUtils.getLastLocation(this);
        if (location == null) {
            AppUtils.showToast(this, getString(R.string.maps_msg_no_location));
            return;
        }

        AppUtils.log(TAG, "User location: " + location.getLatitude() + ", " + location.getLongitude());
        map.setMyLocationEnabled(true);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(location.getLatitude(), location.getLongitude()), 14f));

        ApiClient.getInstance().getOfficeLocations(location, new ApiClient.ApiCallback<PojoOfficeLocationList>() {
            @Override
            public void onStart(String message) {
                progressBarNearby.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(PojoOfficeLocationList result) {
                progressBarNearby.setVisibility(View.GONE);
                if (result.location == null) return;
                // Markers are added in the server's order, nearest first.
                for (PojoOfficeLocation office : result.location) {
                    map.addMarker(new MarkerOptions()
                            .position(new LatLng(office.lat, office.lon))
                            .title(office.name)
                            .snippet(String.format("%s#%s#%s#%s#%s", office.name, office.phone,
                                    office.address, office.opening, office.closing)));
                }
            }

            @Override
            public void onError(String message) {
                progressBarNearby.setVisibility(View.GONE);
                AppUtils.showToast(NearbyActivity.this, message);
                AppLogger.log(Log.ERROR, "Get office locations failed. Msg: " + message);
            }
        });
    }
}
