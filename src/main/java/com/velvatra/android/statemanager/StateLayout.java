/*
 * Keeps states by name in insertion order and shows one at a time. showState makes the target's
 * view on first use, adds it full size and binds it, hides every other state's view, then calls
 * onStop on the old state and onStart on the new one. showState(StateProperty) first attaches the
 * property to the state its name picks. The StateEventListener set here is copied into every
 * state, including states added later.
 */
package com.velvatra.android.statemanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvatra.android.statemanager.manager.StateEventListener;
import com.velvatra.android.statemanager.state.BaseState;
import com.velvatra.android.statemanager.state.StateProperty;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows one of its states at a time (the content, loading, empty, error...), each by name. A
 * state's view is made and added the first time it shows; the others are hidden.
 */
public class StateLayout extends FrameLayout {

    private final Map<String, BaseState> states = new LinkedHashMap<>();
    private BaseState currentState;
    private StateEventListener stateEventListener;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds a state, replacing one of the same name.
     */
    public StateLayout addState(BaseState state) {
        // When a state of the same name is replaced, its view is removed only if it differs from
        // the new state's view; the new view is added the first time it is shown.
        BaseState old = states.put(state.getStateName(), state);
        if (old != null && old != state && old.view != null && old.view != state.view) {
            removeView(old.view);
        }
        state.eventListener = stateEventListener;
        return this;
    }

    public void setStateEventListener(StateEventListener listener) {
        this.stateEventListener = listener;
        for (BaseState state : states.values()) {
            state.eventListener = listener;
        }
    }

    public BaseState getCurrentState() {
        return currentState;
    }

    public boolean showStateByKey(String stateName) {
        return showState(stateName);
    }

    public boolean show(String stateName) {
        return showState(stateName);
    }

    /**
     * Shows the state of the property's name, handing it the property.
     */
    @SuppressWarnings("unchecked")
    public boolean showState(StateProperty property) {
        if (property == null) {
            return false;
        }
        BaseState state = states.get(property.getState());
        if (state != null) {
            // The property is in place before the state is bound and started.
            state.property = property;
        }
        return showState(property.getState());
    }

    /**
     * Shows the named state and hides the others.
     *
     * @return false when no state has that name
     */
    public boolean showState(String stateName) {
        BaseState target = states.get(stateName);
        if (target == null) {
            return false;
        }
        if (target.view == null) {
            // createView may give null; the state then becomes current with no view added.
            target.view = target.createView(getContext(), this);
        }
        // A view with no parent has not been added yet, so it is added and bound once here.
        if (target.view != null && target.view.getParent() == null) {
            addView(target.view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            target.onBindView(target.view);
        } else if (target != currentState && target.view != null && target.getLayoutId() != 0) {
            target.onBindView(target.view);
        }
        for (BaseState state : states.values()) {
            if (state != target && state.view != null) {
                state.view.setVisibility(View.GONE);
            }
        }
        // The old state is stopped before the target's view is made visible.
        if (currentState != null && currentState != target) {
            currentState.onStop();
        }
        if (target.view != null) {
            target.view.setVisibility(View.VISIBLE);
        }
        // Showing the current state again skips onStart but still returns true.
        if (currentState != target) {
            currentState = target;
            target.onStart();
        }
        return true;
    }
}
