/*
 * Binds ContactsFragment's two views. The constructor finds sRefreshLayout and rlvFriend in source
 * by R.id and writes them into the fragment. unbind sets them and the stored target back to null.
 */
package com.ixrovio.usercenter.contacts;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.refresh.layout.SmartRefreshLayout;

/**
 * 通讯录
 */

public class ContactsFragment_ViewBinding implements Unbinder {

    /**
     * Null once unbound; unbind relies on this to detect a second call.
     */
    public ContactsFragment target;

    @UiThread
    public ContactsFragment_ViewBinding(ContactsFragment target, View source) {
        AppMethodBeat.i(68792);
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws when the view is missing or is of another
        // type.
        target.sRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sRefreshLayout, "field 'sRefreshLayout'", SmartRefreshLayout.class);
        target.rlvFriend = Utils.findRequiredViewAsType(source, R.id.rlvFriend, "field 'rlvFriend'", RecyclerView.class);
        AppMethodBeat.o(68792);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8502, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(68795);
        ContactsFragment target = this.target;
        // A second unbind throws instead of clearing the fragment's fields again.
        if (target == null){
            IllegalStateException e = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(68795);
            throw e;
        }
        this.target = null;

        target.sRefreshLayout = null;
        target.rlvFriend = null;
        AppMethodBeat.o(68795);
    }
}
