/*
 * AppLog data observer that registers an AppLogDevice under Device in the container once a device
 * id becomes known. Both id callbacks check the shared AppLogState.didLoaded flag, so whichever
 * fires first registers the device, sets the flag and unsubscribes, and later callbacks do
 * nothing. The config and A/B callbacks are empty.
 */
package com.volcengine.onekit;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.volcengine.onekit.component.ComponentContainer;
import com.volcengine.onekit.service.Device;

import org.json.JSONObject;

/**
 * DeviceIdObserver
 */
public class DeviceIdObserver implements IDataObserver {

    public final ComponentContainer container;

    /**
     * The factory argument is not stored; only the container is kept.
     */
    public DeviceIdObserver(DeviceComponentFactory deviceComponentFactory, ComponentContainer container) {
        this.container = container;
        AppMethodBeat.i(50015);
        AppMethodBeat.o(50015);
    }

    @Override
    public void onIdLoaded(String did, String iid, String ssid) {
        AppMethodBeat.i(50017);
        // onIdLoaded needs a non-empty did, while onRemoteIdGet below registers regardless of
        // success or did.
        if (!AppLogState.didLoaded && !TextUtils.isEmpty(did)) {
            AppLogDevice device = new AppLogDevice();
            // register ignores duplicates, so a second registration would only log a warning.
            container.register(device, Device.class);
            AppLogState.setDidLoaded(true);
            AppLog.removeDataObserver(this);
        }
        AppMethodBeat.o(50017);
    }

    @Override
    public void onRemoteIdGet(boolean success, String did, String iid, String ssid, String uuid, String udid, String openudid) {
        AppMethodBeat.i(50019);
        if (!AppLogState.didLoaded) {
            AppLogDevice device = new AppLogDevice();
            container.register(device, Device.class);
            AppLogState.setDidLoaded(true);
            AppLog.removeDataObserver(this);
        }
        AppMethodBeat.o(50019);
    }

    @Override
    public void onRemoteConfigGet(boolean e, JSONObject config) {

    }

    @Override
    public void onRemoteAbConfigGet(boolean e, JSONObject config) {

    }

    @Override
    public void onAbVidsChange(String vids, String ab_sdk_version) {

    }
}
