/* Stand-in for Google Maps' Marker (see SupportMapFragment). */
package com.google.android.gms.maps.model;

public final class Marker {
    /**
     * Fixed here, unlike Google Maps' movable markers.
     */
    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
