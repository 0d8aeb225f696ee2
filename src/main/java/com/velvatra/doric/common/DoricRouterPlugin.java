/*
 * Exposes navigation to JS as the "router" plugin, and every method runs on the UI thread. open
 * sends a scheme either through ARouter or as an ACTION_VIEW intent, first wrapping http(s)
 * addresses into an in-app webpage route. openAsDialog asks ARouter for a DialogFragment at one
 * fixed path and shows it on the hosting FragmentActivity. pop and popSelfThenOpen use the
 * navigator of the DoricContext. Each path outside the PatchDispatcher early return settles the
 * promise by resolving or rejecting it.
 */
package com.velvatra.doric.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.avenger.base.PatchDispatcher;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.navigator.IDoricNavigator;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "router")
public class DoricRouterPlugin extends DoricJavaPlugin {
    /**
     * Appended to the fragment tag so each shown dialog gets its own tag, such as doric_dialog0
     * and then doric_dialog1.
     */
    private int index = 0;

    public DoricRouterPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void open(JSObject params, DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10427, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(37462);
        String scheme = params.getProperty("scheme").asString().value();
        if (scheme.startsWith("http")) {
            scheme = "exampleapp://webpage/push?url=" + Uri.encode(scheme);
        }
        JSValue config = params.getProperty("config");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(scheme);
        // The extra query parameter is added only to the intent's uri. ARouter gets the unmodified
        // scheme with extra as a string field instead.
        if (config.isObject()) {
            String extra = "";
            JSValue ex = config.asObject().getProperty("extra");
            if (ex.isString()) {
                extra = ex.asString().value();
                uri = uri.buildUpon().appendQueryParameter("extra", extra).build();
            }
            JSValue arouter = config.asObject().getProperty("arouter");
            boolean openWithArouter = true;
            // Routing goes through ARouter unless config.arouter is an explicit false.
            if (arouter.isBoolean()) {
                openWithArouter = arouter.asBoolean().value();
            }
            // The intent is used only by the startActivity branch.
            intent.setData(uri);
            try {
                if (openWithArouter) {
                    ARouter.getInstance().build(scheme)
                            .withString("extra", extra)
                            .navigation();
                } else {
                    this.getDoricContext().getContext().startActivity(intent);
                }
                promise.resolve();
            } catch (Exception e) {
                e.printStackTrace();
                promise.reject(new JavaValue(e.getLocalizedMessage()));
            }
        } else {
            // Without a config object, ARouter is always used and no extra is passed.
            try {
                ARouter.getInstance().build(scheme).navigation();
                promise.resolve();
            } catch (Exception e) {
                e.printStackTrace();
                promise.reject(new JavaValue(e.getLocalizedMessage()));
            }
        }
        AppMethodBeat.o(37462);
    }

    /**
     * 以dialog显示容器
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void openAsDialog(JSObject params, DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10427, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(37464);
        // The dialog needs a support FragmentManager, so the unwrapped context must be a
        // FragmentActivity.
        Activity activity = YPPDoricUtility.unwrap(this.getDoricContext().getContext());
        if (!(activity instanceof FragmentActivity)) {
            promise.reject(new JavaValue("context is not FragmentActivity"));
            AppMethodBeat.o(37464);
            return;
        }
        String scheme = params.getProperty("scheme").asString().value();
        JSValue config = params.getProperty("config");
        Uri uri = Uri.parse(scheme);
        String path = uri.getPath();
        // Only the path is compared. Scheme, host and query do not affect whether the request is
        // accepted.
        if (!"/doric/container/dialog".equals(path)) {
            promise.reject(new JavaValue("error scheme"));
            AppMethodBeat.o(37464);
            return;
        }
        String extra = "";
        if (config.isObject()) {
            JSValue ex = config.asObject().getProperty("extra");
            if (ex.isString()) {
                extra = ex.asString().value();
            }
        }
        // A missing query parameter yields null, which is forwarded as-is.
        String source = uri.getQueryParameter("source");
        String bundle = uri.getQueryParameter("bundle");
        String alias = uri.getQueryParameter("alias");

        final DialogFragment dialog = (DialogFragment) ARouter.getInstance().build(path)
                .withString("source", source).withString("bundle", bundle)
                .withString("alias", alias)
                .withString("extra", extra)
                .navigation();
        // A null result from ARouter means no dialog was found for the path, which is reported
        // back with the scheme.
        if (dialog != null) {
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "doric_dialog" + index++);
            promise.resolve();
        } else {
            promise.reject(new JavaValue("error scheme : " + scheme));
        }
        AppMethodBeat.o(37464);
    }


    @DoricMethod(thread = ThreadMode.UI)
    public void pop(JSObject params, DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10427, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(37466);
        // params is ignored here, since popping needs no arguments.
        pop(promise);
        AppMethodBeat.o(37466);
    }


    @DoricMethod(thread = ThreadMode.UI)
    public void popSelfThenOpen(JSObject params, DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10427, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(37470);
        // The pop happens before navigating. Unlike pop, a missing navigator does not reject, and
        // the new scheme still opens.
        IDoricNavigator doricNavigator = this.getDoricContext().getDoricNavigator();
        if (doricNavigator != null) {
            doricNavigator.pop();
        }
        JSValue jsValue = params.getProperty("scheme");
        if (jsValue.isString()) {
            String scheme = jsValue.asString().value();
            if (!TextUtils.isEmpty(scheme)) {
                ARouter.getInstance().build(scheme).navigation();
                promise.resolve();
            } else {
                promise.reject(new JavaValue("scheme is empty"));
            }
        } else {
            promise.reject(new JavaValue("scheme is not string"));
        }
        AppMethodBeat.o(37470);
    }

    /**
     * Rejects when the context has no navigator, so JS can tell that nothing was popped.
     */
    private void pop(DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{promise}, this, false, 10427, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(37467);
        IDoricNavigator doricNavigator = this.getDoricContext().getDoricNavigator();
        if (doricNavigator != null) {
            doricNavigator.pop();
            promise.resolve();
        } else {
            promise.reject(new JavaValue("Navigator not implemented"));
        }
        AppMethodBeat.o(37467);
    }
}
