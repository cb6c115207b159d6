/*
 * Builds the inner contents of a Google Maps marker info window from the marker's snippet.
 * Returning null from getInfoWindow makes the map keep its default frame and call getInfoContents,
 * which inflates a layout and fills four text views from '#'-separated fields.
 */
package id.paket.tiki.adapter;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import id.paket.tiki.NearbyActivity;
import id.paket.tiki.R;

public class NearbyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private NearbyActivity activity;

    public NearbyInfoWindowAdapter(NearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Null tells the map to draw its default window frame and ask getInfoContents for the
        // body.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View info = activity.getLayoutInflater().inflate(
                R.layout.item_info_window, null);

        TextView tvOfficeName = info
                .findViewById(R.id.tvMapName);
        TextView tvOfficePhone = info
                .findViewById(R.id.tvMapPhone);
        TextView tvOfficeAddress = info
                .findViewById(R.id.tvMapAddress);
        TextView tvOfficeTime = info
                .findViewById(R.id.tvMapTime);

        // The snippet must hold at least five fields: name, phone, address, opening time, closing
        // time. For example "A#1#B#08:00#17:00" shows "Open : 08:00 - 17:00". Fewer fields throw
        // ArrayIndexOutOfBoundsException.
        String[] arrOfStr = marker.getSnippet().split("#");

        String name = arrOfStr[0];
        String phone = arrOfStr[1];
        String address = arrOfStr[2];

        String time = String.format("Open : %s - %s", arrOfStr[3], arrOfStr[4]);

        tvOfficeName.setText(name);
        tvOfficePhone.setText(phone);
        tvOfficeAddress.setText(address);
        tvOfficeTime.setText(time);

        return info;
    }

}
