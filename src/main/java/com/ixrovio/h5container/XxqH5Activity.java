/*
 * Routed activity that normalizes its launch extras before the base H5Activity runs. It expands a
 * scheme or URL string into separate extras. It ends at once when the page needs login and the
 * user is not logged in. It also copies title and url from a WEB_VIEW_EXT object onto the intent.
 * setContentView skips layout id 0.
 */
package com.ixrovio.h5container;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.userinfo.provider.LoginManager;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.util.H5CommonUtil;
import com.velvatra.android.h5container.util.H5ProcessUtils;
import com.velvatra.avenger.base.PatchDispatcher;

@Route(path = "/webpage/entry")
public class XxqH5Activity extends H5Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 33, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(33415);
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      Intent intent = getIntent();
      try {
        // A non-empty value here wins over the url extra; an http value is read for URL params,
        // and anything else is read as scheme params.
        String scheme = extras.getString("NTeRQWvye18AkPd6G");
        if (scheme == null || TextUtils.isEmpty(scheme)) {
          String url = extras.getString("url");
          // An http url is left as it is; only a non-http url is expanded into extras.
          if (url != null && !url.startsWith("http")) {
            extras.putAll(H5CommonUtil.parseSchemeParams(url));
          }
        } else if (scheme.startsWith("http")) {
          extras.putAll(H5CommonUtil.parseUrlParams(scheme));
        } else {
          extras.putAll(H5CommonUtil.parseSchemeParams(scheme));
        }
        // The login gate applies only when needLogin is "1" and the activity runs in the main
        // process.
        if (extras.containsKey("needLogin") && H5ProcessUtils.INSTANCE.isMainProcess(getApplication()) && "1".equals(extras.getString("needLogin")) && !LoginManager.checkLogin(null)) {
          // super.onCreate still runs before finish(), as Android requires of every onCreate, but
          // with an empty Bundle instead of the saved state.
          super.onCreate(new Bundle());
          finish();
          AppMethodBeat.o(33415);
          return;
        }
        // Writes the merged bundle back so later getIntent() reads see the expanded keys; a parse
        // failure skips this and lands in the catch.
        intent.putExtras(extras);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Runs even after a caught parse failure and overrides any title and url extras already set.
      WebViewExt webViewExt = (WebViewExt) intent.getSerializableExtra("WEB_VIEW_EXT");
      if (webViewExt != null) {
        intent.putExtra("title", webViewExt.getTitle());
        intent.putExtra("url", webViewExt.getUrl());
      }
      super.onCreate(savedInstanceState);
      AppMethodBeat.o(33415);
      return;
    }
    super.onCreate(savedInstanceState);
    AppMethodBeat.o(33415);
  }

  @Override
  public void setContentView(int layoutResID) {
    if (PatchDispatcher.dispatch(new Object[]{new Integer(layoutResID)}, this, false, 33, 1).isSupported) {
      return;
    }
    AppMethodBeat.i(33416);
    // Id 0 names no layout resource, so the call is dropped instead of reaching the base class.
    if (layoutResID == 0) {
      AppMethodBeat.o(33416);
      return;
    }
    super.setContentView(layoutResID);
    AppMethodBeat.o(33416);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 33, 2).isSupported) {
      return;
    }

    super.onWindowFocusChanged(hasFocus);
    AppMethodBeat.at(this, hasFocus);

  }
}
