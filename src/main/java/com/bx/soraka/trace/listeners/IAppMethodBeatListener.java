/*
 * Callback that AppMethodBeat.at invokes when an Activity gains window focus.
 */
package com.bx.soraka.trace.listeners;

import android.app.Activity;

/**
 * Activity 焦点回调接口
 *
 */
public interface IAppMethodBeatListener {
    void onActivityFocus(Activity activity);
}
