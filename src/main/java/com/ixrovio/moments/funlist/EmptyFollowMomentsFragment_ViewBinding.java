/*
 * Finds the required RecyclerView in the inflated layout and stores it in the fragment's rvFollow
 * field, and unbind sets that field back to null. The target is cleared on the first unbind, so a
 * second call throws IllegalStateException. A layout without that id, or with a view of another
 * type under it, fails when the binding is constructed.
 */
package com.ixrovio.moments.funlist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.moments.R;

public class EmptyFollowMomentsFragment_ViewBinding implements Unbinder {
    private EmptyFollowMomentsFragment target;

    @UiThread
    public EmptyFollowMomentsFragment_ViewBinding(EmptyFollowMomentsFragment target, View source) {
        AppMethodBeat.i(8363);
        this.target = target;


        target.rvFollow = Utils.findRequiredViewAsType(source, R.id.rvFollow, "field 'rvFollow'", RecyclerView.class);
        AppMethodBeat.o(8363);
    }

    @CallSuper
    @Override
    public void unbind() {
        AppMethodBeat.i(8364);
        EmptyFollowMomentsFragment oyEmptyFollowMomentsFragment = target;
        if (oyEmptyFollowMomentsFragment == null) {
            AppMethodBeat.o(8364);
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;


        oyEmptyFollowMomentsFragment.rvFollow = null;


        AppMethodBeat.o(8364);
    }
}
