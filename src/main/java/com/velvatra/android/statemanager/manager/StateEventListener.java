package com.velvatra.android.statemanager.manager;

import android.view.View;

/**
 * Told of the events a state's view raises, such as a tap on its retry button.
 */
public interface StateEventListener {
    default void onEvent(String eventName, View param) {
    }
}
