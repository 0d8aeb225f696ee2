/*
 * Doric plugin named yppHorizontalExposure that tracks exposure seeds on a RecyclerView through
 * YPPHorizontalExposureSeedListener and lets script reset that tracking one list at a time.
 * exposure resolves the list from the viewList path, wraps it in a
 * DoricHorizontalExposureSeedListener tied to the callbackId promise, and stores it in the
 * listeners map keyed by the view. reset finds that entry later by resolving the same path. There
 * is no call that resets every list at once, so each list is reset through its own path.
 */
package com.velvatra.doric.common;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.analytics.YPPHorizontalExposureSeedListener;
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

@DoricPlugin(name = "yppHorizontalExposure")
public class DoricYppHorizontalExposurePlugin extends DoricJavaPlugin {
    private static final String TAG = "DoricYppHorizontalExposurePlugin";

    /**
     * Keyed by the RecyclerView; calling exposure again on the same view overwrites the earlier
     * listener in the map.
     */
    private final Map<RecyclerView, DoricHorizontalExposureSeedListener> listeners;

    public DoricYppHorizontalExposurePlugin(DoricContext context) {
        super(context);
        AppMethodBeat.i(37992);
        listeners = new HashMap<>();
        AppMethodBeat.o(37992);
    }

    /**
     * Walks viewList from the context: the first entry is resolved with targetViewNode, and each
     * later string entry is resolved as a child id of the current node when that node is a
     * SuperNode. For example, ["root", "row"] returns child row of root. When a lookup yields
     * null, the next entry is resolved from the context again.
     */
    private ViewNode getListNode(JSObject values) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{values}, this, false, 10451, 2);
        if (proxy.isSupported) {
            return (ViewNode) proxy.result;
        }
        AppMethodBeat.i(37999);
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
            // An exception while walking is logged, and whatever node was reached, possibly null,
            // is returned.
            e.printStackTrace();
            LogUtil.error(TAG, "getListNode exception: " + e.getMessage());
        }
        AppMethodBeat.o(37999);
        return targetNode;
    }

    /**
     * Returns null unless callbackId is present, is a string and is non-empty; otherwise it
     * returns a promise bound to that id, which receives every later seed.
     */
    private DoricPromise obtainExposurePromise(JSObject values) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{values}, this, false, 10451, 3);
        if (proxy.isSupported) {
            return (DoricPromise) proxy.result;
        }
        AppMethodBeat.i(38001);
        JSValue callbackValue = values.getProperty("callbackId");
        DoricPromise callback = null;
        if (callbackValue != null && callbackValue.isString()) {
            String callbackId = callbackValue.asString().value();
            if (!TextUtils.isEmpty(callbackId)) {
                callback = new DoricPromise(getDoricContext(), callbackId);
            }
        }
        AppMethodBeat.o(38001);
        return callback;
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void exposure(JSObject values, DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{values, promise}, this, false, 10451, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(37994);
        DoricPromise doricPromise = obtainExposurePromise(values);

        // Without a usable callbackId the call is rejected and no list lookup is done.
        if (doricPromise == null) {
            promise.reject(new JavaValue("No Callback Function"));
        } else {
            ViewNode viewNode = getListNode(values);
            if (viewNode != null) {
                View view = viewNode.getView();
                // Only a RecyclerView gets a listener; any other view still leads to a resolved
                // call but receives no seeds.
                if (view instanceof RecyclerView) {
                    final RecyclerView recyclerView = (RecyclerView) view;
                    DoricHorizontalExposureSeedListener exposureSeedListener = new DoricHorizontalExposureSeedListener(recyclerView, doricPromise);
                    listeners.put(recyclerView, exposureSeedListener);
                }

                // Resolves the call itself right away; exposure seeds come later through the
                // callbackId promise.
                promise.resolve();
            } else {
                promise.reject(new JavaValue("Not Found ListView"));
            }
        }
        AppMethodBeat.o(37994);
    }

    @Override
    public void onTearDown() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10451, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(38002);
        // Only base-class teardown runs here.
        super.onTearDown();
        AppMethodBeat.o(38002);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void reset(JSObject values, DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{values, promise}, this, false, 10451, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(37996);

        ViewNode viewNode = getListNode(values);
        // A found node resolves the call even when its view is not a RecyclerView or has no stored
        // listener, in which case nothing is reset.
        if (viewNode != null) {
            View view = viewNode.getView();
            if (view instanceof RecyclerView) {
                final RecyclerView recyclerView = (RecyclerView) view;
                DoricHorizontalExposureSeedListener listener = listeners.get(recyclerView);
                if (listener != null) {
                    listener.reset();
                }
            }
            promise.resolve();
        } else {
            promise.reject(new JavaValue("Not Found ListView"));
        }
        AppMethodBeat.o(37996);
    }


    /**
     * Receives seeds from a YPPHorizontalExposureSeedListener created on the RecyclerView and
     * hands each one to the Doric promise given at construction.
     */
    public static class DoricHorizontalExposureSeedListener implements YPPHorizontalExposureSeedListener.OnExposureSeedListener {
        private DoricPromise doricPromise;
        private YPPHorizontalExposureSeedListener exposureSeedListener;

        public DoricHorizontalExposureSeedListener(RecyclerView recyclerView, DoricPromise promise) {
            AppMethodBeat.i(37986);
            this.doricPromise = promise;
            // The wrapped listener gets this object as its callback, so its seeds arrive in
            // onExposureSeed.
            exposureSeedListener = new YPPHorizontalExposureSeedListener(recyclerView, this);
            AppMethodBeat.o(37986);
        }

        @Override
        public void onExposureSeed(int seed) {
            if (PatchDispatcher.dispatch(new Object[]{new Integer(seed)}, this, false, 10450, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(37988);
            // Every seed resolves the same promise again, with the seed as an int value.
            if (doricPromise != null) {
                doricPromise.resolve(new JavaValue(seed));
            }
            AppMethodBeat.o(37988);
        }

        @Override
        public boolean onUploadSeed(List<Integer> seeds) {
            // Seed lists passed here are not used, and false is returned for each call.
            return false;
        }

        public void reset() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 10450, 1).isSupported) {
                return;
            }
            AppMethodBeat.i(37990);

            // Reset is forwarded to the wrapped listener.
            if (exposureSeedListener != null) {
                exposureSeedListener.reset();
            }
            AppMethodBeat.o(37990);
        }
    }

}
