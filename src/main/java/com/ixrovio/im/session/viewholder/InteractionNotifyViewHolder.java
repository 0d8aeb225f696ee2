/*
 * Binds rows for interaction notifications. convert casts each item to NoticeInfo, and
 * bindInteractionItem fills the sender, time, avatar thumbnail, a rounded image, a flag, and
 * expandable content text. The content width comes from the screen width. Expand clicks report
 * back through onExpandStatusChanged, which writes the item's expand flag; setNeedExpend reads
 * that flag again on the item's next bind.
 */
package com.ixrovio.im.session.viewholder;

import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.data.bean.NoticeInfo;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.mivomex.common.util.PhotoUtils;
import com.mivomex.common.view.expandabletextview.ExpandableTextView;
import com.mivomex.common.view.expandabletextview.app.StatusType;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.base.ScreenUtil;

/**
 * 互动通知ViewHolder
 */
public class InteractionNotifyViewHolder implements ItemViewDelegate<MultiItemEntity> {

    public static InteractionNotifyViewHolder newInstance(){
        PatchResult result = PatchDispatcher.dispatch(new Object[0],null, true, 9599, 0);
        if(result.isSupported){
            return (InteractionNotifyViewHolder)result.result;
        }
        AppMethodBeat.i(12921);
        InteractionNotifyViewHolder interactionNotifyAdapter=new InteractionNotifyViewHolder();
        AppMethodBeat.o(12921);
        return interactionNotifyAdapter;
    }
    @Override
    public int getLayoutId() {
        return R.layout.im_item_interaction_notify;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity, int i) {
        AppMethodBeat.i(12924);
        // The cast requires the adapter to route only NoticeInfo items here. Any other entity
        // throws ClassCastException.
        bindInteractionItem(baseViewHolder, (NoticeInfo) multiItemEntity, i);
        AppMethodBeat.o(12924);
    }


    public void bindInteractionItem(BaseViewHolder baseViewHolder, NoticeInfo info, int i) {
        if (PatchDispatcher.dispatch(new Object[] {baseViewHolder, info, new Integer(i)}, this, false, 9599, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(12923);
        TextView createTimeView = baseViewHolder.getView(R.id.tvCreateTime);
        YppImageView avatarView = baseViewHolder.getView(R.id.ivAvatar);
        TextView nameView = baseViewHolder.getView(R.id.tvName);
        ExpandableTextView contentView = baseViewHolder.getView(R.id.tvContent);
        YppImageView funImageView = baseViewHolder.getView(R.id.ivFunImage);
        TextView funFlagView = baseViewHolder.getView(R.id.tvFunFlag);

        //初始化状态
        baseViewHolder.setVisible(R.id.tvFunFlag, info.getFunType() == 2);
        IconFontUtils.applyIconFont(funFlagView);
        //绑定数据
        funImageView.setRadius(LuxScreenUtil.dpToPx(4.0F)).loadString(info.getImg());
        nameView.setText(info.getSenderName());
        createTimeView.setText(info.getCreateTimeStr());
        avatarView.loadString(PhotoUtils.getThumbnailUrl(info.getSenderAvatar()));

        // The text width is the screen width minus 178dp. For example, on a 1080px screen at
        // density 3, 1080 - 534 = 546px is passed to setContent.
        int marginWidth =ScreenUtil.getScreenWidth()- ScreenUtil.dp2px(178.0F);
        // The stored expand flag is applied on every bind, so a recycled row takes this item's
        // state, not the previous one's.
        contentView.setNeedExpend(info.isExpand());
        contentView.setContent(info.getContent(), marginWidth);
        // The lambda captures this row's NoticeInfo, so an expand or collapse click updates the
        // item bound here.
        contentView.setExpandOrContractClickListener(expandStatus -> onExpandStatusChanged(info,expandStatus));


        // Only the avatar click is registered. Content clicks go through the expand listener
        // above.
        baseViewHolder.addOnClickListener(R.id.ivAvatar);
        AppMethodBeat.o(12923);
    }

    public static void onExpandStatusChanged(NoticeInfo info,StatusType type) {
        if (PatchDispatcher.dispatch(new Object[] {info,type}, null, true, 9599, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(12926);
        // Only STATUS_EXPAND changes the item, setting its expand flag to false; any other status
        // leaves it as it is. type must be non-null, since equals is called on it.
        if (type.equals(StatusType.STATUS_EXPAND)) {
            info.setExpand(false);
        }
        AppMethodBeat.o(12926);
    }

}
