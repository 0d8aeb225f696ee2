/*
 * Butter Knife binding for EditImageActivity that binds only the pager: the constructor looks it
 * up in source and stores it on the activity, and unbind clears it once, throwing if called again.
 */
package com.velvatra.android.luxalbum.ui.edit;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class EditImageActivity_ViewBinding implements Unbinder {
    public EditImageActivity target;

    @UiThread
    public EditImageActivity_ViewBinding(EditImageActivity target, View source) {
        AppMethodBeat.i(6599);
        this.target = target;

        // The lookup throws if the id is missing or the view is not a ViewPager2, so a bad layout
        // fails here, at bind time.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
        AppMethodBeat.o(6599);
    }

    @CallSuper
    @Override
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14640, 0).isSupported) return;
        AppMethodBeat.i(6600);
        EditImageActivity target = this.target;
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(6600);
            throw illegalStateException;
        }
        // target is cleared before the field, so a repeat unbind finds null above and throws.
        this.target = null;

        target.viewPager = null;
        AppMethodBeat.o(6600);
    }
}
