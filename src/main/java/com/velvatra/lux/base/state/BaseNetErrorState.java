/*
 * Abstract base for the network-error state. getState and its nested property type BaseNetErrorMo
 * both return "LuxNetErrorState", so the state and its model always share one key.
 */
package com.velvatra.lux.base.state;

import com.velvatra.android.statemanager.state.BaseState;
import com.velvatra.android.statemanager.state.StateProperty;

public abstract class BaseNetErrorState<T extends BaseNetErrorState.BaseNetErrorMo> extends BaseState<T> {
    @Override
    public String getState() {
        return "LuxNetErrorState";
    }

    public static class BaseNetErrorMo implements StateProperty {
        @Override
        public String getState() {
            return "LuxNetErrorState";
        }
    }
}
