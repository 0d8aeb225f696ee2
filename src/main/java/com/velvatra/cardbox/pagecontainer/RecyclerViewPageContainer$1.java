package com.velvatra.cardbox.pagecontainer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.cardbox.pagecontainer.interfaces.IDefaultHeaderCreator;
import com.velvatra.cardbox.pagecontainer.interfaces.IRefreshHeader;

/**
 * Supplies the refresh layout's default header by delegating to headerCreator, which must return a
 * non-null header.
 */
public final class RecyclerViewPageContainer$1 implements DefaultRefreshHeaderCreator {

    public IDefaultHeaderCreator headerCreator;

    @NonNull
    @Override
    public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
        // When the dispatcher reports the call as supported, its result is returned as the header
        // and headerCreator is never asked.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context, layout}, this, false, 15830, 0);
        if (result.isSupported) {
            return (RefreshHeader) result.result;
        }
        // i(1494) and o(1494) must stay paired around the creator call.
        AppMethodBeat.i(1494);
        IRefreshHeader iRefreshHeader = headerCreator.createHeader(context, layout);
        AppMethodBeat.o(1494);
        return iRefreshHeader;
    }
}
