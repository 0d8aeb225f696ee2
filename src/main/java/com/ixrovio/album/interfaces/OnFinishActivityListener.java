/*
 * A single no-argument callback that ImageBrowserAdapter invokes when a displayed photo is tapped.
 */
package com.ixrovio.album.interfaces;

public interface OnFinishActivityListener {
    void onFinishActivity();
}
