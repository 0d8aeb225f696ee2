package com.velvatra.cardbox.pagecontainer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.cardbox.pagecontainer.interfaces.IDefaultFooterCreator;
import com.velvatra.cardbox.pagecontainer.interfaces.IRefreshFooter;

/**
 * Supplies the refresh layout's default footer by delegating to footerCreator, which must return a
 * non-null footer.
 */
public final class RecyclerViewPageContainer$2 implements DefaultRefreshFooterCreator {

    public IDefaultFooterCreator footerCreator;

    @NonNull
    @Override
    public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
        // When the dispatcher reports the call as supported, its result is returned as the footer
        // and footerCreator is never asked.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context, layout}, this, false, 15831, 0);
        if (result.isSupported) {
            return (RefreshFooter) result.result;
        }
        // i(1496) and o(1496) must stay paired around the creator call.
        AppMethodBeat.i(1496);
        IRefreshFooter iRefreshFooter = footerCreator.createFooter(context, layout);
        AppMethodBeat.o(1496);
        return iRefreshFooter;
    }
}
