/*
 * Defines a page plugin: H5PluginManager calls onPrepare to collect its event names, then
 * onInitialize, and handleEvent receives events.
 */
package com.velvatra.android.h5container.core;

import com.velvatra.android.h5container.web.H5BridgeContext;

public interface H5Plugin {
    void handleEvent(H5BridgeContext h5BridgeContext, H5Event h5Event);

    void onInitialize(H5Context h5Context);

    void onPrepare(H5EventFilter h5EventFilter);
}
