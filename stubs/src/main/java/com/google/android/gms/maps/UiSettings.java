// Stands in for Play Services' com.google.android.gms.maps.UiSettings (plain map stand-in): the placeholder
// map draws no controls, so these settings have nothing to switch.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
