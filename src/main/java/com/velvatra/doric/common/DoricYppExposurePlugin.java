/*
 * Doric plugin named yppExposure that lets script watch a RecyclerView for exposure seeds and
 * reset that tracking. exposure resolves the list from the viewList path, wraps the RecyclerView
 * in a DoricExposureSeedListener bound to the callbackId promise, and stores it in the listeners
 * map keyed by that view. The listener then resolves that promise with each seed it is given.
 * reset finds the map entry for one list by the same path, and resetExposure resets every stored
 * entry. The three script methods are marked to run on the UI thread, where they share the map.
 */
package com.velvatra.doric.common;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.analytic.listener.ExposureSeedListener;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.shader.SuperNode;
import pub.doric.shader.ViewNode;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "yppExposure")
public class DoricYppExposurePlugin extends DoricJavaPlugin {
    private static final String TAG = "DoricYppExposurePlugin";

    /**
     * One entry per RecyclerView; a second exposure call on the same view replaces the stored
     * listener.
     */
    private final Map<RecyclerView, DoricExposureSeedListener> listeners;

    public DoricYppExposurePlugin(DoricContext context) {
        super(context);
        AppMethodBeat.i(37973);
        listeners = new HashMap<>();
        AppMethodBeat.o(37973);
    }

    /**
     * Treats viewList as a path. The first entry is looked up in the whole context, and each later
     * string entry is looked up as a child id of the current node when that node is a SuperNode.
     * For example, ["page", "list"] yields child list of node page, and ["list"] yields list
     * directly. Later entries that are not strings, or that follow a node that is not a SuperNode,
     * leave the node unchanged. If a lookup returns null, the next entry is looked up from the
     * context again.
     */
    private ViewNode getListNode(JSObject values) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{values}, this, false, 10449, 3);
        if (proxy.isSupported) {
            return (ViewNode) proxy.result;
        }
        AppMethodBeat.i(37981);
        JSValue[] arr = values.getProperty("viewList").asArray().toArray();

        ViewNode targetNode = null;
        try {
            for (JSValue jsValue : arr) {
                if (targetNode == null) {
                    targetNode = getDoricContext().targetViewNode(jsValue.asString().value());
                } else {
                    if (jsValue.isString() && targetNode instanceof SuperNode) {
                        targetNode = ((SuperNode) targetNode).getSubNodeById(jsValue.asString().value());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the walk is logged, and the node reached so far, possibly null,
            // is returned.
            e.printStackTrace();
            LogUtil.error(TAG, "getListNode exception: " + e.getMessage());
        }
        AppMethodBeat.o(37981);
        return targetNode;
    }

    /**
     * Builds the promise that receives seeds from the callbackId property; returns null when that
     * property is absent, not a string, or empty.
     */
    private DoricPromise obtainExposurePromise(JSObject values) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{values}, this, false, 10449, 4);
        if (proxy.isSupported) {
            return (DoricPromise) proxy.result;
        }
        AppMethodBeat.i(37983);
        JSValue callbackValue = values.getProperty("callbackId");
        DoricPromise callback = null;
        if (callbackValue != null && callbackValue.isString()) {
            String callbackId = callbackValue.asString().value();
            if (!TextUtils.isEmpty(callbackId)) {
                callback = new DoricPromise(getDoricContext(), callbackId);
            }
        }
        AppMethodBeat.o(37983);
        return callback;
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void exposure(JSObject values, DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{values, promise}, this, false, 10449, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(37975);
        DoricPromise doricPromise = obtainExposurePromise(values);

        // A missing callbackId rejects the call before any list lookup happens.
        if (doricPromise == null) {
            promise.reject(new JavaValue("No Callback Function"));
        } else {
            ViewNode viewNode = getListNode(values);
            if (viewNode != null) {
                View view = viewNode.getView();
                // A found node whose view is not a RecyclerView still resolves the call, but no
                // listener is stored, so no seeds will arrive for it.
                if (view instanceof RecyclerView) {
                    final RecyclerView recyclerView = (RecyclerView) view;
                    DoricExposureSeedListener exposureSeedListener = new DoricExposureSeedListener(recyclerView, doricPromise);
                    listeners.put(recyclerView, exposureSeedListener);
                }

                // This resolves only the call's own promise; seeds go later to the separate
                // callbackId promise.
                promise.resolve();
            } else {
                promise.reject(new JavaValue("Not Found ListView"));
            }
        }
        AppMethodBeat.o(37975);
    }

    @Override
    public void onTearDown() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10449, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(37984);
        // Teardown adds nothing beyond the base class behaviour.
        super.onTearDown();
        AppMethodBeat.o(37984);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void reset(JSObject values, DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{values, promise}, this, false, 10449, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(37979);

        ViewNode viewNode = getListNode(values);
        // The call resolves whenever the list node is found, even if its view is not a
        // RecyclerView or no exposure was registered for it.
        if (viewNode != null) {
            View view = viewNode.getView();
            if (view instanceof RecyclerView) {
                final RecyclerView recyclerView = (RecyclerView) view;
                DoricExposureSeedListener listener = listeners.get(recyclerView);
                if (listener != null) {
                    listener.reset();
                }
            }
            promise.resolve();
        } else {
            promise.reject(new JavaValue("Not Found ListView"));
        }
        AppMethodBeat.o(37979);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void resetExposure(JSObject values, DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{values, promise}, this, false, 10449, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(37977);
        // Resets every stored listener and resolves even when the map is empty.
        for (DoricExposureSeedListener doricExposureSeedListener : listeners.values()) {
            doricExposureSeedListener.reset();
        }
        promise.resolve();
        AppMethodBeat.o(37977);
    }

    /**
     * Links an ExposureSeedListener built on the RecyclerView to a Doric promise: the wrapped
     * listener reports seeds to this object, which forwards them to script.
     */
    public static class DoricExposureSeedListener implements ExposureSeedListener.OnExposureSeedListener {
        private DoricPromise doricPromise;
        private ExposureSeedListener exposureSeedListener;

        public DoricExposureSeedListener(RecyclerView recyclerView, DoricPromise promise) {
            AppMethodBeat.i(37968);
            this.doricPromise = promise;
            // Passing this as the callback is what routes the wrapped listener's seeds into
            // onExposureSeed below.
            exposureSeedListener = new ExposureSeedListener(recyclerView, this);
            AppMethodBeat.o(37968);
        }

        @Override
        public void onExposureSeed(int seed) {
            if (PatchDispatcher.dispatch(new Object[]{new Integer(seed)}, this, false, 10448, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(37970);
            // Each seed resolves the same promise again, with the seed as an int value.
            if (doricPromise != null) {
                doricPromise.resolve(new JavaValue(seed));
            }
            AppMethodBeat.o(37970);
        }

        @Override
        public boolean onUploadSeed(List<Integer> seeds) {
            // Uploaded seed lists are not used, and false is returned for every input.
            return false;
        }

        public void reset() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 10448, 1).isSupported) {
                return;
            }
            AppMethodBeat.i(37972);

            // reset is passed straight to the wrapped listener.
            if (exposureSeedListener != null) {
                exposureSeedListener.reset();
            }
            AppMethodBeat.o(37972);
        }
    }

}
