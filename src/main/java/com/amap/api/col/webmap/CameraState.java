/*
 * Mutable camera values shared through CameraController, with zoom bounds that default to 3 and
 * 20.
 */
package com.amap.api.col.webmap;

import com.amap.api.maps.model.LatLng;

public final class CameraState {

    public LatLng target = new LatLng(39.90923, 116.397428, false);

    public float zoom = 10;

    public float rotation = 0;

    public float tilt = 0;

    public float maxZoom = 20f;

    public float minZoom = 3f;
}
