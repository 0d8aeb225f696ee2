/*
 * Binds achievement cells: convert casts each item to AchievementBaseVO, and bindItem loads its
 * icon into ivItemAchievement and its name into tvItemAchievement.
 */
package com.ixrovio.usercenter.personal.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.AchievementBaseVO;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * Built on com.velvatra.adapter.BaseQuickAdapter, not the ypp.ui adapter the other lists use. The
 * constructor passes layout id 0.
 */
public class UserInfoAchievementListAdapter extends BaseQuickAdapter {

    @Override
    public void convert(@NonNull BaseViewHolder holder, Object o) {
        AppMethodBeat.i(70540);
        bindItem(holder, (AchievementBaseVO) o);
        AppMethodBeat.o(70540);
    }

    public void bindItem(@NonNull BaseViewHolder holder, AchievementBaseVO item) {
        // A supported PatchDispatcher result skips the binding entirely.
        if (PatchDispatcher.dispatch(new Object[]{holder, item}, this, false, 8563, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(70539);
        // A null item leaves the row's previous icon and name in place, since nothing is cleared.
        if (item != null) {
            YppImageView imageView = (YppImageView) holder.getView(R.id.ivItemAchievement);
            imageView.loadString(item.getIcon());
            TextView textView = (TextView) holder.getView(R.id.tvItemAchievement);
            textView.setText(item.getName());
        }
        AppMethodBeat.o(70539);
    }

    protected UserInfoAchievementListAdapter() {
        super(0);
    }
}
