/*
 * Callback that ImageBrowserAdapter invokes when a shown photo is tapped.
 */
package com.ixrovio.moments.loader;

public interface OnFinishActivityListener {
    void onFinishActivity();
}
