/*
 * Abstract base for the empty state. getState and its nested property type BaseEmptyMo both return
 * "LuxEmptyState", so the state and its model carry the same key.
 */
package com.velvatra.lux.base.state;

import com.velvatra.android.statemanager.state.BaseState;
import com.velvatra.android.statemanager.state.StateProperty;

public abstract class BaseEmptyState<T extends BaseEmptyState.BaseEmptyMo> extends BaseState<T> {

    @Override
    public String getState() {
        return "LuxEmptyState";
    }

    public static class BaseEmptyMo implements StateProperty {
        @Override
        public String getState() {
            return "LuxEmptyState";
        }
    }
}
