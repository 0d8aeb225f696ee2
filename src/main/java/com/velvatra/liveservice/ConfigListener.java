/*
 * Callbacks LiveService raises after forwarding mic, low-latency and volume changes.
 */
package com.velvatra.liveservice;

public interface ConfigListener {
    void onPrimaryFlagChanged(boolean enable);
    void onSecondaryFlagChanged(boolean enable);
    void onLevelChanged(int level);
}
