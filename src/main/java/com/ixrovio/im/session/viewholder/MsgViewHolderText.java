/*
 * Renders a text message in a chat bubble. bindMessage stores the body TextView in a field, sets
 * its text from getContent, enables link taps and caps the width at the screen width minus a fixed
 * margin. applyBubbleStyle then pads the view and chooses the left or right nine-patch depending
 * on whether the message was received. getContent is the hook that subclasses override to show
 * different text with the same layout and styling.
 */
package com.ixrovio.im.session.viewholder;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.msg.IMMessageWrapper;
import com.ixrovio.im.session.MessageAdapter;
import com.mivomex.common.util.ImageLoaderNew;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.base.ScreenUtil;

public class MsgViewHolderText extends BaseMsgViewHolder {

    /**
     * Assigned on every bind; applyBubbleStyle reads this field, so it must run only after
     * bindMessage has set it.
     */
    public TextView textView;

    public MsgViewHolderText(MessageAdapter adapter) {
        super(adapter);
    }

    public static MsgViewHolderText create(MessageAdapter adapter) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{adapter}, null, true, 9602, 0);
        if (result.isSupported) {
            return (MsgViewHolderText) result.result;
        }
        AppMethodBeat.i(12975);
        MsgViewHolderText msgViewHolderText = new MsgViewHolderText(adapter);
        AppMethodBeat.o(12975);
        return msgViewHolderText;
    }


    @Override
    public void bindMessage(BaseViewHolder baseViewHolder, IMMessageWrapper wrapper, int pos) {

        if (PatchDispatcher.dispatch(new Object[]{baseViewHolder, wrapper, new Integer(pos)}, this, false, 9602, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(12976);
        super.bindMessage(baseViewHolder, wrapper, pos);
        textView = baseViewHolder.getView(R.id.message_item_text_body);
        textView.setText(getContent());
        // LinkMovementMethod makes clickable spans inside the content respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // For example, a 1080 px screen with the margin resolving to 354 px gives a 726 px maximum
        // width.
        int maxWidth = ScreenUtil.getScreenWidth()
                - context.getResources().getDimensionPixelOffset(R.dimen.margin_hundred_eighteen);
        textView.setMaxWidth(maxWidth);
        applyBubbleStyle();

        AppMethodBeat.o(12976);
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.im_msg_item_text;
    }

    /**
     * Returns the base message's show content; overriding this changes what bindMessage displays
     * without changing layout, width or bubble.
     */
    public String getContent() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 9602, 3);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12981);
        String showContent = message.getShowContent();
        AppMethodBeat.o(12981);
        return showContent;
    }

    public final void applyBubbleStyle() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9602, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(12978);
        textView.setPadding(LuxScreenUtil.dp2px(12.0f), LuxScreenUtil.dp2px(7.0f), LuxScreenUtil.dp2px(12.0f), LuxScreenUtil.dp2px(7.0f));
        // Received messages get the left bubble and sent ones the right; both nine-patches are
        // shown at the same 51dp by 36dp size.
        if (isReceived()) {
            ImageLoaderNew.instance.displayNinePatchSize(R.drawable.im_chat_bg_left, textView, LuxScreenUtil.dp2px(51.0f), LuxScreenUtil.dp2px(36.0f));
        } else {
            ImageLoaderNew.instance.displayNinePatchSize(R.drawable.im_chat_bg_right, textView, LuxScreenUtil.dp2px(51.0f), LuxScreenUtil.dp2px(36.0f));
        }
        AppMethodBeat.o(12978);
    }
}
