/*
 * Binds the refresh layout, user list and toolbar of a LikesFragment from a source view. unbind
 * nulls those three fields once and throws if called again.
 */
package com.ixrovio.moments.fundetail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.moments.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.refresh.layout.SmartRefreshLayout;

public class LikesFragment_ViewBinding implements Unbinder {
    public LikesFragment target;

    @UiThread
    public LikesFragment_ViewBinding(LikesFragment target, View source) {
        AppMethodBeat.i(2024);
        this.target = target;

        target.sRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sRefreshLayout, "field 'sRefreshLayout'",
                SmartRefreshLayout.class);
        target.rlvUserList = Utils.findRequiredViewAsType(source, R.id.rlvUserList, "field 'rlvUserList'",
                RecyclerView.class);
        target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.rewardLikeToolbar, "field 'luxToolbar'",
                XxqLuxToolbar.class);
        AppMethodBeat.o(2024);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When the dispatcher handles the call, the fields stay bound and target stays set.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9229, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(2027);
        LikesFragment target = this.target;
        // AppMethodBeat.o runs before the throw so the .i call has its matching .o.
        if (target == null) {
            IllegalStateException illegalStateException=new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(2027);
            throw illegalStateException;
        }
        // Clearing target first makes any later unbind call throw.
        this.target = null;

        target.sRefreshLayout = null;
        target.rlvUserList = null;
        target.luxToolbar=  null;
        AppMethodBeat.o(2027);
    }
}
