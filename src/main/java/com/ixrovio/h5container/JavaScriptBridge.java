/*
 * Exposes methods that page JavaScript can call. Each turns the call into an H5Event with an
 * action name and optional JSON params and dispatches it through the shared H5BridgeContext.
 * parseParams converts the raw argument string with fastjson, so an event carries a JSONObject or
 * null. The exposed methods run on the thread WebView uses for JavaScript calls, not the main
 * thread.
 */
package com.ixrovio.h5container;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class JavaScriptBridge {

  public final H5BridgeContext context;

  public JavaScriptBridge(H5BridgeContext context) {
    this.context = context;
  }

  @Nullable
  public final JSONObject parseParams(String params) {// 解析js传递来的参数
    PatchResult result = PatchDispatcher.dispatch(new Object[]{params}, this, false, 31, 4);
    if (result.isSupported) {
      return (JSONObject) result.result;
    }
    AppMethodBeat.i(33408);
    // Null or empty input yields null params rather than an empty object.
    if (TextUtils.isEmpty(params)) {
      AppMethodBeat.o(33408);
      return null;
    }
    JSONObject fromJson = JSON.parseObject(params);
    AppMethodBeat.o(33408);
    return fromJson;
  }

  @JavascriptInterface  // Android SDK17以上的版本，必须加上@JavascriptInterface，否则默认拒绝该注入的JavaScript调用方法。
  public void getToken(String params) {
    if (PatchDispatcher.dispatch(new Object[]{params}, this, false, 31, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(33399);
    // The comparison includes the quote characters, so only the JSON string literal
    // "showDiamondDetail" takes this branch; the bare word does not.
    if (TextUtils.equals(params, "\"showDiamondDetail\"")) {
      H5Event h5Event = new H5Event("DIAMOND_ENABLE");
      // 右上角添加"明细"文案
      context.dispatchEvent(h5Event);
      H5Event h5Event1 = new H5Event();
      h5Event1.action = "setNavbarRightSlot";
      // Both branches send a diamond event and then a setNavbarRightSlot event; on this branch the
      // slot params are a fixed name object.
      h5Event1.params = parseParams("{\"name\": \"明细\"}");
      context.dispatchEvent(h5Event1);
    } else {
      H5Event h5Event = new H5Event("DIAMOND_DISABLE");
      context.dispatchEvent(h5Event);
      H5Event h5Event1 = new H5Event();
      h5Event1.action = "setNavbarRightSlot";
      // On this branch the raw argument itself becomes the slot params, so an empty argument sends
      // null params.
      h5Event1.params = parseParams(params);
      context.dispatchEvent(h5Event1);
    }
    AppMethodBeat.o(33399);
  }

  @JavascriptInterface  // Android SDK17以上的版本，必须加上@JavascriptInterface，否则默认拒绝该注入的JavaScript调用方法。
  public void uploadImg(String params) {
    if (PatchDispatcher.dispatch(new Object[]{params}, this, false, 31, 1).isSupported) {
      return;
    }
    AppMethodBeat.i(33401);
    H5Event h5Event = new H5Event();
    // The argument is ignored; the event carries the fixed uploadImage flag.
    h5Event.action = "openImageMemos";
    h5Event.params = parseParams("{\"uploadImage\": true}");
    context.dispatchEvent(h5Event);
    AppMethodBeat.o(33401);
  }

  @JavascriptInterface
  public void finishActivity(String params) {
    if (PatchDispatcher.dispatch(new Object[]{params}, this, false, 31, 2).isSupported) {
      return;
    }
    AppMethodBeat.i(33403);
    H5Event h5Event = new H5Event();
    h5Event.action = "remindDialog";
    // Dispatches remindDialog, passing the argument's JSON through as params.
    h5Event.params = parseParams(params);
    context.dispatchEvent(h5Event);
    AppMethodBeat.o(33403);
  }

  @JavascriptInterface
  public void login(String params) {
    if (PatchDispatcher.dispatch(new Object[]{params}, this, false, 31, 3).isSupported) {
      return;
    }
    AppMethodBeat.i(33406);
    H5Event h5Event = new H5Event();
    // The argument is dropped, and the bare loginStatus action is sent with no params.
    h5Event.action = "loginStatus";
    context.dispatchEvent(h5Event);
    AppMethodBeat.o(33406);
  }
}
