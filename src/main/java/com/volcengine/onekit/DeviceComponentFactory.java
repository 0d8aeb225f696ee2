/*
 * Creates the Device component from AppLog's device id. When the id is already known it returns an
 * AppLogDevice at once; otherwise it returns null and leaves a DeviceIdObserver subscribed to
 * register a device later.
 */
package com.volcengine.onekit;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bytedance.applog.AppLog;
import com.volcengine.onekit.component.ComponentContainer;
import com.volcengine.onekit.component.ComponentFactory;

/**
 * DeviceComponentFactory
 */
public final class DeviceComponentFactory implements ComponentFactory {

    @Override
    public Object create(final ComponentContainer container) {
        AppMethodBeat.i(49865);
        DeviceIdObserver observer = new DeviceIdObserver(this,container);
        // The observer is added before the id is read, so an id that arrives between the check and
        // the subscription is still caught.
        AppLog.addDataObserver(observer);
        AppLogDevice device = null;
        if (!TextUtils.isEmpty(AppLog.getDid())) {
            AppLog.removeDataObserver(observer);
            AppLogState.setDidLoaded(true);
            device = new AppLogDevice();
        }
        AppMethodBeat.o(49865);
        return device;
    }
}
