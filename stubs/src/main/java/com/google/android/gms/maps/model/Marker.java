// Stands in for Play Services' com.google.android.gms.maps.model.Marker (plain map stand-in): made by
// GoogleMap.addMarker, which passes the action that shows its info window.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final Consumer<Marker> infoWindow;

    public Marker(MarkerOptions options, Consumer<Marker> infoWindow) {
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        this.infoWindow = infoWindow;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
        infoWindow.accept(this);
    }
}
