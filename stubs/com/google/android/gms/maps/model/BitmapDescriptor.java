// A stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps SDK), written for this project: holds a marker image.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
