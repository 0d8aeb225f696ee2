/*
 * Binds EditSignatureActivity's etSign and luxToolbar fields to views found in source, and unbind
 * clears them. findRequiredViewAsType fails when an id is missing or has another type, and the
 * quoted field name appears in its message.
 */
package com.ixrovio.usercenter.personal.ui;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class EditSignatureActivity_ViewBinding implements Unbinder {
    public EditSignatureActivity target;

    @UiThread
    public EditSignatureActivity_ViewBinding(EditSignatureActivity target, View source) {
        AppMethodBeat.i(72241);
        this.target = target;
        target.etSign = Utils.findRequiredViewAsType(source, R.id.etSign, "field 'etSign'", EditText.class);
        target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.editSignatureToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
        AppMethodBeat.o(72241);
    }

    @Override
    @CallSuper
    public void unbind() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 8596, 0);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(72243);
        EditSignatureActivity target = this.target;
        // target is null after the first unbind, so a repeated call throws instead of clearing the
        // fields twice.
        if (target == null) {
            AppMethodBeat.o(72243);
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the reference before clearing the fields makes any later unbind hit the check
        // above.
        this.target = null;

        target.etSign = null;
        target.luxToolbar = null;
        AppMethodBeat.o(72243);
    }
}
