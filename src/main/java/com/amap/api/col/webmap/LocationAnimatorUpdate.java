/*
 * Animator callback that moves the location overlay's accuracy circle, and then its marker, to
 * each interpolated LatLng frame. Nothing moves while the circle is null, and any failure is
 * printed so the animation keeps running.
 */
package com.amap.api.col.webmap;

import android.animation.ValueAnimator;

import com.amap.api.maps.model.LatLng;

final class LocationAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {

    public MyLocationOverlay owner;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        try {
            if (MyLocationOverlay.getAccuracyCircle(owner) != null) {

                LatLng latLng = (LatLng) valueAnimator.getAnimatedValue();
                MyLocationOverlay.getAccuracyCircle(owner).c(latLng);

                MyLocationOverlay.getLocationMarker(owner).i(latLng);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
