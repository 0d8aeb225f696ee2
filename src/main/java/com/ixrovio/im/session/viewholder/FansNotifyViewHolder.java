/*
 * Binds rows for follow notifications. newInstance creates the delegate, and convert casts each
 * MultiItemEntity to NoticeInfo before passing it to bindFanItem. bindFanItem fills the sender
 * name, time, avatar thumbnail and content, plus a follow-state button. The button's visibility,
 * text and selected state are reset on every bind, so a recycled row does not keep the previous
 * item's state. Clicks on the follow button and the avatar are registered on the holder.
 */
package com.ixrovio.im.session.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.data.bean.NoticeInfo;
import com.mivomex.common.util.PhotoUtils;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.LuxAvatarView;

/**
 * 互动通知-关注ViewHolder
 */
public class FansNotifyViewHolder implements ItemViewDelegate<MultiItemEntity> {
    public static FansNotifyViewHolder newInstance(){
        // When the dispatcher supports the call, its result is returned instead of a new instance.
        PatchResult result = PatchDispatcher.dispatch(new Object[0],null, true, 9598, 0);
        if(result.isSupported){
            return (FansNotifyViewHolder)result.result;
        }
        AppMethodBeat.i(12914);
        FansNotifyViewHolder fansNotifyAdapter=new FansNotifyViewHolder();
        AppMethodBeat.o(12914);
        return fansNotifyAdapter;
    }
    @Override
    public int getLayoutId() {
        return R.layout.im_item_fan_notification;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity, int i) {
        AppMethodBeat.i(12918);
        // The cast requires the adapter to hand this delegate only NoticeInfo items. Any other
        // entity throws ClassCastException.
        bindFanItem(baseViewHolder, (NoticeInfo) multiItemEntity, i);
        AppMethodBeat.o(12918);

    }

    public void bindFanItem(BaseViewHolder baseViewHolder, NoticeInfo info, int i) {
        if (PatchDispatcher.dispatch(new Object[] {baseViewHolder, info, new Integer(i)}, this, false, 9598, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(12916);
        TextView createTimeView = baseViewHolder.getView(R.id.tvCreateTime);
        LuxAvatarView avatarView = baseViewHolder.getView(R.id.ivAvatar);
        TextView nameView = baseViewHolder.getView(R.id.tvName);
        TextView contentView = baseViewHolder.getView(R.id.tvContent);
        TextView followState = baseViewHolder.getView(R.id.tvFollowState);

        //初始化状态
        followState.setVisibility(View.VISIBLE);
        // For example, isFollow false gives the text "+ 关注" with selected true, and isFollow true
        // gives "已关注" with selected false.
        followState.setText(info.isFollow() ? "已关注" : "+ 关注");
        followState.setSelected(!info.isFollow());

        //绑定数据
        nameView.setText(info.getSenderName());
        createTimeView.setText(info.getCreateTimeStr());
        avatarView.loadString(PhotoUtils.getThumbnailUrl(info.getSenderAvatar()));
        contentView.setText(info.getContent());

        // Only the follow button and the avatar become clickable through the holder. Name and
        // content taps are not registered here.
        baseViewHolder.addOnClickListener(R.id.tvFollowState);
        baseViewHolder.addOnClickListener(R.id.ivAvatar);
        AppMethodBeat.o(12916);
    }



}
