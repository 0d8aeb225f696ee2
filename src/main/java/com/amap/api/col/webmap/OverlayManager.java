/*
 * Keeps the overlays keyed by id and forwards overlay changes to the JsBridge, caching marker
 * icons in IconCache first. Marker removal, hit testing and redraws go through the MarkerLayer.
 * refresh posts refreshTask on the renderer only when the layer reports that it needs one.
 */
package com.amap.api.col.webmap;

import android.os.RemoteException;
import android.view.MotionEvent;

import com.amap.api.maps.model.BaseOptions;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.autonavi.amap.mapcore.FPoint;

import java.util.HashMap;

public final class OverlayManager {

    public JsBridge mapDelegate;
    public MapDelegate renderer;
    public IconCache iconCache;
    public HashMap<String, BaseOverlay> overlays;
    public MarkerLayer remoteMap;
    public Runnable refreshTask;

    public static MarkerLayer getRemoteMap(OverlayManager manager) {
        return manager.remoteMap;
    }

    public final BaseOverlay findOverlayAt(MotionEvent motionEvent) {
        return remoteMap.getOverlayAt(motionEvent);
    }

    public final void addOverlay(String key, BaseOptions baseOptions) {
        if (key == null || baseOptions == null) {
            return;
        }

        // Icon caching runs before the options are serialized and sent to the bridge.
        prepareIcon(baseOptions);

        String baseOptionsJson = baseOptions.toJson();

        if (baseOptions instanceof MarkerOptions) {
            // Only marker JSON containing position or icon triggers a refresh. The test is by
            // substring, so those words appearing inside any value also match.
            refreshForChange(baseOptionsJson);
        }

        mapDelegate.updateOverlay(key, baseOptionsJson);
    }

    public final void prepareIcon(BaseOptions baseMapOptions) {
        if (baseMapOptions instanceof MarkerOptions) {
            cacheMarkerIcon((MarkerOptions) baseMapOptions);
        }
    }

    public final void cacheMarkerIcon(MarkerOptions markerOptions) {
        // A marker with no icon caches the default marker instead.
        if (markerOptions.getIcon() == null) {
            iconCache.cacheDefaultMarker(IconCache.defaultMarkerKey);
            return;
        }
        iconCache.cacheBitmap(markerOptions.getIcon());
    }

    public final void refreshForChange(String str) {
        if (str.contains("position") || str.contains("icon")) {
            refresh();
        }
    }

    public final void removeOverlay(String str) {
        BaseOverlay baseOverlay = overlays.get(str);
        // Only markers are handled. Removal goes to the marker layer, and the entry in overlays is
        // left in place.
        if (!(baseOverlay instanceof Marker)) {
            return;
        }

        Marker marker = (Marker) baseOverlay;
        MarkerLayer markerLayer = remoteMap;
        if (markerLayer != null) {
            try {
                markerLayer.removeMarker(marker);
            } catch (RemoteException e) {
                e.printStackTrace();

            }
        }
    }

    public final void setMarkerPosition(String str, FPoint fPoint) {
        BaseOverlay baseOverlay = overlays.get(str);
        if (!(baseOverlay instanceof Marker)) {
            return;
        }

        Marker marker = (Marker) baseOverlay;
        // Unknown ids and non-marker overlays are ignored.
        marker.g(fPoint);
    }

    // Posts a marker refresh only when the marker layer asks for one.
    public final void refresh() {
        // remoteMap must be non-null here, and RefreshRunnable checks needsRefresh again when it
        // runs.
        if (remoteMap.needsRefresh()) {
            renderer.post(this.refreshTask);
        }
    }

    public final BaseOverlay getOverlay(String s) {
        return overlays.get(s);
    }

    public final MapDelegate getRenderer() {
        return this.renderer;
    }
}
