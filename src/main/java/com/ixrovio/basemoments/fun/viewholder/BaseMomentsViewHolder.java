/*
 * Binds the shared part of a moments row: author, labels, topic, description, location, time,
 * counters, follow button and the date or pinned markers. The media area is left to subclasses.
 * convert stores the row's views in fields and fills them. It then inflates getContentLayoutId()
 * into flContent when that container is empty and registers child clicks. Subclasses call
 * super.convert first and then bind their media. The adapter registers one instance per item type
 * for all its rows, so the view fields point to the row bound last, and helpers such as
 * setBrowseCount act on that row. pageType picks between the profile layout, which has a date
 * column, and the feed layout, which has an avatar, name and live tag.
 */
package com.ixrovio.basemoments.fun.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.Option;
import com.ixrovio.baselive.user.model.UserLabel;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.util.BottomViewUtils;
import com.ixrovio.basemoments.util.MomentsUtil;
import com.ixrovio.basemoments.widget.ExpandableView;
import com.ixrovio.lego.iconfont.IconFontDrawableView;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView;
import com.ixrovio.lux.widget.userlabel.UserLabelManager;
import com.ixrovio.lux.widget.userlabel.data.UserLabelCase;
import com.ixrovio.userinfo.provider.UserManager;
import com.mivomex.common.util.DateUtil;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.utils.LuxScreenUtil;

import java.util.List;

public abstract class BaseMomentsViewHolder implements ItemViewDelegate<FunInfo> {

    public YppImageView avatarView;
    public YppImageView livingTagView;
    public TextView nameView;
    public TextView monthView;
    public TextView dayView;
    public ImageView pathMarkView;
    public LinearLayout labelContainer;
    public TextView locationView;
    public TextView browseCountView;
    public TextView topicTagView;
    public ExpandableView descView;
    public TextView topicView;
    /**
     * Set by each subclass constructor and compared against fixed page-type strings in
     * bindVisibility and bindFollowButton.
     */
    public String pageType;
    public LinearLayout topicLayout;
    public TextView topView;
    public XxqAvatarDecorationView decorationView;

    @Override
    public int getLayoutId() {
        return R.layout.basemoments_item_base;
    }

    /**
     * Needs convert to have run, since browseCountView is assigned only there; it writes to the
     * row bound last.
     */
    public void setBrowseCount(String count) {
        if (PatchDispatcher.dispatch(new Object[]{count}, this, false, 10076, 3).isSupported) {
            return;
        }
        browseCountView.setText(count);
    }

