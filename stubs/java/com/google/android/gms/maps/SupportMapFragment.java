/*
 * Stand-in for Google Maps' SupportMapFragment, written for this app: the real one is served only
 * on AndroidX fragments and draws through the device's Play services app. Its view is a plain
 * panel that lists one clickable label per marker.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        map = new GoogleMap(panel);
        for (OnMapReadyCallback callback : waiting) {
            getMapAsync(callback);
        }
        waiting.clear();
        return panel;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    /** Hands the callback this fragment's map on the main thread, once its view exists. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // Google Maps throws when getMapAsync is called off the main thread; this stub accepts any
        // thread.
        if (map == null) {
            waiting.add(callback);
            return;
        }
        final GoogleMap ready = map;
        handler.post(() -> callback.onMapReady(ready));
    }
}
