/*
 * Base for plugins: onInitialize keeps the H5Context in h5Context for subclasses, and onDestroy
 * detaches the plugin from the default EventBus.
 */
package com.velvatra.android.h5container.plugin;

import androidx.annotation.CallSuper;

import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Plugin;
import com.velvatra.avenger.base.PatchDispatcher;

import org.greenrobot.eventbus.EventBus;

/**
 * 简单的 H5 实现
 *
 */

public abstract class H5SimplePlugin implements H5Plugin {

    protected H5Context h5Context;

    /**
     * Subclasses that override this must call super, or h5Context stays null.
     */
    @CallSuper
    @Override
    public void onInitialize(H5Context h5Context) {
        this.h5Context = h5Context;
    }

    /**
     * 页面被销毁时回调
     */
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13905, 0).isSupported) {
            return;
        }
        // The check lets plugins that never registered pass through onDestroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
