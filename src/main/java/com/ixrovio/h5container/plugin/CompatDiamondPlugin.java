/*
 * Gates the web page's right-button click on a flag that the page itself toggles. onPrepare
 * subscribes to the click and to the two toggle actions. handleEvent sets or clears enable on
 * DIAMOND_ENABLE or DIAMOND_DISABLE and, only while it is set, answers a click by sending
 * toDiamondDetailCallback with an empty payload to the web side.
 */
package com.ixrovio.h5container.plugin;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.avenger.base.PatchDispatcher;

public class CompatDiamondPlugin extends H5SimplePlugin {
    public final static String DIAMOND_ENABLE = "DIAMOND_ENABLE";
    public final static String DIAMOND_DISABLE = "DIAMOND_DISABLE";

    /**
     * Starts false, so clicks are ignored until a DIAMOND_ENABLE event arrives; the value persists
     * across events for this plugin instance.
     */
    boolean enable = false;

    @Override
    public void onPrepare(H5EventFilter filter) {
        // When the dispatch result is supported, the method returns before registering anything,
        // so no events reach this plugin through this call.
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 36, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(33424);
        filter.addEvent("rightButtonClick");
        filter.addEvent(DIAMOND_ENABLE);
        filter.addEvent(DIAMOND_DISABLE);
        AppMethodBeat.o(33424);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{bridgeContext, event}, this, false, 36, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(33426);
        // A click while disabled falls through the other branches without effect, because its
        // action matches neither toggle.
        if (TextUtils.equals("rightButtonClick", event.action) && enable) {
            bridgeContext.sendToWeb("toDiamondDetailCallback","");
        } else if (TextUtils.equals(DIAMOND_ENABLE, event.action)) {
            enable = true;
        } else if (TextUtils.equals(DIAMOND_DISABLE, event.action)) {
            enable = false;
        }
        AppMethodBeat.o(33426);
    }
}
