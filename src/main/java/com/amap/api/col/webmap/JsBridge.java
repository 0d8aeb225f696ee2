/*
 * Sends commands from Java into the map page shown in a WebView. Each call becomes a
 * "javascript:name(args)" string, which is either loaded as a URL or evaluated with a result
 * callback. Calls made on the main thread go straight to the WebView. Calls from other threads
 * become Messages on the handler field; JsMessageHandler runs these, evaluating what == 1 messages
 * and loading the rest as URLs. Map creation waits for the page: createMap before onMapReady only
 * sets pendingCreate, and onMapReady replays it. init loads the page only once.
 */
package com.amap.api.col.webmap;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.IAMapWebView;
import com.amap.api.maps.MapsInitializer;

public final class JsBridge {

  private static final String KEY_JS_CALL = "js_call_key";
  private static final String KEY_COMMA = ",";
  private static final String KEY_JSON_EMPTY = "{}";
  private static final String SCRIPT_FORMAT = "javascript:%s(%s)";
  private static final String URL_INIT_MAP_FOREIGN =
      "file:///android_asset/liteAmap.html?platform=Androidf&foreignStyle=%s&isDebug=%s&isPreLoadWorkerJs=%s&language=%s";
  private static final String URL_INIT_MAP =
      "file:///android_asset/liteAmap.html?platform=Androidf&isDebug=%s&isPreLoadWorkerJs=%s&language=%s";

  public IAMapWebView webView;
  public Handler handler;
  public boolean mapReady;
  public boolean pendingCreate;
  public boolean initialized;

  /**
   * Runs queued bridge calls on its Looper's thread, so bridge must be assigned before the first
   * message arrives. Exceptions thrown by the WebView are printed and swallowed, which keeps one
   * failing script from ending message handling.
   */
  private static final class JsMessageHandler extends Handler {

    JsBridge bridge;

    @Override
    public final void handleMessage(Message msg) {
      super.handleMessage(msg);
      try {
        // A what of 1 carries the script in the bundle under KEY_JS_CALL and the callback in obj,
        // as callJsWithCallback builds it. Any other message holds a URL string in obj, as loadUrl
        // builds it.
        if (msg.what == 1) {
          final String script = msg.getData().getString(KEY_JS_CALL);
          final ValueCallback callback = (ValueCallback) msg.obj;
          bridge.webView.evaluateJavascript(script, callback);
        } else if (bridge.webView != null) {
          if (msg.obj != null) {
            bridge.webView.loadUrl(msg.obj.toString());
          }
        }
      } catch (final Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Strings are wrapped in double quotes with no escaping, and other objects use toString(). For
   * example, buildJsCall("setMapStyle", 2, "") gives javascript:setMapStyle(2,""). Null params are
   * skipped, but they still advance the index.
   */
  public static String buildJsCall(String script, Object... params) {
    final StringBuffer temArgs = new StringBuffer();
    if (params != null) {
      final int paramLen = params.length;
      int index = 0;
      for (final Object obj : params) {
        if (obj != null) {
          if (obj instanceof String) {
            temArgs.append('"');
            temArgs.append(obj.toString());
            temArgs.append('"');
          } else {
            temArgs.append(obj.toString());
          }
          // The comma depends on position, not on whether a later arg is null. So ("f", "a", null)
          // yields javascript:f("a",).
          if (index != paramLen - 1) {
            temArgs.append(KEY_COMMA);
          }
        }
        index++;
      }
    }
    String arguments = temArgs.toString();
    final String requestString = String
        .format(SCRIPT_FORMAT, script, arguments);
    return requestString;
  }

  /**
   * The initialized flag makes later calls no-ops, even if the first load fails. The value of
   * MapsInitializer.g() picks the template, and only the first template takes the style as an
   * extra leading argument.
   */
  public final void init() {
    if (initialized) {
      return;
    }
    initialized = true;
    boolean isForeign = MapsInitializer.g();
    String style = MapsInitializer.e();
    String language = MapsInitializer.b();
    if (isForeign) {
      loadUrl(String.format(URL_INIT_MAP_FOREIGN, style, MapsInitializer.f(),
          MapsInitializer.h(), language));
    } else {
      loadUrl(String.format(URL_INIT_MAP, MapsInitializer.f(), MapsInitializer.h(), language));
    }
  }

  /**
   * If the page is not ready yet, the request is only remembered. onMapReady calls back here once
   * mapReady is true, so the JavaScript createMap runs exactly once per request.
   */
  public final void createMap() {
    if (mapReady) {
      callJs("createMap");
      pendingCreate = false;
    } else {
      pendingCreate = true;
    }
  }

  /**
   * Off the main thread this needs handler to be non-null. The URL then loads later, on whatever
   * thread the handler's Looper runs.
   */
  public final void loadUrl(String url) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      webView.loadUrl(url);
    } else {
      Message msg = handler.obtainMessage();
      msg.obj = url;
      handler.sendMessage(msg);
    }
  }


