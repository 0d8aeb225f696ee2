/*
 * Binds followed-user rows. convert casts each item to FollowInfo, followInfoToCommonUser turns it
 * into the common user model, and bindUserItem fills the uc_item_user_common layout, the same path
 * the fans and visitor adapters take with their own converters.
 */
package com.ixrovio.usercenter.personal.adapter;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.FollowInfo;
import com.ixrovio.usercenter.util.UcViewUtils;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

public class FollowListAdapter extends BaseQuickAdapter {

    public FollowListAdapter(@Nullable List data) {
        super(R.layout.uc_item_user_common, data);
    }

    public void bindItem(final BaseViewHolder holder, final FollowInfo item) {
        // Returns early when PatchDispatcher reports the call as supported, leaving the holder's
        // views as they were.
        if (PatchDispatcher.dispatch(new Object[]{holder, item}, this, false, 8556, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(70504);
        // The conversion runs first, so how FollowInfo fields appear in the row is decided in
        // followInfoToCommonUser rather than here.
        UcViewUtils.instance.bindUserItem(holder, UcViewUtils.instance.followInfoToCommonUser(item));
        AppMethodBeat.o(70504);
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        AppMethodBeat.i(70505);
        bindItem(holder, (FollowInfo) o);
        AppMethodBeat.o(70505);
    }

}
