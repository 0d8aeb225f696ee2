/*
 * Draws each blocked user as one uc_item_black_list row with an avatar and the username.
 * BaseQuickAdapter calls convert for every row it binds, and convert hands the work to bindItem.
 */
package com.ixrovio.usercenter.setting.blacklist;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.BlackInfo;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter<BlackInfo, BaseViewHolder> {
    public BlackListAdapter(@Nullable List<BlackInfo> data) {
        super(R.layout.uc_item_black_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BlackInfo item) {
        AppMethodBeat.i(74556);
        bindItem(helper, item);
        AppMethodBeat.o(74556);
    }

    public void bindItem(BaseViewHolder helper, BlackInfo item) {
        if (PatchDispatcher.dispatch(new Object[]{helper, item}, this, false, 8665, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(74553);
        final YppImageView ivAvatar = (YppImageView) helper.getView(R.id.ivAvatar);
        final TextView tvUserName = (TextView) helper.getView(R.id.tvUsername);
        // The avatar image is loaded from the item's avatar string, and the name text is taken
        // from item.username.
        ivAvatar.setCircleType(1)
                .loadString(item.avatar);
        tvUserName.setText(item.username);
        AppMethodBeat.o(74553);
    }
}
