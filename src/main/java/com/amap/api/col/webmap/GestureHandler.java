/*
 * Turns touch events into listener notifications. handleTouch updates the touch flags on down and
 * up, feeds events to GestureHandler2, and passes each event to the OnMapTouchListener list. The
 * two MapGestureListener methods notify info-window click listeners when the tapped overlay is a
 * Marker, and notify long-click listeners with the LatLng of the press. Each list comes from
 * listenerManager with the listener interface's class hash code and is iterated while holding the
 * list's lock. Errors are swallowed or reported rather than thrown.
 */
package com.amap.api.col.webmap;

import android.graphics.Point;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapCallback;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.autonavi.amap.mapcore.AmapDelegateListenerManager;

import java.util.List;

public final class GestureHandler implements MapGestureListener {
    public boolean touchDown;
    public boolean gestureStarted;
    public AmapDelegateListenerManager listenerManager;
    public OverlayManager mapDelegate;
    public GestureHandler2 gestureDetector;

    /**
     * Static accessor so the nested callbacks in onLongPress can reach mapDelegate.
     */
    public static OverlayManager getMapDelegate(GestureHandler handler) {
        return handler.mapDelegate;
    }

    /**
     * Always returns false, so the tap is not reported as consumed. Only a Marker overlay triggers
     * the listeners, and any error is swallowed.
     */
    @Override
    public final boolean onInfoWindowTap(MotionEvent e) {
        try {
            final List listeners =
                    listenerManager.a(AMap.OnInfoWindowClickListener.class.hashCode());
            BaseOverlay overlay = mapDelegate.findOverlayAt(e);
            if (overlay != null && overlay instanceof Marker) {
                synchronized (listeners) {
                    for (int i = 0; i < listeners.size(); i++) {
                        AMap.OnInfoWindowClickListener listener = (AMap.OnInfoWindowClickListener) listeners.get(i);
                        listener.a((Marker) overlay);
                    }
                }
            }
        } catch (Throwable t) {

        }
        return false;
    }

    /**
     * Listeners are fetched on the calling thread. The screen-to-LatLng conversion runs inside a
     * task queued on the renderer, and its result arrives through a callback that notifies each
     * listener. The event's float coordinates are truncated to int pixels for the Point.
     */
    @Override
    public final void onLongPress(final MotionEvent event) {
        try {
            final List listeners =
                    listenerManager.a(AMap.OnMapLongClickListener.class.hashCode());
            if (listeners == null) {
                return;
            }
            mapDelegate.getRenderer().queueEvent(new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (listeners) {
                            getMapDelegate(GestureHandler.this).getRenderer().getProjection().fromScreenLocation(new Point((int) event.getX(), (int) event.getY()), new AMapCallback<LatLng>() {
                                @Override
                                public final void a(LatLng latlng) {
                                    notifyLongPress(latlng);
                                }

                                public final void notifyLongPress(LatLng latlng) {
                                    for (int i = 0; i < listeners.size(); i++) {
                                        AMap.OnMapLongClickListener l = (AMap.OnMapLongClickListener) listeners.get(i);
                                        l.a(latlng);
                                    }
                                }
                            });
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                        ResourceUtil2.printError(t);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            ResourceUtil2.printError(e);
        }
    }

    /**
     * A new press resets GestureHandler2 before the flags are set.
     */
    public final void onTouchDown() {
        gestureDetector.reset();
        gestureStarted = true;
        touchDown = true;
    }

    public final void onTouchUp() {
        gestureStarted = true;
        touchDown = false;
    }

    public final boolean handleTouch(MotionEvent event) {
        int evtAction = event.getAction();

        // ACTION_MASK strips the pointer index bits, so only the first finger down and the last
        // finger up match here.
        if ((evtAction & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            onTouchDown();
        } else if ((evtAction & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            onTouchUp();
        }

        if (gestureStarted) {
            try {
                gestureDetector.onTouchEvent(event);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Touch listeners see every event after the gesture detector, whatever its outcome. Their
        // errors go to ErrorReporter and are otherwise ignored.
        try {
            List listeners = listenerManager.a(AMap.OnMapTouchListener.class.hashCode());
            if (listeners != null && listeners.size() > 0) {
                synchronized (listeners) {
                    for (AMap.OnMapTouchListener listener : (List<AMap.OnMapTouchListener>) listeners) {
                        listener.a(event);
                    }
                }
            }
        } catch (Throwable e) {
            try {
                ErrorReporter.report(e, "AMapGesture", "onTouchHandler");
                e.printStackTrace();
            } catch (Throwable ex) {
            }
        }
        // Returning false leaves the event unconsumed for the caller.
        return false;
    }
}
