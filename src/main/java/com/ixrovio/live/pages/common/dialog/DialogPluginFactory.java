/*
 * Attaches the dialog close plugin to an H5 plugin manager, passing the plugin class with a null
 * second argument, and reports a fixed tag string.
 */
package com.ixrovio.live.pages.common.dialog;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.avenger.base.PatchDispatcher;

public class DialogPluginFactory implements H5PluginManager.PluginFactory{

    @Override
    public void attach(H5PluginManager manager) {
        // A supported dispatch result returns before addPlugin, so the close plugin is not
        // registered on that call.
        if (PatchDispatcher.dispatch(new Object[]{manager}, this, false, 3404, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(19820);
        manager.addPlugin(DialogClosePlugin.class, null);
        AppMethodBeat.o(19820);
    }

    @Override
    public String getTag() {
        return "YuerLive";
    }
}
