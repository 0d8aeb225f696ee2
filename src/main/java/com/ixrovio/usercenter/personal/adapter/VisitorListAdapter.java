/*
 * Binds visitor rows. convert casts each item to VisitResponseDo, visitInfoToCommonUser maps it to
 * the common user model, and bindUserItem fills the shared uc_item_user_common layout, the same
 * layout and binder the fans and follow adapters use.
 */
package com.ixrovio.usercenter.personal.adapter;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.VisitResponseDo;
import com.ixrovio.usercenter.util.UcViewUtils;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

public class VisitorListAdapter extends BaseQuickAdapter {

    public VisitorListAdapter(@Nullable List data) {
        super(R.layout.uc_item_user_common, data);
    }

    public void bindItem(final BaseViewHolder holder, final VisitResponseDo item) {
        // Returns early when PatchDispatcher reports the call as supported, so the row is not
        // bound here.
        if (PatchDispatcher.dispatch(new Object[]{holder, item}, this, false, 8566, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(70555);
        UcViewUtils.instance.bindUserItem(holder, UcViewUtils.instance.visitInfoToCommonUser(item));
        AppMethodBeat.o(70555);
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        AppMethodBeat.i(70557);
        // Any item that is not a VisitResponseDo throws ClassCastException at this cast.
        bindItem(holder, (VisitResponseDo) o);
        AppMethodBeat.o(70557);
    }
}
