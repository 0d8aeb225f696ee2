/*
 * Lets a web page control the title bar (its type, visibility, opacity and status bar style) and
 * set a right-hand button that opens a route. Both actions read the H5Context from the bridge
 * context rather than the inherited field. They obtain the title bar through createTitleBar and
 * stop quietly if either is missing. A button tap goes through openScheme, which hands the scheme
 * to the router module when one is registered. Neither action sends a bridge reply.
 */
package com.velvatra.android.h5container.pluginext;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.module.H5RouterModule;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.H5TitleBar;
import com.velvatra.android.h5container.widget.H5TitleBarHelper;
import com.velvatra.android.h5container.widget.TypeIcon;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.utils.LuxStatusBarHelper;

/**
 * 控制内核导航栏类型和 Icon
 */

public class NavBarPlugin extends H5SimplePlugin {

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 13951, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(56105);
        filter.addEvent("setNavbarType");
        filter.addEvent("setNavbarRightSlot");
        AppMethodBeat.o(56105);
    }

    @Override
    public void handleEvent(H5BridgeContext context, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{context, event}, this, false, 13951, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(56110);
        String action = event.getAction();
        JSONObject jsonObject = event.getParams();
        // This local shadows the inherited h5Context field for the rest of the method and inside
        // the button lambda.
        H5Context h5Context = context.getH5Context();

        if (TextUtils.equals(action, "setNavbarType")) {
            if (jsonObject == null) {
                AppMethodBeat.o(56110);
                return;
            }
            String navbarType = jsonObject.getString("type");
            Float opacity = jsonObject.getFloat("opacity");
            String statusBarType = jsonObject.getString("statusBarType");
            if (h5Context != null) {
                H5TitleBar titleBar = h5Context.createTitleBar();
                if (titleBar == null) {
                    AppMethodBeat.o(56110);
                    return;
                }

                // "hide" still applies the type before hiding the bar, and only in this branch may
                // the status bar style change.
                if (TextUtils.equals(navbarType, "hide")) {
                    H5TitleBarHelper.applyTitleBarType(h5Context, navbarType);
                    titleBar.setVisibility(View.GONE);

                    // Only "light" or "dark" change the status bar; any other value leaves it as
                    // it is.
                    if (TextUtils.equals(statusBarType, "light")) {
                        LuxStatusBarHelper.INSTANCE.setStatusBarLightMode(h5Context.getActivity());
                    } else if (TextUtils.equals(statusBarType, "dark")) {
                        LuxStatusBarHelper.INSTANCE.setStatusBarDarkMode(h5Context.getActivity());
                    }
                } else {
                    // Every other type, including a missing one, is applied and the bar is made
                    // visible.
                    H5TitleBarHelper.applyTitleBarType(h5Context, navbarType);

                    if (TextUtils.equals(navbarType, "pure")) {
                        // Opacity is null when the key is absent and is passed through unchanged.
                        H5TitleBarHelper.updateImmersiveAlpha(h5Context.getActivity(), titleBar, opacity);
                    }

                    titleBar.setVisibility(View.VISIBLE);
                }
            }
        } else if (TextUtils.equals(action, "setNavbarRightSlot")) {
            if (jsonObject == null) {
                AppMethodBeat.o(56110);
                return;
            }
            String text = jsonObject.getString("name");
            String imgUrl = jsonObject.getString("icon");
            String scheme = jsonObject.getString("scheme");

            if (h5Context != null) {
                H5TitleBar titleBar = h5Context.createTitleBar();
                if (titleBar == null) {
                    AppMethodBeat.o(56110);
                    return;
                }

                // 两者都没有的话显示成"..."
                if (TextUtils.isEmpty(text) && TextUtils.isEmpty(imgUrl)) {
                    titleBar.updateRightButtonWithFallback(TypeIcon.moreKey, text, imgUrl, scheme);
                } else {
                    // When text or an icon is given, a null fallback key lets them show as sent.
                    titleBar.updateRightButtonWithFallback(null, text, imgUrl, scheme);
                }
                // No listener is attached when the scheme is empty, so this call gives the button
                // no new action.
                if (!TextUtils.isEmpty(scheme)) {
                    titleBar.setRightButtonListener(v -> openScheme(h5Context, scheme, v));
                }
            }
        }
        AppMethodBeat.o(56110);
    }

    /**
     * Static, so the button lambda needs no plugin instance; with no router module registered, a
     * tap does nothing.
     */
    public static void openScheme(H5Context h5Context, String scheme, View view) {
        if (PatchDispatcher.dispatch(new Object[]{h5Context, scheme, view}, null, true, 13951, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(56111);
        H5RouterModule routerModule = H5Manager.getRouterModule();
        if (routerModule != null) {
            routerModule.openRoute(h5Context.getActivity(), scheme);
        }
        AppMethodBeat.o(56111);
    }
}
