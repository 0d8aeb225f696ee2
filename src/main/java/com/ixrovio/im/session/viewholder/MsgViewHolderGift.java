/*
 * Renders a gift message bubble: after the base binding it shows the gift image, the diamond count
 * and the subject taken from the message's GiftAttachment. When the attachment has no image, all
 * three values are first read from the message's remote extension map and written back into the
 * attachment, so the display steps below read from one source either way. Every method first calls
 * PatchDispatcher, and when the result reports the call as supported, that result replaces the
 * local body.
 */
package com.ixrovio.im.session.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.msg.IMMessageWrapper;
import com.ixrovio.im.msg.attachment.GiftAttachment;
import com.ixrovio.im.session.MessageAdapter;
import com.mivomex.common.util.CommonUtils;
import com.mivomex.common.util.ConvertUtils;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.Map;

public class MsgViewHolderGift extends BaseMsgViewHolder {

    public MsgViewHolderGift(MessageAdapter adapter) {
        super(adapter);
    }

    public static MsgViewHolderGift create(MessageAdapter adapter) {
        // The static form passes a null target, and a supported result is cast to the holder type
        // in place of constructing one.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{adapter}, null, true, 9600, 0);
        if (result.isSupported) {
            return (MsgViewHolderGift) result.result;
        }
        AppMethodBeat.i(12932);
        MsgViewHolderGift msgViewHolderGift = new MsgViewHolderGift(adapter);
        AppMethodBeat.o(12932);
        return msgViewHolderGift;
    }


    @Override
    public void bindMessage(BaseViewHolder baseViewHolder, IMMessageWrapper wrapper, int pos) {

        if (PatchDispatcher.dispatch(new Object[]{baseViewHolder, wrapper, new Integer(pos)}, this, false, 9600, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(12935);
        super.bindMessage(baseViewHolder, wrapper, pos);
        YppImageView imageBody = (YppImageView) baseViewHolder.getView(R.id.message_item_gift_image);
        TextView tvGiftSubject = baseViewHolder.getView(R.id.tvGiftSubject);
        TextView tvDiamond = baseViewHolder.getView(R.id.tvDiamond);

        // The cast requires that this holder is bound only to messages whose attachment is a
        // GiftAttachment.
        GiftAttachment attachment = (GiftAttachment) wrapper.getMessage().getAttachment();
        // 附件中没有礼物图片时，从远程扩展字段读取礼物信息
        if (TextUtils.isEmpty(attachment.getGiftImg())) {
            Map<String, Object> remotes = wrapper.getMessage().getRemoteExtension();
            attachment.setGiftImg(CommonUtils.instance.getStringValue(remotes, "giftImg"));
            attachment.setContent(CommonUtils.instance.getStringValue(remotes, "subject"));
            // The diamond string from the map goes straight to ConvertUtils.parseLong, and
            // whatever long it returns is what the view shows.
            attachment.setDiamond(ConvertUtils.parseLong(CommonUtils.instance.getStringValue(remotes, "diamond")));
        }
        imageBody.loadString(attachment.getGiftImg());
        // The long is turned into a string first, because TextView's int overload of setText takes
        // a resource id, not a number to display.
        tvDiamond.setText(String.valueOf(attachment.getDiamond()));
        tvGiftSubject.setText(attachment.getContent());
        AppMethodBeat.o(12935);
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.im_msg_item_gift;
    }
}
