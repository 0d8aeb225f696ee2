/*
 * Finds the refresh layout, the moments list and two text views in the fragment's inflated layout
 * and stores them in its fields, and unbind sets all four back to null. Each lookup must find a
 * view of the stated type, or construction fails. The target reference is nulled on the first
 * unbind, so calling unbind twice throws IllegalStateException. No click listeners are set, so
 * there is nothing else to release.
 */
package com.ixrovio.moments.funlist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixrovio.moments.R;

public class MomentsFragment_ViewBinding implements Unbinder {
    private MomentsFragment target;

    @UiThread
    public MomentsFragment_ViewBinding(MomentsFragment target, View source) {
        AppMethodBeat.i(8416);
        this.target = target;


        // The fragment's fields must stay non-private, since these assignments are made from
        // another class in the same package.
        target.sRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sRefreshLayout, "field 'sRefreshLayout'", SmartRefreshLayout.class);
        target.rlvPathList = Utils.findRequiredViewAsType(source, R.id.rlvPathList, "field 'rlvPathList'", RecyclerView.class);
        target.tvFollowNewMoments = Utils.findRequiredViewAsType(source, R.id.tvFollowNewMoments, "field 'tvFollowNewMoments'", TextView.class);
        target.tvRecommendMoments = Utils.findRequiredViewAsType(source, R.id.tvRecommendMoments, "field 'tvRecommendMoments'", TextView.class);
        AppMethodBeat.o(8416);
    }

    @CallSuper
    @Override
    public void unbind() {
        AppMethodBeat.i(8417);
        MomentsFragment oyMomentsFragment = target;
        if (oyMomentsFragment == null) {
            AppMethodBeat.o(8417);
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;


        oyMomentsFragment.sRefreshLayout = null;
        oyMomentsFragment.rlvPathList = null;
        oyMomentsFragment.tvFollowNewMoments = null;
        oyMomentsFragment.tvRecommendMoments = null;


        AppMethodBeat.o(8417);
    }
}
