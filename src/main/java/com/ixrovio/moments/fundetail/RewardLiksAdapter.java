/*
 * Binds each RewardLikesInfo into the RewardLikesItemView of the moments_item_rewardlikes row
 * layout. convert fills the avatar, name, level, medal, gift icon and diamond value and the gender
 * icon. It also registers the row view for child clicks, which RewardFragment.onItemClick handles
 * by the row's position in the shared list.
 */
package com.ixrovio.moments.fundetail;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.moments.RewardLikesItemView;
import com.ixrovio.moments.R;
import com.ixrovio.moments.data.response.RewardLikesInfo;
import com.mivomex.common.util.LiveCommonUtils;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

public class RewardLiksAdapter extends BaseQuickAdapter<RewardLikesInfo, BaseViewHolder> {
    public RewardLiksAdapter(@Nullable List<RewardLikesInfo> data) {
        super(R.layout.moments_item_rewardlikes, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RewardLikesInfo item) {
        if (PatchDispatcher.dispatch(new Object[]{helper, item}, this, false, 9236, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(2092);
        // The row layout is expected to contain a RewardLikesItemView with this id; the cast fails
        // if it has another type.
        final RewardLikesItemView rewardLikesItemView = (RewardLikesItemView) helper.getView(R.id.rewardLikesItemView);
        rewardLikesItemView.setAvatar(item.avatar)
                .setName(item.username).setLevelIcon(item.levelIcon)
                .setMedalIcon(item.userMedal)
                .setGift(item.giftIcon, item.diamond);

        // The gender value is first turned into a male/female flag, which then selects the icon
        // resource.
        rewardLikesItemView.getGenderView().setImageResource(LiveCommonUtils.getGenderIcon(LiveCommonUtils.isMale(item.gender)));

        // Without this registration the fragment's child-click listener would never fire for this
        // row.
        helper.addOnClickListener(R.id.rewardLikesItemView);
        AppMethodBeat.o(2092);
    }
}
