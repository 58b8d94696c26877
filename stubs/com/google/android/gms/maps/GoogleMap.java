// A stand-in for com.google.android.gms.maps.GoogleMap (Google Maps SDK), written for this project: keeps markers, camera and settings, and draws nothing.
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Camera updates apply at once; an animation's callback gets onFinish after its duration (posted on the main
 * looper), or onCancel when another camera change comes first.
 */
public final class GoogleMap {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMarkerClickListener {
        /** Returning true consumes the click; otherwise the camera moves to the marker. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    private static final int DEFAULT_ANIMATION_MS = 300;

    /** The view the map fills, set by SupportMapFragment; its size is the viewport. */
    View view;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(MIN_ZOOM).build();
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private boolean myLocationEnabled;
    private MapStyleOptions mapStyle;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private CancelableCallback runningCallback;
    private Runnable runningFinish;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        // This always reports success, unlike the SDK, which returns false when the style JSON
        // fails to parse.
        return true;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * No location permission is checked here, unlike the SDK, which throws SecurityException when
     * the app lacks one.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) throw new IllegalArgumentException("MarkerOptions needs a position");
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        cameraPosition = apply(update);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, DEFAULT_ANIMATION_MS, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, DEFAULT_ANIMATION_MS, callback);
    }

    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        cancelAnimation();
        cameraPosition = apply(update);
        if (callback == null) return;
        runningCallback = callback;
        runningFinish = new Runnable() {
            @Override
            public void run() {
                runningCallback = null;
                runningFinish = null;
                callback.onFinish();
            }
        };
        handler.postDelayed(runningFinish, durationMs);
    }

    public Projection getProjection() {
        return new Projection(cameraPosition.target, degreesPerPixel(cameraPosition.zoom),
                paddingLeft + (width() - paddingLeft - paddingRight) / 2.0,
                paddingTop + (height() - paddingTop - paddingBottom) / 2.0);
    }

    /** For tests: clicks a marker as a user tap would. */
    public void clickMarker(Marker marker) {
        if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
            // Only the camera moves here, while the SDK's default also opens the marker's info
            // window.
            animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    /** For tests: the markers added so far, in order. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    private void cancelAnimation() {
        CancelableCallback callback = runningCallback;
        if (callback == null) return;
        handler.removeCallbacks(runningFinish);
        runningCallback = null;
        runningFinish = null;
        callback.onCancel();
    }

    private CameraPosition apply(CameraUpdate update) {
        LatLng target = cameraPosition.target;
        float zoom = cameraPosition.zoom;
        if (update.bounds != null) {
            LatLng southwest = update.bounds.southwest;
            LatLng northeast = update.bounds.northeast;
            double lngSpan = northeast.longitude - southwest.longitude;
            if (lngSpan < 0) lngSpan += 360;
            double latSpan = northeast.latitude - southwest.latitude;
            target = new LatLng((southwest.latitude + northeast.latitude) / 2, southwest.longitude + lngSpan / 2);
            // Fits the bounds into the view inside the map padding and update.padding; a view not yet laid out
            // keeps the zoom.
            double fitWidth = width() - paddingLeft - paddingRight - 2.0 * update.padding;
            double fitHeight = height() - paddingTop - paddingBottom - 2.0 * update.padding;
            // The SDK instead throws IllegalStateException when a bounds update is applied to a
            // map that has no size yet.
            if (fitWidth > 0 && fitHeight > 0) {
                double pixelsPerDegreeAtZoom0 = 256 * density() / 360.0;
                // Latitude and longitude share one pixels-per-degree figure here, whereas the
                // SDK's Mercator projection stretches latitude away from the equator, so fitted
                // zooms can differ from the real map's.
                double scale = Math.min(lngSpan > 0 ? fitWidth / (lngSpan * pixelsPerDegreeAtZoom0) : Double.MAX_VALUE,
                        latSpan > 0 ? fitHeight / (latSpan * pixelsPerDegreeAtZoom0) : Double.MAX_VALUE);
                zoom = (float) (Math.log(scale) / Math.log(2));
            }
        } else {
            if (update.target != null) target = update.target;
            if (update.zoom != null) zoom = update.zoom;
        }
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        return new CameraPosition.Builder().target(target).zoom(zoom).build();
    }

    private double degreesPerPixel(float zoom) {
        return 360.0 / (256 * density() * Math.pow(2, zoom));
    }

    private float density() {
        Resources resources = view != null ? view.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().density;
    }

    private int width() {
        return view != null ? view.getWidth() : 0;
    }

    private int height() {
        return view != null ? view.getHeight() : 0;
    }
}
