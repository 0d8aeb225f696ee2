/*
 * Butter Knife binding for EditSingleImageActivity: the constructor looks up the photo view,
 * delete icon and delete text in source and stores them on the activity, and unbind sets those
 * three fields back to null, working only once.
 */
package com.velvatra.android.luxalbum.ui.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.photoview.LuxPhotoView;

public class EditSingleImageActivity_ViewBinding implements Unbinder {
    public EditSingleImageActivity target;

    @UiThread
    public EditSingleImageActivity_ViewBinding(EditSingleImageActivity target, View source) {
        AppMethodBeat.i(6614);
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type, so a layout
        // without any one of these three views fails while binding.
        target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", LuxPhotoView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
        AppMethodBeat.o(6614);
    }

    @CallSuper
    @Override
    public void unbind() {
        // When the dispatcher reports the call as supported, nothing is cleared and target stays
        // set.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14642, 0).isSupported) return;
        AppMethodBeat.i(6615);
        EditSingleImageActivity target = this.target;
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(6615);
            throw illegalStateException;
        }
        // target is cleared first, so a repeat unbind finds null above and throws "Bindings
        // already cleared.".
        this.target = null;

        target.photoView = null;
        target.ivDelete = null;
        target.tvDelete = null;
        AppMethodBeat.o(6615);
    }
}
