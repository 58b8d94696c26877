// A stand-in for com.google.android.gms.maps.model.Marker (Google Maps SDK), written for this project: a marker GoogleMap.addMarker made.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }
}
