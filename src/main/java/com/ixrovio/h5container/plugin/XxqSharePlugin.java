/*
 * Handles sharing requests from a page. openSharePicker copies title, link, desc and image from
 * the event params into an XxqShareInfo and navigates to the /xxqShare/platform route with it.
 * rightButtonClick opens an H5BottomDialog bound to the current bridge context. The DIAMOND events
 * toggle enable in the opposite sense to CompatDiamondPlugin, so when both plugins receive the
 * same events, a right-button click leads to either the bottom dialog or the diamond callback, not
 * both.
 */
package com.ixrovio.h5container.plugin;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.h5container.H5BottomDialog;
import com.mivomex.common.util.XxqShareInfo;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.avenger.base.PatchDispatcher;

public class XxqSharePlugin extends H5SimplePlugin {

    /**
     * Starts true, so the bottom dialog is offered until DIAMOND_ENABLE clears the flag;
     * DIAMOND_DISABLE sets it again.
     */
    private boolean enable = true;

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 45, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(33469);
        filter.addEvent("setShareOptions");
        filter.addEvent("openSharePicker");
        filter.addEvent("rightButtonClick");
        filter.addEvent("DIAMOND_ENABLE");
        filter.addEvent("DIAMOND_DISABLE");
        AppMethodBeat.o(33469);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{bridgeContext, event}, this, false, 45, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(33471);
        if (TextUtils.equals("openSharePicker", event.action)) {
            // Keys absent from the params leave the matching share-info fields null.
            JSONObject params = event.getParams();
            XxqShareInfo shareInfo = new XxqShareInfo();
            shareInfo.setTitle(params.getString("title"));
            shareInfo.setWebPageUrl(params.getString("link"));
            shareInfo.setDesc(params.getString("desc"));
            shareInfo.setIcon(params.getString("image"));
            Bundle bundle = new Bundle();
            // The share info is put into the Bundle as a Serializable under key SHARE_CONTENT, and
            // with() attaches that Bundle to the navigation.
            bundle.putSerializable("SHARE_CONTENT", shareInfo);
            ARouter.getInstance().build("/xxqShare/platform").with(bundle).navigation();
        } else if (TextUtils.equals("rightButtonClick", event.action) && enable) {
            H5BottomDialog bottomDialog = H5BottomDialog.Companion.newInstance();
            // The dialog is shown on the host activity's support fragment manager before it
            // receives the bridge context.
            bottomDialog.show(bridgeContext.getContext().getSupportFragmentManager());
            bottomDialog.setBridgeContext(bridgeContext);
        } else if (TextUtils.equals("DIAMOND_ENABLE", event.action)) {
            enable = false;
        } else if (TextUtils.equals("DIAMOND_DISABLE", event.action)) {
            enable = true;
        }
        AppMethodBeat.o(33471);
    }
}
