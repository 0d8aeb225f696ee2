/*
 * Lets a web page set the screen orientation and switch a fullscreen mode, with both registered
 * actions handled the same way. Entering fullscreen hides the title bar, sets the window
 * fullscreen flag and installs a listener that forces immersive system UI flags back whenever the
 * system shows its bars. Leaving fullscreen undoes all three.
 */
package com.velvatra.android.h5container.pluginext;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.H5TitleBarHelper;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 修改内核显示模式，竖屏全屏，共四种显示效果
 */

public class DisplayModePlugin extends H5SimplePlugin {

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 13950, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(56089);
        filter.addEvent("setWebviewDisplayType");
        filter.addEvent("ui_setDisplayType");
        AppMethodBeat.o(56089);
    }

    @Override
    public void handleEvent(H5BridgeContext context, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{context, event}, this, false, 13950, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(56091);
        JSONObject jsonObject = event.getParams();
        // Returns without effect when there are no params or the host activity is missing or
        // finishing.
        if (jsonObject == null || h5Context == null || h5Context.getActivity() == null || h5Context.getActivity().isFinishing()) {
            AppMethodBeat.o(56091);
            return;
        }
        String orientation = jsonObject.getString("orientation");
        String fullScreen = jsonObject.getString("fullScreen");

        // Only "portrait" and "landscape" change the orientation; any other or missing value keeps
        // the current one.
        if (TextUtils.equals(orientation, "portrait")) {
            h5Context.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (TextUtils.equals(orientation, "landscape")) {
            h5Context.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Only the exact string "1" enters fullscreen. Anything else, including a missing key,
        // leaves it, so every call sets the mode one way or the other.
        setFullScreen(TextUtils.equals(fullScreen, "1"));
        AppMethodBeat.o(56091);
    }

    public void setFullScreen(boolean isFullScreen) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isFullScreen)}, this, false, 13950, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(56094);
        if (isFullScreen) {
            H5TitleBarHelper.setTitleBarVisible(h5Context, false);
            h5Context.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View decorView = h5Context.getActivity().getWindow().getDecorView();
            // Each change of system UI visibility, such as the user swiping the bars in, hides
            // them again through reapplyImmersiveMode.
            decorView.setOnSystemUiVisibilityChangeListener(u -> reapplyImmersiveMode(u));
        } else {
            H5TitleBarHelper.setTitleBarVisible(h5Context, true);
            h5Context.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View decorView = h5Context.getActivity().getWindow().getDecorView();
            // Clearing the listener is required; otherwise the bars would keep being hidden again
            // after leaving fullscreen.
            decorView.setOnSystemUiVisibilityChangeListener(null);
        }
        AppMethodBeat.o(56094);
    }

    /**
     * 系统 UI 可见性变化时，重新隐藏状态栏和 NavigationBar
     */
    private void reapplyImmersiveMode(int u) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(u)}, this, false, 13950, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(56096);
        // The visibility value passed in is ignored; the full immersive flag set is applied every
        // time.
        if (h5Context.getActivity().getWindow() != null) {
            // reapply full screen / hide navbar
            int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            // With sticky immersive, bars shown by a swipe hide again on their own, while the
            // layout flags keep content laid out behind them.
            h5Context.getActivity().getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
        AppMethodBeat.o(56096);
    }
}
