// Stands in for Play Services' com.google.android.gms.maps.OnMapReadyCallback (plain map stand-in).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
