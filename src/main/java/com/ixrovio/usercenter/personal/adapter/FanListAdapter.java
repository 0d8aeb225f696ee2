/*
 * Binds one FansInfo row: convert casts each list item to FansInfo and hands it to bindItem, which
 * fills the avatar, the name, a gender icon, up to four optional badge images and a follow button.
 * The constructor passes layout id 0 to the base adapter.
 */
package com.ixrovio.usercenter.personal.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.FansInfo;
import com.ixrovio.userinfo.provider.UserManager;
import com.mivomex.common.util.LiveCommonUtils;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;

public class FanListAdapter extends BaseQuickAdapter {
    public void bindItem(final BaseViewHolder holder, final FansInfo item) {
        // When PatchDispatcher reports the call as supported, the method returns before touching
        // any view, so none of the binding below runs.
        if (PatchDispatcher.dispatch(new Object[]{holder, item}, this, false, 8554, 0).isSupported) {
            return;
        }
        // AppMethodBeat.i and the matching o call with the same id bracket the body; keep them
        // paired if the method gains another exit.
        AppMethodBeat.i(70495);
        YppImageView ivAvatar = holder.getView(R.id.ivAvatar);
        TextView tvName = holder.getView(R.id.mcContentName);
        TextView tvGender = holder.getView(R.id.tvGender);
        YppImageView ivVIP = holder.getView(R.id.ivVIPIcon);
        YppImageView anchorLevelIv = holder.getView(R.id.anchorLevelIv);
        YppImageView anchorMedalIv = holder.getView(R.id.anchorMedalIv);
        YppImageView userMedalIv = holder.getView(R.id.userMedalIv);
        TextView mTvFollowState = holder.getView(R.id.tvFollowState);

        ivAvatar.loadString(item.avatar);
        tvName.setText(item.username);
        // The same isMale test picks both the icon-font glyph and its color, so a male item gets
        // the male glyph in lux_c40 and any other value gets the female glyph in lux_c41.
        IconFontUtils.applyIconFontRes(tvGender, LiveCommonUtils.isMale(item.gender) ? R.string.uc_icon_font_male : R.string.uc_icon_font_female);
        tvGender.setTextColor(ResourceUtil.getColor(LiveCommonUtils.isMale(item.gender) ? R.color.lux_c40 : R.color.lux_c41));
        // Each badge follows one pattern: a non-empty URL shows the image and loads it, and a null
        // or empty one sets it GONE. The else branch matters because a recycled holder may still
        // show a badge from an earlier row.
        if (!TextUtils.isEmpty(item.levelIcon)) {
            ivVIP.setVisibility(View.VISIBLE);
            ivVIP.loadString(item.levelIcon);
        } else {
            ivVIP.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.anchorLevelIcon)) {
            anchorLevelIv.setVisibility(View.VISIBLE);
            anchorLevelIv.loadString(item.anchorLevelIcon);
        } else {
            anchorLevelIv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.anchorMedal)) {
            anchorMedalIv.setVisibility(View.VISIBLE);
            anchorMedalIv.loadString(item.anchorMedal);
        } else {
            anchorMedalIv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.userMedal)) {
            userMedalIv.setVisibility(View.VISIBLE);
            userMedalIv.loadString(item.userMedal);
        } else {
            userMedalIv.setVisibility(View.GONE);
        }
        // The follow button is hidden when UserManager.isUserId accepts the row's userId.
        // Otherwise it shows "已关注" (followed) when isFollow is true and "+ 关注" (follow) when it is
        // false, and it is selected only in the unfollowed case.
        if (UserManager.isUserId(item.userId)) {
            mTvFollowState.setVisibility(View.GONE);
        } else {
            mTvFollowState.setVisibility(View.VISIBLE);
            mTvFollowState.setText(item.isFollow ? "已关注" : "+ 关注");
            mTvFollowState.setSelected(!item.isFollow);
        }

        // Registers tvFollowState with the base adapter's child-click handling, so follow taps go
        // to the adapter's child-click callback rather than being handled here.
        holder.addOnClickListener(R.id.tvFollowState);
        AppMethodBeat.o(70495);
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        AppMethodBeat.i(70496);
        bindItem(holder, (FansInfo) o);
        AppMethodBeat.o(70496);
    }

    protected FanListAdapter() {
        super(0);
    }
}
