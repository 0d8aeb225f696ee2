/*
 * Binds RecommendAnchor items to the moments_item_recommend_follow layout: a circular,
 * centre-cropped avatar, the username, and a follow button whose selected state and label mirror
 * isFollow. convert casts each item and delegates to bindAnchor. The follow button and the avatar
 * are registered for clicks on the view holder, and the adapter's listener handles those clicks.
 */
package com.ixrovio.moments.funlist;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.data.response.RecommendAnchor;
import com.ixrovio.moments.R;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

/**
 * 推荐关注主播
 */
public class FollowUserAdapter extends BaseQuickAdapter {

    public FollowUserAdapter(@Nullable List data) {
        super(R.layout.moments_item_recommend_follow, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        AppMethodBeat.i(2114);
        bindAnchor(helper, (RecommendAnchor) item);
        AppMethodBeat.o(2114);
    }

    public void bindAnchor(BaseViewHolder helper, RecommendAnchor item) {
        if (PatchDispatcher.dispatch(new Object[]{helper, item}, this, false, 9238, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(2112);
        YppImageView ivAvatar = helper.getView(R.id.ivAvatar);
        ivAvatar.setCircleType(1).loadString(item.getAvatar());
        ivAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        helper.setText(R.id.txvName, item.getUsername());
        TextView tvFollow = helper.getView(R.id.btnFollow);
        // The selected state and the text both come from isFollow, so the button's styling and
        // label agree. Both branches set the text because recycled rows keep their previous label.
        tvFollow.setSelected(item.isFollow());
        if (item.isFollow()) {
            tvFollow.setText(R.string.followed);
        } else {
            tvFollow.setText(R.string.moments_add_follow);
        }
        // Nothing here handles these clicks; they reach whatever click listener is set on this
        // adapter.
        helper.addOnClickListener(R.id.btnFollow);
        helper.addOnClickListener(R.id.ivAvatar);
        AppMethodBeat.o(2112);
    }
}
