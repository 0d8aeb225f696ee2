/*
 * Abstract base for the loading state. getState and its nested property type BaseLoadingMo both
 * return "LuxLoadingState", so the state and its model always carry the same key.
 */
package com.velvatra.lux.base.state;

import com.velvatra.android.statemanager.state.BaseState;
import com.velvatra.android.statemanager.state.StateProperty;

public abstract class BaseLoadingState<T extends BaseLoadingState.BaseLoadingMo> extends BaseState<T> {
    @Override
    public String getState() {
        return "LuxLoadingState";
    }

    public static class BaseLoadingMo implements StateProperty {
        @Override
        public String getState() {
            return "LuxLoadingState";
        }
    }
}
