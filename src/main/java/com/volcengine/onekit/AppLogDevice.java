/*
 * Device implementation with no members, registered once AppLog reports a device id.
 */
package com.volcengine.onekit;

import com.volcengine.onekit.service.Device;

/**
 * AppLogDevice
 */
public class AppLogDevice implements Device {
    public AppLogDevice() {
    }

}
