/*
 * Binds OfficialNoticeActivity's notifyHeaderView on top of the base activity binding, and
 * releases it again. The constructor chains to the base binding before looking up the header.
 * unbind nulls the header, then the base bindings, and may run only once per binding.
 */
package com.ixrovio.im.notification;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.view.NotifyHeaderView;
import com.velvatra.avenger.base.PatchDispatcher;

public class OfficialNoticeActivity_ViewBinding extends BaseReverseNotifyActivity_ViewBinding {
    public OfficialNoticeActivity target;

    @UiThread
    public OfficialNoticeActivity_ViewBinding(OfficialNoticeActivity target, View source) {
        super(target, source);
        AppMethodBeat.i(12504);
        this.target = target;

        // Butterknife's findRequiredViewAsType throws when the id is missing or the view has
        // another type, so the layout must contain a NotifyHeaderView with this id.
        target.notifyHeaderView = Utils.findRequiredViewAsType(source, R.id.notifyHeaderView, "field 'notifyHeaderView'", NotifyHeaderView.class);
        AppMethodBeat.o(12504);
    }

    @Override
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9590, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(12507);
        OfficialNoticeActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) {
            IllegalStateException ex = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(12507);
            throw ex;
        }
        this.target = null;

        target.notifyHeaderView = null;

        super.unbind();
        AppMethodBeat.o(12507);
    }
}
