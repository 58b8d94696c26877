// A stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps SDK), written for this project: a camera change that GoogleMap applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    /** Null keeps the current target. */
    final LatLng target;
    /** Null keeps the current zoom. */
    final Float zoom;
    /** When set, the camera centres on these bounds and zooms to fit them, padding pixels in from each edge. */
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
