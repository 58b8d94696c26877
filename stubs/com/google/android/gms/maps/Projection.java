// A stand-in for com.google.android.gms.maps.Projection (Google Maps SDK), written for this project: a linear screen-to-map mapping around the camera.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * A snapshot of the camera when GoogleMap.getProjection() was called. The camera target sits at the centre of the
 * map view inside its padding; one pixel spans 360 / (256 * density * 2^zoom) degrees both ways.
 */
public final class Projection {

    private final LatLng target;
    private final double degreesPerPixel;
    private final double centerX;
    private final double centerY;

    Projection(LatLng target, double degreesPerPixel, double centerX, double centerY) {
        this.target = target;
        this.degreesPerPixel = degreesPerPixel;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(target.latitude - (point.y - centerY) * degreesPerPixel,
                target.longitude + (point.x - centerX) * degreesPerPixel);
    }
}
