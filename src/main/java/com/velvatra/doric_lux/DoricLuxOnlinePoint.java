/*
 * Exposes a LuxOnlinePoint to Doric under the name LuxOnlinePoint. It adds no props of its own, so
 * every blended prop reaches the base ViewNode. State changes come through bridge methods. Each
 * one reads a single property from the argument object and applies it to the view only if the
 * value has the expected type. Past the dispatcher check, each resolves the promise whether or not
 * anything was applied. setIsOnline and setOnlineStatus request the UI thread, while the color and
 * border methods leave the thread mode at its default.
 */
package com.velvatra.doric_lux;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.LuxOnlinePoint;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.ViewNode;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "LuxOnlinePoint")
public class DoricLuxOnlinePoint extends ViewNode<LuxOnlinePoint> {
    public DoricLuxOnlinePoint(DoricContext context) {
        super(context);
    }

    @Override
    public LuxOnlinePoint build() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15625, 0);
        if (result.isSupported) {
            return (LuxOnlinePoint) result.result;
        }
        AppMethodBeat.i(6057);
        LuxOnlinePoint view = new LuxOnlinePoint(getContext());
        AppMethodBeat.o(6057);
        return view;
    }

    /*blend attr*/
    @Override
    public void blend(LuxOnlinePoint view, String prop, JSValue jsPropValue) {
        if (PatchDispatcher.dispatch(new Object[]{view, prop, jsPropValue}, this, false, 15625, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(6060);
        // The switch has only a default branch, so every prop goes to the base handling.
        switch (prop) {
            default:
                super.blend(view, prop, jsPropValue);
        }
        AppMethodBeat.o(6060);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void setIsOnline(JSObject jsObject, DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{jsObject, promise}, this, false, 15625, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(6061);
        // A missing or non-boolean online value leaves the view unchanged.
        if (null != jsObject.getProperty("online") && jsObject.getProperty("online").isBoolean()) {
            boolean online = jsObject.getProperty("online").asBoolean().value();
            mView.setIsOnline(online);
        }
        // Resolved with no value, after the optional update has been made.
        promise.resolve();
        AppMethodBeat.o(6061);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void setOnlineStatus(JSObject jsObject, DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{jsObject, promise}, this, false, 15625, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(6062);
        if (jsObject.getProperty("status") != null && jsObject.getProperty("status").isNumber()) {
            // toInt drops any fraction, e.g. 2.9 becomes status 2.
            int status = jsObject.getProperty("status").asNumber().toInt();
            mView.setOnlineStatus(status);
        }
        promise.resolve();
        AppMethodBeat.o(6062);
    }

    /**
     * No thread mode is given here, so the annotation's default applies, unlike the two methods
     * above.
     */
    @DoricMethod
    public void setOnlineColor(JSObject jsObject, DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{jsObject, promise}, this, false, 15625, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(6063);
        if (null != jsObject.getProperty("color") && jsObject.getProperty("color").isNumber()) {
            // The JS number is taken as an int in the same way as the status and passed to the view as
            // the color.
            int color = jsObject.getProperty("color").asNumber().toInt();
            mView.setOnlineColor(color);
        }
        promise.resolve();
        AppMethodBeat.o(6063);
    }

    @DoricMethod
    public void setOfflineColor(JSObject jsObject, DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{jsObject, promise}, this, false, 15625, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(6064);
        // Same checks and int conversion as setOnlineColor, applied to the offline color.
        if (null != jsObject.getProperty("color") && jsObject.getProperty("color").isNumber()) {
            int color = jsObject.getProperty("color").asNumber().toInt();
            mView.setOfflineColor(color);
        }
        promise.resolve();
        AppMethodBeat.o(6064);
    }

    @DoricMethod
    public void showBorder(JSObject jsObject, DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{jsObject, promise}, this, false, 15625, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(6066);
        // A non-boolean show value is ignored and the border is left as it was.
        if (null != jsObject.getProperty("show") && jsObject.getProperty("show").isBoolean()) {
            boolean show = jsObject.getProperty("show").asBoolean().value();
            mView.showBorder(show);
        }
        // As in the other bridge methods, the promise is resolved even when the argument was
        // rejected.
        promise.resolve();
        AppMethodBeat.o(6066);
    }
}
