/*
 * Binds and releases the five views of AnchorMessageActivity's layout: the toolbar, list
 * container, header, refresh layout and recycler. The constructor resolves each view from source
 * by id and stores it straight into the activity's fields. unbind nulls those same fields and
 * drops the activity reference.
 */
package com.ixrovio.im.notification;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.view.NotifyHeaderView;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.refresh.layout.SmartRefreshLayout;

/**
 * Unlike the ActiveNotifyListActivity binding, this one implements Unbinder directly rather than
 * extending the base list binding. It therefore binds the shared list views itself.
 */
public class AnchorMessageActivity_ViewBinding implements Unbinder {
    public AnchorMessageActivity target;

    @UiThread
    public AnchorMessageActivity_ViewBinding(AnchorMessageActivity target, View source) {
        AppMethodBeat.i(12329);
        this.target = target;
        // The toolbar is looked up by R.id.notifyListToolbar but stored in luxToolbar, so the id
        // and the field name differ. Each lookup is a required one: findRequiredViewAsType fails
        // if source has no view with that id or the view has another type.
        target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.notifyListToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
        target.llNotifyList = Utils.findRequiredViewAsType(source, R.id.llNotifyList, "field 'llNotifyList'", LinearLayoutCompat.class);
        target.notifyHeaderView = Utils.findRequiredViewAsType(source, R.id.notifyHeaderView, "field 'notifyHeaderView'", NotifyHeaderView.class);
        target.sRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sRefreshLayout, "field 'sRefreshLayout'", SmartRefreshLayout.class);
        target.rlvNoticeList = Utils.findRequiredViewAsType(source, R.id.rlvNoticeList, "field 'rlvNoticeList'", RecyclerView.class);
        AppMethodBeat.o(12329);
    }

    @CallSuper
    @Override
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9574, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(12331);
        AnchorMessageActivity target = this.target;
        // target doubles as the "still bound" flag. After the first unbind it is null, so a repeat
        // call throws instead of clearing again.
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(12331);
            throw illegalStateException;
        } else {
            // The activity reference is dropped before the view fields are nulled. The activity's
            // own null checks, such as the one on sRefreshLayout, then see a cleared state.
            this.target = null;
            target.luxToolbar = null;
            target.llNotifyList = null;
            target.notifyHeaderView = null;
            target.sRefreshLayout = null;
            target.rlvNoticeList = null;
            AppMethodBeat.o(12331);
        }
    }
}
