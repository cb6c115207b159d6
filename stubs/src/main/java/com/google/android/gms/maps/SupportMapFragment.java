// Stands in for Play Services' com.google.android.gms.maps.SupportMapFragment (plain map stand-in): shows a
// placeholder view instead of map tiles and hands out one GoogleMap drawing on it.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private FrameLayout placeholder;
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        placeholder = new FrameLayout(inflater.getContext());
        placeholder.setBackgroundColor(0xFFE8E4DA);
        TextView label = new TextView(inflater.getContext());
        label.setText("Map");
        placeholder.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (map != null) {
            map.view = placeholder;
        }
        return placeholder;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pending) {
            deliver(callback);
        }
        pending.clear();
    }

    /** The callback gets the map in a message posted to the main thread once the view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // Nothing checks the calling thread here, unlike Play Services, whose getMapAsync throws
        // IllegalStateException when it is not called on the main thread.
        if (placeholder == null) {
            pending.add(callback);
        } else {
            deliver(callback);
        }
    }

    private void deliver(OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap(placeholder);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
