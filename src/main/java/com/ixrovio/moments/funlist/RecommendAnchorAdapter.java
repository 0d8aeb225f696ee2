/*
 * Binds PeopleInfo items to the moments_item_recommend_anchor layout, with the cover image in the
 * avatar view and the title as the name. FollowAnchorList uses it for its horizontal list. convert
 * casts each item to PeopleInfo and hands off to bindPeople.
 */
package com.ixrovio.moments.funlist;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.data.response.PeopleInfo;
import com.ixrovio.moments.R;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

/**
 * 推荐主播
 */
public class RecommendAnchorAdapter extends BaseQuickAdapter {

    public RecommendAnchorAdapter(@Nullable List data) {
        super(R.layout.moments_item_recommend_anchor, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        AppMethodBeat.i(2119);
        bindPeople(helper, (PeopleInfo) item);
        AppMethodBeat.o(2119);
    }

    public void bindPeople(BaseViewHolder helper, PeopleInfo item) {
        if (PatchDispatcher.dispatch(new Object[]{helper, item}, this, false, 9239, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(2117);
        YppImageView ivAvatar = helper.getView(R.id.ivAvatar);
        // A loading placeholder shows until the cover image arrives. Unlike FollowUserAdapter, no
        // circle type is set here.
        ivAvatar.setPlaceholderRes(R.drawable.img_loading_circle).loadString(item.getCoverImg());
        helper.setText(R.id.txvName, item.getTitle());
        AppMethodBeat.o(2117);
    }
}
