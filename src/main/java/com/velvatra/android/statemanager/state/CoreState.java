package com.velvatra.android.statemanager.state;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The page's own content as a state, so that showing it hides the loading, empty and error views.
 */
public class CoreState extends BaseState<StateProperty> {

    public static final String STATE = "CoreState";

    public CoreState(View contentView) {
        this.view = contentView;
    }

    @Override
    public String getState() {
        return STATE;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        return view;
    }
}
