/*
 * Renders a system notice card as list item view type 1. convert casts the item to MsgUnionModel
 * and hands it to bindModel, which picks either the model's pattern fields or its plain fields and
 * passes them to fillView. fillView sets the time, title, link title and highlighted content, and
 * sizes the image height from the screen width. It hides the image when there is no URL, and shows
 * the check-more row with a four-line content cap only when a link URL exists.
 */
package com.ixrovio.im.session.viewholder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.data.bean.MsgUnionModel;
import com.ixrovio.im.data.bean.SystemNoticeInfo;
import com.ixrovio.im.helper.ContentLightUtil;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.mivomex.common.util.ResourceUtil;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.provider.BaseItemProvider;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.utils.LuxScreenUtil;

import java.util.List;

public class NoticeCardViewHolder extends BaseItemProvider {

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object data, int pos) {
        AppMethodBeat.i(12992);
        bindModel(baseViewHolder, (MsgUnionModel) data, pos);
        AppMethodBeat.o(12992);
    }

    @Override
    public int layout() {
        return R.layout.im_item_anchor_notify;
    }

    @Override
    public int viewType() {
        return 1;
    }

    public final void fillView(BaseViewHolder baseViewHolder, String createTime, String title, String content, List<SystemNoticeInfo.NotifyContent> list, String imageUrl, String linkUrl, String linkTitle) {
        if (PatchDispatcher.dispatch(new Object[]{baseViewHolder, createTime, title, content, list, imageUrl, linkUrl, linkTitle}, this, false, 9604, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(12991);
        YppImageView ivNotifyImg = (YppImageView) baseViewHolder.getView(R.id.ivNotifyImg);
        TextView tvNotifyTitle = baseViewHolder.getView(R.id.tvNotifyTitle);
        TextView tvNotifyContent = baseViewHolder.getView(R.id.tvNotifyContent);
        TextView textView = baseViewHolder.getView(R.id.tvCreateTime);
        TextView tvLinkTitle = baseViewHolder.getView(R.id.tvLinkTitle);
        TextView tvNowGo = baseViewHolder.getView(R.id.tvNowGo);
        // Height is ceil((screen width - dp_32) / 2.432624); for example, 1080 px minus 96 px
        // gives 984 / 2.432624 ≈ 404.5, which is set as 405 px.
        ivNotifyImg.getLayoutParams().height = (int) Math.ceil((float) ((LuxScreenUtil.getScreenWidth() - ResourceUtil.getDimensionPixelSize(R.dimen.dp_32)) / 2.432624f));
        IconFontUtils.applyIconFont(tvNowGo);
        textView.setText(createTime);
        tvNotifyTitle.setText(title);
        tvLinkTitle.setText(linkTitle);
        // The content spans come from highlightNotifyContents using the highlighted-text list, and
        // LinkMovementMethod lets any clickable spans respond to taps.
        tvNotifyContent.setText(ContentLightUtil.INSTANCE.highlightNotifyContents(content, list));
        tvNotifyContent.setMovementMethod(LinkMovementMethod.getInstance());
        if (TextUtils.isEmpty(imageUrl)) {
            ivNotifyImg.setVisibility(View.GONE);
        } else {
            ivNotifyImg.setVisibility(View.VISIBLE);
            ivNotifyImg.loadString(imageUrl);
        }
        // Without a link the full content is shown; with one, the content is cut to four lines and
        // the check-more row below becomes visible.
        if (TextUtils.isEmpty(linkUrl)) {
            tvNotifyContent.setMaxLines(Integer.MAX_VALUE);
        } else {
            tvNotifyContent.setMaxLines(4);
        }
        baseViewHolder.setVisible(R.id.llCheckMore, !TextUtils.isEmpty(linkUrl));
        AppMethodBeat.o(12991);
    }


    public void bindModel(BaseViewHolder baseViewHolder, MsgUnionModel msgUnionModel, int pos) {

        if (PatchDispatcher.dispatch(new Object[]{baseViewHolder, msgUnionModel, new Integer(pos)}, this, false, 9604, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(12989);
        if (msgUnionModel == null) {
            AppMethodBeat.o(12989);
            return;
        }
        // Pattern fields are used only when the pattern id is 1 and the pattern is non-null;
        // otherwise the model's own title, content and url are shown with a fixed link title.
        if (msgUnionModel.getPatternId() == 1 && msgUnionModel.getPattern() != null) {
            fillView(baseViewHolder, msgUnionModel.getCreateTimeStr(), msgUnionModel.getPattern().getTitle(), msgUnionModel.getPattern().getContent(), msgUnionModel.getHighlightedText(), msgUnionModel.getSendImg(), msgUnionModel.getPattern().getLinkUrl(), msgUnionModel.getPattern().getLinkTitle());
        } else {
            fillView(baseViewHolder, msgUnionModel.getCreateTimeStr(), msgUnionModel.getTitle(), msgUnionModel.getContent(), msgUnionModel.getHighlightedText(), msgUnionModel.getSendImg(), msgUnionModel.getUrl(), "立即查看");
        }
        // Registers llCheckMore so its clicks reach the adapter's child click handling; this
        // happens on every bind, even when that row is hidden.
        baseViewHolder.addOnClickListener(R.id.llCheckMore);
        AppMethodBeat.o(12989);
    }
}
