/*
 * Binds VisitorListActivity.luxToolbar to the commonToolbar view inside a given source view at
 * construction, and clears it again on unbind. The constructor fails through
 * findRequiredViewAsType if that view is missing or is not an XxqLuxToolbar. unbind works once; a
 * second call throws IllegalStateException.
 */
package com.ixrovio.usercenter.personal.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class VisitorListActivity_ViewBinding implements Unbinder {
    public VisitorListActivity target;

    @UiThread
    public VisitorListActivity_ViewBinding(VisitorListActivity target, View source) {
        AppMethodBeat.i(70492);
        this.target = target;


        // Uses R.id.commonToolbar, the same view the activity names through R2 in its BindView
        // annotation. The description string names the field in the failure message.
        target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.commonToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
        AppMethodBeat.o(70492);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8553, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(70493);
        VisitorListActivity target = this.target;
        // target doubles as the bound flag, since it becomes null after the first unbind.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            // The trace exit is recorded before throwing so that the entry call stays paired.
            AppMethodBeat.o(70493);
            throw exception;
        }
        this.target = null;


        target.luxToolbar = null;

        AppMethodBeat.o(70493);
    }
}
