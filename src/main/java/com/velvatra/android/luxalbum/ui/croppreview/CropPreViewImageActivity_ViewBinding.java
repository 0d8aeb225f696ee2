/*
 * Butter Knife binding for CropPreViewImageActivity: the constructor looks up the pager and the
 * next-step text view in source and stores them on the activity, and unbind clears them again,
 * after which the binding cannot be used a second time.
 */
package com.velvatra.android.luxalbum.ui.croppreview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class CropPreViewImageActivity_ViewBinding implements Unbinder {
    public CropPreViewImageActivity target;

    @UiThread
    public CropPreViewImageActivity_ViewBinding(CropPreViewImageActivity target, View source) {
        AppMethodBeat.i(6563);
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type, so a layout lacking either view fails here, at bind time.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
        target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_next_step, "field 'tvComplete'", TextView.class);
        AppMethodBeat.o(6563);
    }

    @CallSuper
    @Override
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14636, 0).isSupported) return;
        AppMethodBeat.i(6566);
        CropPreViewImageActivity target = this.target;
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(6566);
            throw illegalStateException;
        }
        // target is cleared before the fields, so a second unbind hits the null check above and
        // throws "Bindings already cleared.".
        this.target = null;

        target.viewPager = null;
        target.tvComplete = null;
        AppMethodBeat.o(6566);
    }
}
