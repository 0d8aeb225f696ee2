/*
 * Holds the map's camera values and applies moves to them. moveCamera writes the shared
 * CameraState and then asks the overlay manager to refresh, while updateCamera only writes the
 * state.
 */
package com.amap.api.col.webmap;

import com.amap.api.maps.model.LatLng;

public final class CameraController {

    public OverlayManager overlayManager;
    public CameraState cameraState;


    public final CameraState getCameraState() {
        return cameraState;
    }

    public final void moveCamera(double latitude, double longitude, float zoom, float tilt, float angle) {
        updateCamera(latitude, longitude, zoom, tilt, angle);

        overlayManager.refresh();
    }

    public final void updateCamera(double latitude, double longitude, float zoom, float tilt, float angle) {
        LatLng latLng = this.cameraState.target;
        // The target is replaced only when latitude or longitude differ, so an unchanged position
        // keeps the same LatLng instance. Zoom, tilt and rotation are always overwritten, with no
        // clamping to minZoom or maxZoom.
        if (latLng.latitude != latitude || latLng.longitude != longitude) {
            this.cameraState.target = new LatLng(latitude, longitude);
        }

        this.cameraState.zoom = zoom;
        this.cameraState.tilt = tilt;
        this.cameraState.rotation = angle;
    }
}