  /**
   * The JavaScript side takes longitude first, so the order is swapped. For lat 39.9 and lng
   * 116.4, the argument is [116.4,39.9].
   */
  public final void lngLatToScreen(double lat, double lng, ValueCallback<String> callback) {
    callJsWithCallback("lngLatToScreen", callback,
        new JsParam(String.format("[%s,%s]", lng, lat)));
  }

  public final void screenToLngLat(float x, float y, ValueCallback<String> callback) {
    callJsWithCallback("screenToLngLat", callback, new JsParam(String.format("[%s,%s]", x, y)));
  }

  public final void setZoomEnabled(boolean enabled) {
    // The option object is a String, so buildJsCall quotes it. With enabled true this sends
    // javascript:updateMapOptions("{'zoomEnable' : true }").
    final String param = "{'zoomEnable' : " + enabled + " }";
    callJs("updateMapOptions", param);
  }

  public final void setPitchEnabled(boolean enabled) {
    final String param = "{'pitchEnable' : " + enabled + " }";
    callJs("updateMapOptions", param);
  }

  public final void setDragEnabled(boolean enabled) {
    final String param = "{'dragEnable' : " + enabled + " }";
    callJs("updateMapOptions", param);
  }

  public final void setRotateEnabled(boolean enabled) {
    final String param = "{'rotateEnable' : " + enabled + " }";
    callJs("updateMapOptions", param);
  }

  /**
   * Relative zoom types are turned into an absolute zoom using the caller's current zoom. For zoom
   * 10 and update.a().b of 1, the call becomes CameraUpdateFactory.d(11). Null updates, or updates
   * whose a() is null, are ignored.
   */
  public final void applyCameraUpdate(CameraUpdate update, boolean animate, float zoom) {
    if (update == null || update.a() == null) {
      return;
    }
    switch (update.a().a) {
      case newLatLngBounds:
      case newLatLngBoundsWithSize:
        // Each of the four values in the array is divided by ScreenScale.getScale() before it is
        // sent. With m of 60 and a scale of 3, the first entry becomes 20.0.
        callJs("setBounds", update.a().d.northeast, update.a().d.southwest,
            animate, new JsParam(
                String.format("[%s,%s,%s,%s]", update.a().m / ScreenScale.getScale(),
                    update.a().n / ScreenScale.getScale(),
                    update.a().k / ScreenScale.getScale(),
                    update.a().l / ScreenScale.getScale())));
        return;

      case zoomIn:
      case zoomOut:
      case zoomBy:
        update = CameraUpdateFactory.d(zoom + update.a().b);
        callJs("moveCamera", update.toString(), animate);
        return;
      default:
        break;
    }
    // Every other type is sent as its toString() text, together with the animate flag.
    callJs("moveCamera", update.toString(), animate);
  }


  public final void updateOverlay(final String id, final String param) {
    // An empty object, an empty string or null is dropped. The log entry is written only in debug
    // mode.
    if (KEY_JSON_EMPTY.equals(param) || TextUtils.isEmpty(param)) {
      if (MapConfig.isDebug) {
        MapLog.logMethod(111, JsBridge.class.getSimpleName(),
            "updateOverlay null json", param);
      }
      return;
    }
    callJs("updateOverlay", id, param);
  }

  public final void setMapStyle(int style) {
    // The empty string adds a second quoted argument. For style 3 this sends
    // javascript:setMapStyle(3,"").
    callJs("setMapStyle", style, "");
  }

  public final void callJs(String script, Object... params) {
    // With no WebView, the call is dropped silently and is not queued.
    if (webView == null) {
      return;
    }
    String fullScript = buildJsCall(script, params);
    if (MapConfig.isDebug) {
      MapLog.logMethod(111, JsBridge.class.getSimpleName(), "callJS", fullScript);
    }
    loadUrl(fullScript);
  }

  public final void callJsWithCallback(String script,
      ValueCallback<String> callback, Object... params) {
    if (webView == null) {
      return;
    }
    String fullScript = buildJsCall(script, params);
    if (MapConfig.isDebug) {
      MapLog.logMethod(111, JsBridge.class.getSimpleName(), "callJsWithCallback", fullScript);
    }

    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      webView.evaluateJavascript(fullScript, callback);
    } else {
      final Bundle bundled = new Bundle();
      bundled.putString(KEY_JS_CALL, fullScript);
      final Message msg = handler.obtainMessage();
      // what == 1 makes the handler evaluate the script instead of loading it as a URL
      msg.what = 1;
      msg.setData(bundled);
      msg.obj = callback;
      handler.sendMessage(msg);
    }
  }

  public final void onMapReady() {
    mapReady = true;
    if (pendingCreate) {
      createMap();
    }
  }
}
