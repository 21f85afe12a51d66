/* Stand-in for Google Maps' CameraUpdate (see SupportMapFragment): holds what the factory was given. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Unlike Google Maps, whose CameraUpdate is opaque, this stub exposes what the factory was given.
 */
public final class CameraUpdate {
    /** Either bounds with padding, or a target with zoom. */
    public final LatLngBounds bounds;
    public final int padding;
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLngBounds bounds, int padding, LatLng target, float zoom) {
        this.bounds = bounds;
        this.padding = padding;
        this.target = target;
        this.zoom = zoom;
    }
}
