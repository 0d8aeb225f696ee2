package com.velvatra.android.statemanager.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvatra.android.statemanager.manager.StateEventListener;

/**
 * One page state of a StateLayout (loading, empty, error, the content): its view, inflated from
 * getLayoutId() the first time it shows and bound in onBindView. onStart and onStop run as it is
 * shown and hidden; the property it was last shown with is kept in property.
 */
public abstract class BaseState<T extends StateProperty> {

    public View view;
    public T property;
    public StateEventListener eventListener;

    /**
     * The name StateLayout.showState finds this state by.
     */
    public abstract String getState();

    public String getStateName() {
        return getState();
    }

    public int getLayoutId() {
        return 0;
    }

    public View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
    }

    public void onBindView(View view) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public View getView() {
        return view;
    }
}
