/*
 * Applies AMapOptions to a map delegate and records one application context that is shared across
 * instances. The constructor prepares ResourceUtil2 and the separator line. The no-argument
 * applyOptions uses the stored mapOptions, so mapOptions and mapDelegate must both be set before
 * it has any effect.
 */
package com.amap.api.col.webmap;

import android.content.Context;
import android.os.RemoteException;

import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;

public final class MapViewController implements MapLifecycle {

    public int mapType = 0;
    public int index = 0;
    public AMapOptions mapOptions;
    public MapDelegate mapDelegate;

    public static String separator;
    public static volatile Context applicationContext;

    public MapViewController(int i) {

        ResourceUtil2.init();
        // Java's remainder keeps the sign, so 7 gives 2 while -3 stays -3.
        index = i % 5;

        buildSeparator();
    }

    @Override
    public final void attachContext(Context context) {
        setAppContext(context);
    }

    @Override
    public final void applyOptions() {
        try {
            applyOptions(mapOptions);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setMapType(int i) {
        this.mapType = i;
    }

    public final void applyOptions(AMapOptions aMapOptions) throws RemoteException {
        if (aMapOptions == null || mapDelegate == null) {
            return;
        }

        // The camera is moved first. The rotate, scroll, tilt and zoom flags from the options are
        // then passed to the UI settings, and the map type is set last.
        CameraPosition cameraPosition = aMapOptions.getCamera();
        if (cameraPosition != null) {
            mapDelegate.moveCamera(CameraUpdateFactory.c(cameraPosition));
        }

        UiSettings uiSettings = mapDelegate.getUiSettings();
        uiSettings.a(aMapOptions.getRotateGesturesEnabled());
        uiSettings.b(aMapOptions.getScrollGesturesEnabled());
        uiSettings.c(aMapOptions.getTiltGesturesEnabled());
        uiSettings.d(aMapOptions.getZoomGesturesEnabled());

        mapDelegate.setMapType(aMapOptions.getMapType());
    }

    public static void setAppContext(Context context) {
        if (context != null) {
            // Only the application context is kept, so the static field never holds a
            // shorter-lived context such as an Activity; a null context is ignored.
            applicationContext = context.getApplicationContext();
        }
    }

    public static void buildSeparator() {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // Builds a line of 80 equals signs; if anything fails, separator is left unchanged.
            for (int i = 0; i < 80; i++) {
                stringBuilder.append("=");
            }
            separator = stringBuilder.toString();
        } catch (Throwable e) {
        }
    }
}
