/*
 * Connects RewardFragment's three view fields to views in its inflated layout and later
 * disconnects them. The constructor looks up each view by id with findRequiredViewAsType, which
 * fails if a view is missing or has the wrong type. unbind clears the link and nulls the same
 * three fields, so the fragment's later null checks see the views as gone.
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

public class RewardFragment_ViewBinding implements Unbinder {
    public RewardFragment fragment;

    @UiThread
    public RewardFragment_ViewBinding(RewardFragment fragment, View view) {
        AppMethodBeat.i(2075);
        this.fragment = fragment;

        fragment.sRefreshLayout = Utils.findRequiredViewAsType(view, R.id.sRefreshLayout, "field 'sRefreshLayout'", SmartRefreshLayout.class);
        fragment.rlvUserList = Utils.findRequiredViewAsType(view, R.id.rlvUserList, "field 'rlvUserList'", RecyclerView.class);
        fragment.luxToolbar = Utils.findRequiredViewAsType(view, R.id.rewardLikeToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
        AppMethodBeat.o(2075);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9233, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(2077);
        RewardFragment fragment = this.fragment;
        // A second unbind finds the reference already cleared and throws, after closing the trace
        // pair.
        if (fragment == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(2077);
            throw illegalStateException;
        }
        // The reference is cleared before the fields, so any later unbind fails even if this one
        // is interrupted.
        this.fragment = null;

        fragment.sRefreshLayout = null;
        fragment.rlvUserList = null;
        fragment.luxToolbar = null;
        AppMethodBeat.o(2077);
    }
}
