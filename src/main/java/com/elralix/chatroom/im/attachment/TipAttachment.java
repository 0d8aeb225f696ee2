/*
 * Carries a tip message, code 412, with its text and color string under the keys msg and msgColor.
 * Reading the color falls back to a resource color when none was sent, but packData writes only
 * the raw stored value.
 */
package com.elralix.chatroom.im.attachment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.velvatra.imservice.attchment.CustomAttachment;
import com.velvatra.util.base.ResourceUtils;

public class TipAttachment extends CustomAttachment {
    private String msg;
    private String msgColor;

    public TipAttachment() {
        super(412);
    }

    /**
     * A null object returns early; otherwise a missing key leaves msg or msgColor null.
     */
    @Override
    protected void parseData(JSONObject object) {
        AppMethodBeat.i(9402);
        if (object == null) {
            AppMethodBeat.o(9402);
        } else {
            this.msg = object.getString("msg");
            this.msgColor = object.getString("msgColor");
            AppMethodBeat.o(9402);
        }
    }

    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9403);
        JSONObject object = new JSONObject();
        object.put("msg", this.msg);
        object.put("msgColor", this.msgColor);
        AppMethodBeat.o(9403);
        return object;
    }

    public String getMsg() {
        AppMethodBeat.i(9404);
        String msg = this.msg;
        AppMethodBeat.o(9404);
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored color when it has text. A null or empty value instead returns the string
     * form of R.color.color_chatroom_msg_blue from ResourceUtils without storing it, so packData
     * still writes the unset value.
     */
    public String getMsgColor() {
        AppMethodBeat.i(9404);
        String color;
        if (this.msgColor != null && !TextUtils.isEmpty(this.msgColor)) {
            color = this.msgColor;
        } else {
            color = ResourceUtils.getColorString(R.color.color_chatroom_msg_blue);
        }

        AppMethodBeat.o(9404);
        return color;
    }

    public void setMsgColor(String msgColor) {
        this.msgColor = msgColor;
    }
}
