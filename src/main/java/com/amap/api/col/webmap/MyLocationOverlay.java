/*
 * Tracks the location marker and accuracy circle, and moves the camera to the stored location. The
 * static accessors are how the animation listeners reach the marker, the circle and the move
 * method. The evaluator interpolates positions for those animations.
 */
package com.amap.api.col.webmap;

import android.animation.TypeEvaluator;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public final class MyLocationOverlay {

    public MapDelegate map;
    public Marker locationMarker;
    public Circle accuracyCircle;
    public LatLng location;
    public boolean locationMoved;
    public boolean locationEnabled;
    public boolean followMode;

    public static void moveMapToLocationFrom(MyLocationOverlay overlay) {
        overlay.moveMapToLocation();
    }

    public static Circle getAccuracyCircle(MyLocationOverlay overlay) {
        return overlay.accuracyCircle;
    }

    public static Marker getLocationMarker(MyLocationOverlay overlay) {
        return overlay.locationMarker;
    }

    public final void moveMapToLocation() {
        if (location == null) {
            return;
        }

        if (!locationEnabled) {
            return;
        }

        // Once locationMoved is true, follow mode skips any further moves; without follow mode,
        // every call moves the camera.
        if (followMode && locationMoved) {
            return;
        }

        // The flag is set before the camera change, so it stays set even if that change throws.
        locationMoved = true;

        try {
            map.changeCamera(CameraUpdateFactory.b(location));

        } catch (Throwable th) {
            ErrorReporter.reportException(th, "MyLocationOverlay", "moveMapToLocation");
            th.printStackTrace();
        }
    }

    public static final class LatLngEvaluator implements TypeEvaluator {

        @Override
        public final Object evaluate(float fraction, Object startValue, Object endValue) {
            LatLng start = (LatLng) startValue;
            // Longitude is interpolated without wrapping, so going from 170 to -170 at fraction
            // 0.5 gives 0.
            LatLng end = (LatLng) endValue;
            // Linear interpolation: fraction = 0.5 from (0, 0) to (10, 20) gives (5, 10).
            return new LatLng(start.latitude + ((end.latitude - start.latitude) * (double) fraction), start.longitude + ((end.longitude - start.longitude) * (double) fraction));
        }
    }
}
