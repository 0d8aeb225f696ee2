/*
 * Fills each uc_item_friend row from a FriendInfo: the avatar loaded from info.avatar with 4dp
 * corners, the username, and a spacer shown only below the last row.
 */
package com.ixrovio.usercenter.contacts;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.FriendInfo;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.utils.LuxScreenUtil;

import java.util.List;

/**
 * 通讯录-好友列表
 */
public class FriendListAdapter extends BaseQuickAdapter<FriendInfo, BaseViewHolder> {

    /**
     * The same list object the constructor received, so it sees the fragment's edits. It may be
     * null, since the parameter allows it.
     */
    public List<FriendInfo> friends;
    public FriendListAdapter(@Nullable List<FriendInfo> data) {
        super(R.layout.uc_item_friend, data);
        // Keeps the list passed in at construction.
        this.friends = data;
    }

    @Override
    public void convert(BaseViewHolder helper, FriendInfo info) {
        if (PatchDispatcher.dispatch(new Object[]{helper, info}, this, false, 8503, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(68800);
        YppImageView ivAvatar = helper.getView(R.id.ivAvatar);
        TextView tvUsername = helper.getView(R.id.tvUsername);
        TextView tvSpace = helper.getView(R.id.tvSpace);

        ivAvatar.setRadius(LuxScreenUtil.dpToPx(4)).loadString(info.avatar);
        tvUsername.setText(info.username);

        // Example: with 3 friends, position 2 shows tvSpace while 0 and 1 hide it. Rows are
        // recycled, so the else branch must hide a spacer that was left visible.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            tvSpace.setVisibility(View.VISIBLE);
        } else {
            tvSpace.setVisibility(View.GONE);
        }
        AppMethodBeat.o(68800);
    }
}
