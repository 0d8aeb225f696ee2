/*
 * Binds the four views shared by every notification-list activity into BaseReverseNotifyActivity's
 * fields, and nulls them on unbind. Subclass bindings such as the one for ActiveNotifyListActivity
 * call this constructor first and this unbind last.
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
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.refresh.layout.SmartRefreshLayout;

/**
 * target is both the bound activity and the marker that unbinding has not happened yet.
 */
public class BaseReverseNotifyActivity_ViewBinding implements Unbinder {
    public BaseReverseNotifyActivity target;

    @UiThread
    public BaseReverseNotifyActivity_ViewBinding(BaseReverseNotifyActivity target, View source) {
        AppMethodBeat.i(12340);
        this.target = target;
        target.llNotifyList = Utils.findRequiredViewAsType(source, R.id.llNotifyList, "field 'llNotifyList'", LinearLayoutCompat.class);
        target.sRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sRefreshLayout, "field 'sRefreshLayout'", SmartRefreshLayout.class);
        target.rlvNoticeList = Utils.findRequiredViewAsType(source, R.id.rlvNoticeList, "field 'rlvNoticeList'", RecyclerView.class);
        // luxToolbar is resolved from R.id.notifyListToolbar, the id named in the field's
        // @BindView annotation in the activity.
        target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.notifyListToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
        AppMethodBeat.o(12340);
    }

    @CallSuper
    @Override
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9577, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(12341);
        BaseReverseNotifyActivity target = this.target;
        // A second call throws "Bindings already cleared." The matching AppMethodBeat.o runs
        // before the throw so the begin/end pair stays balanced.
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(12341);
            throw illegalStateException;
        } else {
            this.target = null;
            target.llNotifyList = null;
            target.sRefreshLayout = null;
            target.rlvNoticeList = null;
            target.luxToolbar = null;
            AppMethodBeat.o(12341);
        }
    }
}
