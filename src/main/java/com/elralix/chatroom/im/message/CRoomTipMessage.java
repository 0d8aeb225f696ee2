/*
 * A tip item built from a plain string, one of several attachment kinds, or a prebuilt span. Each
 * string-based constructor returns early without setting ready when the message is empty, so that
 * item stays hidden. Otherwise carriage returns become newlines and the text takes one colour: red
 * or blue for a plain string, or the colour string parsed from the attachment. The generic and
 * span constructors are always ready.
 */
package com.elralix.chatroom.im.message;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.elralix.chatroom.im.attachment.JuvenilesProtectAttachment;
import com.elralix.chatroom.im.attachment.RiskTipAttachment;
import com.elralix.chatroom.im.attachment.TipAttachment;
import com.mivomex.common.util.SpanUtils;
import com.velvatra.imservice.attchment.CustomAttachment;
import com.velvatra.util.base.ResourceUtils;

/**
 * 聊天室提示消息
 */
public class CRoomTipMessage extends CRoomMessage {


    /**
     * warning picks red, otherwise blue.
     */
    public CRoomTipMessage(String tip, boolean warning) {
        AppMethodBeat.i(9418);
        if (TextUtils.isEmpty(tip)) {
            AppMethodBeat.o(9418);
            return;
        }
        ready = true;
        SpanUtils spanUtils = new SpanUtils();
        // Each "\r" becomes "\n", so "a\rb" shows as two lines.
        content = spanUtils.append(tip.replace("\r", "\n")).setForegroundColor(ResourceUtils.getColor(warning ? R.color.color_chatroom_msg_red : R.color.color_chatroom_msg_blue)).create();
        AppMethodBeat.o(9418);
    }

    public CRoomTipMessage(TipAttachment tipAttachment) {
        AppMethodBeat.i(9419);
        if (TextUtils.isEmpty(tipAttachment.getMsg())) {
            AppMethodBeat.o(9419);
            return;
        }
        ready = true;
        SpanUtils spanUtils = new SpanUtils();
        // The colour is parsed from the attachment's own colour string instead of a fixed
        // resource.
        content = spanUtils.append(tipAttachment.getMsg().replace("\r", "\n")).setForegroundColor(ResourceUtils.parseColor(tipAttachment.getMsgColor())).create();
        AppMethodBeat.o(9419);
    }

    public CRoomTipMessage(RiskTipAttachment riskTipAttachment) {
        AppMethodBeat.i(9420);
        if (TextUtils.isEmpty(riskTipAttachment.getMsg())) {
            AppMethodBeat.o(9420);
            return;
        }
        ready = true;
        SpanUtils spanUtils = new SpanUtils();
        content = spanUtils.append(riskTipAttachment.getMsg().replace("\r", "\n")).setForegroundColor(ResourceUtils.parseColor(riskTipAttachment.getMsgColor())).create();
        AppMethodBeat.o(9420);
    }

    public CRoomTipMessage(JuvenilesProtectAttachment juvenilesProtectAttachment) {
        AppMethodBeat.i(9421);
        if (TextUtils.isEmpty(juvenilesProtectAttachment.getMsg())) {
            AppMethodBeat.o(9421);
            return;
        }
        // Stored only after the empty check, so an empty message leaves attachment null.
        attachment = juvenilesProtectAttachment;
        ready = true;
        SpanUtils spanUtils = new SpanUtils();
        content = spanUtils.append(juvenilesProtectAttachment.getMsg().replace("\r", "\n")).setForegroundColor(ResourceUtils.parseColor(juvenilesProtectAttachment.getMsgColor())).create();
        AppMethodBeat.o(9421);
    }

    /**
     * Always ready, with a single "-" as content; the attachment is kept for callers of
     * getAttachment.
     */
    public CRoomTipMessage(CustomAttachment customAttachment) {
        AppMethodBeat.i(9422);
        attachment = customAttachment;
        ready = true;
        SpanUtils spanUtils = new SpanUtils();
        content = spanUtils.append("-").create();
        AppMethodBeat.o(9422);
    }

    /**
     * The span is used as is, without tracing or recolouring; publishSelectResult posts its result
     * text through this constructor.
     */
    public CRoomTipMessage(SpannableStringBuilder tip) {
        ready = true;
        content = tip;
    }

    @Override
    public int getItemType() {
        // Type 4 is shared with CRoomCommandMessage.
        return 4;
    }
}
