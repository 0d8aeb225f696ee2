/*
 * Implements MapDelegate by forwarding calls to the JsBridge and helper objects it holds. Camera
 * updates pass the current zoom from cameraConfig, so relative zooms can become absolute. Map
 * creation and runOnUiThread move work onto the main thread through handler. Successful
 * authorization through webViewClient starts the bridge's page load. The destroyed flag makes
 * queued create messages do nothing.
 */
package com.amap.api.col.webmap;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMapCallback;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;

public final class MapController implements MapDelegate {

  private static final int MSG_MAP_CREATE = 1;

  public Handler handler;

  public boolean destroyed;

  public MapViewHolder mapView;
  public JsBridge bridge;
  public MapEventListener listener;
  public UiSettings uiSettings;
  public Projection projection;
  public MapWebViewClient webViewClient;
  public GestureHandler gestureDetector;
  public CameraController cameraConfig;

  /**
   * controller must be set before messages arrive. Once destroyed is true, every message is
   * dropped, including a queued MSG_MAP_CREATE.
   */
  private static class MessageHandler extends Handler {

    MapController controller;

    @Override
    public final void handleMessage(final Message msg) {
      if (controller.destroyed) {
        return;
      }
      if (msg.what == MSG_MAP_CREATE) {
        controller.createMap();
      }
      super.handleMessage(msg);
    }
  }

  @Override
  public final void runOnUiThread(Runnable runnable) {
    // A null runnable is ignored. On the main thread the runnable runs at once, before this method
    // returns.
    if (runnable == null) {
      return;
    }
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      runnable.run();
    } else {
      handler.post(runnable);
    }
  }

  @Override
  public final JsBridge getBridge() {
    return bridge;
  }

  public final void createMap() {
    if (bridge != null) {
      // Off the main thread this sends a message that calls back into createMap from the handler's
      // thread. It runs directly only when that thread is the main thread.
      if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
        bridge.createMap();
      } else {
        handler.sendEmptyMessage(MSG_MAP_CREATE);
      }
    }
  }

  @Override
  public final View getMapView() throws RemoteException {
    return mapView.getView();
  }

  @Override
  public final UiSettings getUiSettings() throws RemoteException {
    return uiSettings;
  }

  @Override
  public final Projection getProjection() throws RemoteException {
    return projection;
  }

  @Override
  public final void moveCamera(CameraUpdate update) throws RemoteException {
    if (bridge != null) {
      // The zoom from cameraConfig lets zoomIn, zoomOut and zoomBy updates be sent as an absolute
      // zoom. It is read at the moment of the call.
      bridge.applyCameraUpdate(update, false, cameraConfig.getCameraState().zoom);
    }
  }

  @Override
  public final void animateCamera(CameraUpdate update) throws RemoteException {
    if (bridge != null) {
      bridge.applyCameraUpdate(update, true, cameraConfig.getCameraState().zoom);
    }
  }

  @Override
  public final void notifyListener(int event) {
    if (listener != null) {
      listener.onMapEvent(event);
    }
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    return gestureDetector.handleTouch(event);
  }

  @Override
  public final void authorize(String key, String address, int port) {
    if (webViewClient != null) {
      webViewClient.authorize(key, address, port, new AMapCallback() {
        @Override
        public final void a(Object value) {
          handleResult((Boolean) value);
        }

        public final void handleResult(Boolean result) {
          if (result) {
            bridge.init();
          }
        }
      });
    }
  }
}
