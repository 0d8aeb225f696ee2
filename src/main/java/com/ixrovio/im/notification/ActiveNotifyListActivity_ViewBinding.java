/*
 * Binds the one view that ActiveNotifyListActivity adds on top of the base notification-list
 * layout, and clears it again. It chains to BaseReverseNotifyActivity_ViewBinding, so the base
 * views are bound first and released last.
 */
package com.ixrovio.im.notification;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.view.NotifyHeaderView;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * This class declares its own target field, which hides the base binding's field of the same name.
 * Each class tracks its own bound or cleared state, and super.unbind() checks the base copy.
 */
public class ActiveNotifyListActivity_ViewBinding extends BaseReverseNotifyActivity_ViewBinding {
    public ActiveNotifyListActivity target;

    @UiThread
    public ActiveNotifyListActivity_ViewBinding(ActiveNotifyListActivity target, View source) {
        // The super constructor runs before notifyHeaderView is looked up, so the base fields are
        // already set when this constructor continues.
        super(target, source);
        AppMethodBeat.i(11953);
        this.target = target;
        target.notifyHeaderView = Utils.findRequiredViewAsType(source, R.id.notifyHeaderView, "field 'notifyHeaderView'", NotifyHeaderView.class);
        AppMethodBeat.o(11953);
    }

    @Override
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9563, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(11954);
        ActiveNotifyListActivity target = this.target;
        // A second unbind finds target null and throws, so each binding may be cleared only once.
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(11954);
            throw illegalStateException;
        } else {
            // This clears its own field first, then hands the base fields to super.unbind(),
            // reversing the order used in the constructor.
            this.target = null;
            target.notifyHeaderView = null;
            super.unbind();
            AppMethodBeat.o(11954);
        }
    }
}
