package id.paket.tiki.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import id.paket.tiki.customview.TouchLayout;

/**
 * Wraps the map view in a TouchLayout so touches on the map pass through that layout first.
 */
public class TouchableMapFragment extends SupportMapFragment {

    private View mapView;
    private TouchLayout touchLayout;

    /**
     * Adds a map to the container unless the activity has one there already (a recreated activity
     * gets its map fragment back from the fragment manager), then asks it for the map.
     */
    public static void showIn(FragmentActivity activity, int containerId, OnMapReadyCallback callback) {
        TouchableMapFragment mapFragment = (TouchableMapFragment) activity.getSupportFragmentManager().findFragmentById(containerId);
        if (mapFragment == null) {
            mapFragment = new TouchableMapFragment();
            activity.getSupportFragmentManager().beginTransaction().add(containerId, mapFragment).commit();
        }
        mapFragment.getMapAsync(callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle saved) {
        mapView = super.onCreateView(inflater, group, saved);
        touchLayout = new TouchLayout(getActivity());
        touchLayout.addView(mapView);
        return touchLayout;
    }

    @Override
    public View getView() {
        // Returns the inner map view, not the wrapper returned by onCreateView.
        return mapView;
    }
}