    @Override
    public void convert(BaseViewHolder holder, FunInfo item, int position) {
        if (PatchDispatcher.dispatch(new Object[]{holder, item, new Integer(position)}, this, false, 10076, 0).isSupported) {
            return;
        }
        // A null item returns before any view is touched, so the row keeps whatever its previous
        // bind left in it.
        if (item == null) {
            return;
        }
        avatarView = holder.getView(R.id.ivAvatar);
        livingTagView = holder.getView(R.id.ivLivingTag);

        nameView = holder.getView(R.id.tvName);
        labelContainer = holder.getView(R.id.llUserLabelList);
        locationView = holder.getView(R.id.tvLocation);
        browseCountView = holder.getView(R.id.tvBrowseCount);
        topicView = holder.getView(R.id.tvTopicContent);
        descView = holder.getView(R.id.etvDesc);
        pathMarkView = holder.getView(R.id.ivPathMark);
        dayView = holder.getView(R.id.tvDay);
        monthView = holder.getView(R.id.tvMonth);
        topicTagView = holder.getView(R.id.ifTopicTag);
        topicLayout = holder.getView(R.id.llTopic);
        decorationView = holder.getView(R.id.viewDecoration);
        // 标签
        bindUserLabels(item.getLabelList(),holder.getContext());
        IconFontDrawableView ifReward = holder.getView(R.id.ifReward);
        IconFontDrawableView ifComment = holder.getView(R.id.ifComment);
        IconFontDrawableView ifLike = holder.getView(R.id.ifLike);

        View ifOccupy = holder.getView(R.id.ifOccupy);
        View ivFollow = holder.getView(R.id.ivFollow);
        // 置顶
        topView = (TextView) holder.getView(R.id.tvTop);
        // 内容区域
        FrameLayout flContent = holder.getView(R.id.flContent);

        if (TextUtils.isEmpty(item.getTopicName())) {
            topicLayout.setVisibility(View.GONE);
        } else {
            topicLayout.setVisibility(View.VISIBLE);
            IconFontUtils.applyIconFont(topicTagView);
            topicView.setText(item.getTopicName());
        }

        // The description wraps at the screen width minus 84dp; on a 1080px screen at density 3
        // that is 1080 - 252 = 828px.
        int descWidth = LuxScreenUtil.getScreenWidth(holder.getContext()) - LuxScreenUtil.dp2px(84);
        String desc = item.getDescription().trim();
        descView.setAiteList(item.getAiteInfoDTOList());
        descView.setContent(desc, descWidth);

        locationView.setText(MomentsUtil.INSTANCE.abbreviateCityName(item.getCityName()));

        bindFollowButton(item, ivFollow);
        TextView timeView = (TextView) holder.getView(R.id.tvTime);
        String friendlyTime = DateUtil.formatRelativeTime(item.getCreateTime());
        timeView.setText(friendlyTime);


        BottomViewUtils.bindFunInfoCounts(item, ifReward, ifComment, ifLike);

        // Anchors hide the ifOccupy slot, and other authors show it;
        // MomentsListAdapter.updateItemActions repeats this rule.
        ifOccupy.setVisibility(item.isAnchorIdentity() ? View.GONE : View.VISIBLE);

        bindVisibility(holder, item);

        // A recycled container already holds its content child, so the layout is inflated only on
        // that container's first bind. Later binds reuse the child, and subclasses must overwrite
        // its state every time.
        if(flContent.getChildCount() == 0) View.inflate(holder.getContext(), getContentLayoutId(), flContent);

        bindChildClicks(holder);
    }

    public final void bindUserLabels(List<UserLabel> userLabelList, Context context) {
        if (PatchDispatcher.dispatch(new Object[]{userLabelList, context}, this, false, 10076, 1).isSupported) {
            return;
        }
        UserLabelManager.INSTANCE.bindLabels(labelContainer, userLabelList, UserLabelCase.IconsTypeMiddle);
    }

