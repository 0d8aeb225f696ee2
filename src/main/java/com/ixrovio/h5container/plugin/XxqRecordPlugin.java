/*
 * Claims the openAudioMemosInHeadless and checkAudioMode actions, so the container routes them to
 * this plugin, whose handleEvent ignores them and sends no reply.
 */
package com.ixrovio.h5container.plugin;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.avenger.base.PatchDispatcher;

public class XxqRecordPlugin extends H5SimplePlugin {

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 43, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(33457);
        filter.addEvent("openAudioMemosInHeadless");
        filter.addEvent("checkAudioMode");
        AppMethodBeat.o(33457);
    }

    /**
     * The body is empty, so events routed here produce no effect and no answer.
     */
    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event)
    {
    }
}
