/*
 * Adds the WebBannerPlugin to the H5 plugin manager when this factory is attached, and reports a
 * fixed tag for the factory.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.avenger.base.PatchDispatcher;

public class ActivityPluginFactory implements H5PluginManager.PluginFactory {
    @Override
    public void attach(H5PluginManager manager) {
        // When the dispatcher reports the call as supported, the plugin is not added at all.
        if(PatchDispatcher.dispatch(new Object[]{manager},this,false,3296,0).isSupported){
            return;
        }
        AppMethodBeat.i(14134);

        manager.addPlugin(WebBannerPlugin.class, null);
        AppMethodBeat.o(14134);
    }

    @Override
    public String getTag() {
        return "YuerLive";
    }
}
