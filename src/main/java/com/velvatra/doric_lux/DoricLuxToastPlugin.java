/*
 * Gives Doric scripts plain, failure, success and loading toasts through LuxToast, with every
 * method declared to run on the UI thread. Loading toasts return Dialogs, which are collected in
 * loadingDialogs, and dismiss() closes every dialog collected so far. Each method returns early
 * when PatchDispatcher reports isSupported.
 */
package com.velvatra.doric_lux;

import android.app.Dialog;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSString;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toast.LuxToast;

import java.util.ArrayList;
import java.util.List;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "luxToast")
public class DoricLuxToastPlugin extends DoricJavaPlugin {

    /**
     * Every loading dialog opened by showLoading and not yet dismissed; it is read and changed
     * only by UI-thread methods.
     */
    private List<Dialog> loadingDialogs = new ArrayList<>();

    public DoricLuxToastPlugin(DoricContext context) {
        super(context);
        AppMethodBeat.i(6211);
        AppMethodBeat.o(6211);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void dismiss() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 15637, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(6224);
        // Closes all outstanding loading dialogs at once, not just the latest, then empties the
        // list so later calls do not dismiss them again.
        for (Dialog dialog : loadingDialogs) {
            dialog.dismiss();
        }
        loadingDialogs.clear();
        AppMethodBeat.o(6224);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void show(JSObject message) {
        if (PatchDispatcher.dispatch(new Object[]{message}, this, false, 15637, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(6214);
        // Unlike the other methods, show requires message to be a string and has no fallback
        // variant.
        String content = message.getProperty("message").asString().value();
        LuxToast.show(content);
        AppMethodBeat.o(6214);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void showFail(JSObject message) {
        if (PatchDispatcher.dispatch(new Object[]{message}, this, false, 15637, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(6219);
        JSValue value = message.getProperty("message");
        // A missing or non-string message falls back to the variant that shows no text.
        if (value instanceof JSString) {
            String content = value.asString().value();
            LuxToast.showErrorToast(content);
        } else {
            LuxToast.showErrorToast();
        }
        AppMethodBeat.o(6219);

    }

    @DoricMethod(thread = ThreadMode.UI)
    public void showLoading(JSObject message) {
        if (PatchDispatcher.dispatch(new Object[]{message}, this, false, 15637, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(6222);
        JSValue value = message.getProperty("message");
        // Each dialog is kept so dismiss() can close it later; a non-string message still opens a
        // loading dialog, just without text.
        if (value instanceof JSString) {
            String content = value.asString().value();
            loadingDialogs.add(LuxToast.showLoadingToast(getDoricContext().getContext(), content));
        } else {
            loadingDialogs.add(LuxToast.showLoadingToast(getDoricContext().getContext()));
        }
        AppMethodBeat.o(6222);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void showSuccess(JSObject message) {
        if (PatchDispatcher.dispatch(new Object[]{message}, this, false, 15637, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(6216);
        JSValue value = message.getProperty("message");
        // Same check as showFail: a missing or non-string message shows the default success toast.
        if (value instanceof JSString) {
            String content = value.asString().value();
            LuxToast.showSuccessToast(content);
        } else {
            LuxToast.showSuccessToast();
        }
        AppMethodBeat.o(6216);
    }
}
