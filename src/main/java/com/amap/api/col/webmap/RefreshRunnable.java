/*
 * Posted task that redraws the marker layer only if the layer still exists and still needs
 * refreshing when the task runs; errors are printed.
 */
package com.amap.api.col.webmap;

final class RefreshRunnable implements Runnable {

    public OverlayManager owner;

    @Override
    public final void run() {
        try {
            if (OverlayManager.getRemoteMap(owner) != null && OverlayManager.getRemoteMap(owner).needsRefresh()) {
                OverlayManager.getRemoteMap(owner).refreshMarkers();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
