/*
 * Binds fan rows in the shared uc_item_user_common layout. convert casts each item to FansInfo,
 * UcViewUtils.fansInfoToCommonUser turns it into a common user model, and UcViewUtils.bindUserItem
 * fills the views. The follow and visitor adapters use the same layout and binder and differ only
 * in the conversion step.
 */
package com.ixrovio.usercenter.personal.adapter;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.FansInfo;
import com.ixrovio.usercenter.util.UcViewUtils;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

public class FansListAdapter extends BaseQuickAdapter {

    public FansListAdapter(@Nullable List data) {
        super(R.layout.uc_item_user_common, data);
    }

    public void bindItem(final BaseViewHolder holder, final FansInfo item) {
        // A supported PatchDispatcher result ends the call before any view is bound.
        if (PatchDispatcher.dispatch(new Object[]{holder, item}, this, false, 8555, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(70500);
        UcViewUtils.instance.bindUserItem(holder, UcViewUtils.instance.fansInfoToCommonUser(item));
        AppMethodBeat.o(70500);
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        AppMethodBeat.i(70502);
        // Any item that is not a FansInfo throws ClassCastException at this cast.
        bindItem(holder, (FansInfo) o);
        AppMethodBeat.o(70502);
    }
}
