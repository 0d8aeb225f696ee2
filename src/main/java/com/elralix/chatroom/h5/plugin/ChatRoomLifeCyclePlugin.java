/*
 * Subscribes a bridge plugin to the page_init event from the web page. Its handleEvent has an
 * empty body, so the subscription has no further effect here.
 */
package com.elralix.chatroom.h5.plugin;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;

public class ChatRoomLifeCyclePlugin extends H5SimplePlugin {

    @Override
    public void onPrepare(H5EventFilter filter) {
        AppMethodBeat.i(9304);
        // Without this filter entry the plugin would not be offered page_init.
        filter.addEvent("page_init");
        AppMethodBeat.o(9304);
    }

    @Override
    public void handleEvent(H5BridgeContext nativeContext, H5Event event) {
    }


}
