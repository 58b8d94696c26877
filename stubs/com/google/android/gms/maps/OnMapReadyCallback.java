// A stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps SDK), written for this project.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
