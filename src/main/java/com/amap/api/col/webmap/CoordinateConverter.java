/*
 * Converts between geographic and screen coordinates by asking the JsBridge asynchronously and
 * parsing its JSON reply. Screen values are multiplied by ScreenScale on the way out and divided
 * by it on the way in, so callers work in scaled pixels while the bridge sees unscaled ones.
 */
package com.amap.api.col.webmap;

import android.graphics.Point;
import android.os.RemoteException;
import android.webkit.ValueCallback;

import com.amap.api.maps.AMapCallback;
import com.amap.api.maps.model.LatLng;

final class CoordinateConverter implements ProjectionProvider {

    public JsBridge mapDelegate;
    
    @Override
    public final void toScreenPoint(LatLng latLng, final AMapCallback<Point> callback) throws RemoteException {
        mapDelegate.lngLatToScreen(latLng.latitude, latLng.longitude, new ValueCallback<String>() {
            @Override
            public final void onReceiveValue(String s) {
                try {
                    Point out = JsonCoordinates.parsePoint(s);
                    // With a scale of 1.5, a bridge x of 3 becomes 4.5 and is truncated to 4.
                    out.x = (int)(out.x * ScreenScale.getScale());
                    out.y = (int)(out.y * ScreenScale.getScale());
                    callback.a(out);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.a(null);
                }
            }
        });
    }
    
    @Override
    public final void toLatLng(Point point, final AMapCallback<LatLng> callback) throws RemoteException {
        // A null point returns at once, and the callback is never called.
        if (point == null) return;

        final float x = point.x / ScreenScale.getScale();
        final float y = point.y / ScreenScale.getScale();
        mapDelegate.screenToLngLat(x, y, new ValueCallback<String>() {
            @Override
            public final void onReceiveValue(String s) {
                try {
                    LatLng latLng = JsonCoordinates.parseLatLng(s);
                    callback.a(latLng);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.a(null);
                }
            }
        });
    }
}
