/*
 * Stand-in for Google Maps' GoogleMap (see SupportMapFragment). It keeps the markers, the last
 * camera update and the flags set, shows each marker as a label on the fragment's panel, and
 * gives the my-location listener the device's last known location.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final ViewGroup panel;
    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate camera;
    private boolean indoorEnabled;
    private boolean myLocationEnabled;
    private boolean buildingsEnabled;
    private boolean trafficEnabled;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    GoogleMap(ViewGroup panel) {
        this.panel = panel;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        markers.add(marker);
        TextView label = new TextView(panel.getContext());
        label.setText(marker.getTitle());
        if (options.getIcon() != null) {
            label.setTextColor(Color.HSVToColor(new float[]{options.getIcon().hue, 1, 0.7f}));
        }
        label.setOnClickListener(view -> {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        panel.addView(label);
        return marker;
    }

    public void clear() {
        markers.clear();
        panel.removeAllViews();
    }

    /**
     * This only stores the update for getCameraUpdate, whereas Google Maps moves the camera;
     * nothing on the panel changes.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    /**
     * These three flags are only stored and nothing reads them, whereas in Google Maps they change
     * what the map draws.
     */
    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        showMyLocation();
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /**
     * Google Maps calls this listener on every change of the device's location; this stub calls it
     * at most once per set, with a last known location.
     */
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
        showMyLocation();
    }

    /** Calls back once the panel is laid out. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        panel.post(callback::onMapLoaded);
    }

    /** The markers shown, for a reader of the stand-in. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** The last camera update, for a reader of the stand-in. */
    public CameraUpdate getCameraUpdate() {
        return camera;
    }

    private void showMyLocation() {
        if (!myLocationEnabled || myLocationChangeListener == null) {
            return;
        }
        LocationManager manager = (LocationManager) panel.getContext().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            final Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                final OnMyLocationChangeListener listener = myLocationChangeListener;
                panel.post(() -> listener.onMyLocationChange(location));
                return;
            }
        }
    }
}
