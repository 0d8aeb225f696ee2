/*
 * Bridges a web page's close request to native code. onPrepare registers the close action with the
 * container's event filter. handleEvent then turns each matching event into a WebDialogCloseEvent
 * on the default EventBus, carrying the page's optional scheme parameter.
 */
package com.ixrovio.live.pages.common.dialog;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.plugin.page.WebDialogCloseEvent;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.avenger.base.PatchDispatcher;

import org.greenrobot.eventbus.EventBus;

public class DialogClosePlugin extends H5SimplePlugin {
    private static final String ACTION_JUMP_CLOSE_DIALOG = "yrlive_closeActivityDialog";
    private static final String SCHEME = "scheme";

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        // When the dispatcher reports the call as supported, the method returns at once, so no
        // event is posted by this body.
        if (PatchDispatcher.dispatch(new Object[]{bridgeContext, event}, this, false, 3403, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(19811);
        if (ACTION_JUMP_CLOSE_DIALOG.equals(event.action)) {
            // Defaults to empty so that a close event is still posted when params are null or lack
            // the scheme key.
            String scheme = "";
            if (event.params != null && event.params.containsKey(SCHEME)) {
                scheme = event.params.getString(SCHEME);
            }
            EventBus.getDefault().post(new WebDialogCloseEvent(scheme));
        }
        AppMethodBeat.o(19811);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 3403, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(19809);
        filter.addEvent(ACTION_JUMP_CLOSE_DIALOG);
        AppMethodBeat.o(19809);
    }
}