    /**
     * Sets visibility from the item and pageType. The topic shows only with a topic name, the
     * location only with a city name, and the description block when either the topic or the
     * description is non-empty.
     */
    public final void bindVisibility(BaseViewHolder holder, FunInfo item) {
        if (PatchDispatcher.dispatch(new Object[]{holder, item}, this, false, 10076, 2).isSupported) {
            return;
        }
        holder.setVisible(R.id.tvTopicContent, !TextUtils.isEmpty(item.getTopicName()));
        holder.setVisible(R.id.tvLocation, !TextUtils.isEmpty(item.getCityName()));

        holder.setVisible(R.id.llDesc, !TextUtils.isEmpty(item.getTopicName()) || !TextUtils.isEmpty(item.getDescription()));

        // The avatar block appears only on moments_type and user_detail_moment_Type pages, and the
        // date column only on user_moments_type pages.
        holder.setVisible(R.id.avatarLayout, TextUtils.equals(pageType, "moments_type") || TextUtils.equals(pageType, "user_detail_moment_Type"));

        holder.setVisible(R.id.dateLayout, TextUtils.equals(pageType, "user_moments_type"));

        // A page view count of 0 hides the browse count.
        holder.setVisible(R.id.tvBrowseCount, item.getPageView() != 0);

        // Profile list: the date column is shown only when getDate() is non-empty, but the text
        // comes from getCreateTime(). The pinned marker is hidden here whatever getTop() says.
        if (TextUtils.equals(pageType, "user_moments_type")) {
            if (!TextUtils.isEmpty(item.getDate())) {
                pathMarkView.setVisibility(View.VISIBLE);
                String formatDate = DateUtil.formatDayTitle(item.getCreateTime());
                // "Today" and "yesterday" titles go whole into dayView with the month hidden.
                // Other titles are split: "03-15" becomes "03/15", giving day text "15/" and month
                // text "03".
                if (formatDate.contains("今天") || formatDate.contains("昨天")) {
                    dayView.setText(formatDate);
                    dayView.setVisibility(View.VISIBLE);
                    monthView.setVisibility(View.GONE);
                    // 今天、昨天
                } else {
                    formatDate = formatDate.replace("-","/");
                    String day = formatDate.substring(formatDate.length() - 2);
                    dayView.setText(day + "/");

                    String month = formatDate.substring(0, 2);
                    monthView.setText(month);

                    dayView.setVisibility(View.VISIBLE);
                    monthView.setVisibility(View.VISIBLE);
                }
            } else {
                dayView.setVisibility(View.GONE);
                monthView.setVisibility(View.GONE);
                pathMarkView.setVisibility(View.GONE);
            }

            topView.setVisibility(View.GONE);
        } else {
            // Feed list: the pinned marker follows getTop(), and the avatar, frame, live tag and
            // name are bound only in this branch.
            topView.setVisibility(item.getTop() ? View.VISIBLE : View.GONE);

            //头像装扮
            avatarView.setCircleType(1).loadString(item.getAvatar());
            avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The frame view is hidden when the item has no frame, so a recycled row does not keep
            // the frame of the previous item.
            if(!TextUtils.isEmpty(item.avatarFrame)){
                decorationView.setVisibility(View.VISIBLE);
                decorationView.alignWithAvatar(avatarView, 0);
                decorationView.loadString(item.avatarFrame);
            }else{
                decorationView.setVisibility(View.GONE);
            }
            // The animated tag shows only when the item is live and its status info says living or
            // linking; living wins if both hold. In every other case the drawable is cleared and
            // the view hidden, so a recycled row does not keep the previous animation.
            if (item.isLiving()) {
                int resId = -1;
                if (item.getUserStatusInfo() != null) {
                    if (item.getUserStatusInfo().isLiving()) {
                        resId = R.raw.llux_living;
                    } else if (item.getUserStatusInfo().isLinking()) {
                        resId = R.raw.llux_linking;
                    }
                }
                if (resId != -1) {
                    livingTagView.setVisibility(View.VISIBLE);
                    livingTagView.setLoopCount(0)
                            .setDecodeArgb(true)
                            .setOption(Option.memory("onlyUseFile"), System.currentTimeMillis())
                            .loadResourceId(resId);
                } else {
                    livingTagView.setImageDrawable(null);
                    livingTagView.setVisibility(View.GONE);
                }
            } else {
                livingTagView.setImageDrawable(null);
                livingTagView.setVisibility(View.GONE);
            }

            nameView.setText(item.getUsername());
        }
    }

    /**
     * Hidden when the item is already followed, when UserManager.isRefreshToken(uid) holds for the
     * author, or on user_detail_moment_Type pages, and shown otherwise. MomentsListAdapter also
     * calls it to refresh a visible row.
     */
    public final void bindFollowButton(FunInfo item, View ivFollow) {
        if (PatchDispatcher.dispatch(new Object[]{item, ivFollow}, this, false, 10076, 5).isSupported) {
            return;
        }
        if (ivFollow == null) {
            return;
        }
        ivFollow.setVisibility((item.isFollow() || UserManager.isRefreshToken(item.getUid()) || pageType.equals("user_detail_moment_Type")) ? View.GONE : View.VISIBLE);
    }
    /**
     * Layout for the media area that convert inflates into flContent; each subclass returns its
     * own.
     */
    public abstract int getContentLayoutId();

    /**
     * Registers avatar, follow, reward, comment, like and topic as click targets, so taps on them
     * reach the adapter's child-click handling instead of only the row click.
     */
    public final void bindChildClicks(BaseViewHolder holder) {
        if (PatchDispatcher.dispatch(new Object[]{holder}, this, false, 10076, 4).isSupported) {
            return;
        }
        holder.addOnClickListener(R.id.ivAvatar);
        holder.addOnClickListener(R.id.ivFollow);
        holder.addOnClickListener(R.id.ifReward);
        holder.addOnClickListener(R.id.ifComment);
        holder.addOnClickListener(R.id.ifLike);
        holder.addOnClickListener(R.id.tvTopicContent);
    }
}
