/*
 * Abstract item delegate for FunInfo rows in the youth moments list, built on the
 * moments_item_youth_base layout. convert stores the row's shared child views in fields, shows or
 * hides the topic row, lays out the description against a width derived from the screen, and calls
 * bindContent for the avatar and name. Subclasses supply getContentLayoutId, whose layout is
 * inflated once into the flContent frame. The view fields are reassigned on every convert, so they
 * always point at the row bound last.
 */
package com.ixrovio.moments.funlist.youth;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.widget.ExpandableView;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.ixrovio.moments.R;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.utils.LuxScreenUtil;

/**
 * 青少年动态基类
 */
public abstract class BaseYoungMomentsViewHolder implements ItemViewDelegate<FunInfo> {

    /**
     * These fields are set by convert from the row being bound, and bindContent reads them, so
     * bindContent only works after convert has assigned them.
     */
    public YppImageView avatarView;
    public TextView nameView;
    public TextView topicView;
    public ExpandableView descView;
    public TextView topicTagView;
    public LinearLayout topicLayout;

    @Override
    public void convert(BaseViewHolder helper, FunInfo item, int position) {
        if (PatchDispatcher.dispatch(new Object[]{helper, item, new Integer(position)}, this, false, 9240, 0).isSupported) {
            return;
        }
        if (item == null) {
            return;
        }
        avatarView = helper.getView(R.id.ivAvatar);
        nameView = helper.getView(R.id.tvName);
        topicView = helper.getView(R.id.tvTopicContent);
        descView = helper.getView(R.id.etvDesc);
        topicTagView = helper.getView(R.id.ifTopicTag);
        topicLayout = helper.getView(R.id.llTopic);
        FrameLayout flContent = helper.getView(R.id.flContent);
        // A null or empty topic name hides the whole topic row. Otherwise the icon font is applied
        // to the tag view and the name is shown.
        if (TextUtils.isEmpty(item.getTopicName())) {
            topicLayout.setVisibility(View.GONE);
        } else {
            topicLayout.setVisibility(View.VISIBLE);
            IconFontUtils.applyIconFont(topicTagView);
            topicView.setText(item.getTopicName());
        }
        // The description width is the screen width less 84dp. On a 1080px screen at density 3
        // this is 1080 - 252 = 828px.
        int maxWidth = LuxScreenUtil.getScreenWidth(helper.getContext()) - LuxScreenUtil.dp2px(84.0F);
        String desc = item.getDescription().trim();
        descView.setAiteList(item.getAiteInfoDTOList());
        descView.setClickSwitch(false);
        descView.setContent(desc, maxWidth);
        bindContent(helper, item);
        // The subclass layout is inflated only while the frame is empty, so a recycled row reuses
        // its content instead of stacking a second copy. Subclasses can look up views from that
        // layout only after this method returns.
        if (flContent.getChildCount() == 0) {
            View.inflate(helper.getContext(),
                    getContentLayoutId(),
                    flContent);
        }
    }

    public final void bindContent(BaseViewHolder helper, FunInfo item) {
        if (PatchDispatcher.dispatch(new Object[]{helper, item}, this, false, 9240, 1).isSupported) {
            return;
        }
        // Both setGone calls receive true when the post has a topic name. The description block
        // also receives true when the post has a description.
        helper.setGone(R.id.tvTopicContent, !TextUtils.isEmpty(item.getTopicName()));
        helper.setGone(R.id.llDesc, !TextUtils.isEmpty(item.getTopicName()) || !TextUtils.isEmpty(item.getDescription()));
        avatarView.setCircleType(1).loadString(item.getAvatar());
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        nameView.setText(item.getUsername());
    }


    @Override
    public int getLayoutId() {
        return R.layout.moments_item_youth_base;
    }

    public abstract int getContentLayoutId();

}
