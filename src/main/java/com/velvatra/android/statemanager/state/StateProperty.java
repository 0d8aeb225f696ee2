package com.velvatra.android.statemanager.state;

/**
 * What a StateLayout is asked to show: the name of the state it belongs to.
 */
public interface StateProperty {
    String getState();
}
