/*
 * Binds FansListActivity.luxToolbar to the commonToolbar view found in source, and clears it on
 * unbind. A missing id or wrong view type makes findRequiredViewAsType fail, with the field name
 * in the message.
 */
package com.ixrovio.usercenter.personal.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class FansListActivity_ViewBinding implements Unbinder {
    public FansListActivity target;

    @UiThread
    public FansListActivity_ViewBinding(FansListActivity target, View source) {
        AppMethodBeat.i(72270);
        this.target = target;
        target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.commonToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
        AppMethodBeat.o(72270);
    }

    @Override
    @CallSuper
    public void unbind() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 8599, 0);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(72271);
        FansListActivity target = this.target;
        // target is nulled by the first unbind, so calling unbind again throws
        // IllegalStateException.
        if (target == null) {
            AppMethodBeat.o(72271);
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the field, so no later unbind can reach the activity
        // again.
        this.target = null;

        target.luxToolbar = null;
        AppMethodBeat.o(72271);
    }
}
