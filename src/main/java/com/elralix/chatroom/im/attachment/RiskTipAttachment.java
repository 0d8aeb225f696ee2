/*
 * Carries a tip text, its colour and a list of target uids under type 413. parseData and packData
 * map msg, msgColor and targetUids one to one under the same keys. getMsgColor substitutes the
 * chat room's blue resource colour whenever no colour was sent.
 */
package com.elralix.chatroom.im.attachment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.velvatra.imservice.attchment.CustomAttachment;
import com.velvatra.util.base.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class RiskTipAttachment extends CustomAttachment {
    private String msg;
    private String msgColor;
    public List<String> targetUids;

    public RiskTipAttachment() {
        super(413);
    }

    @Override
    protected void parseData(JSONObject data) {
        AppMethodBeat.i(9366);
        if (data == null) {
            AppMethodBeat.o(9366);
            return;
        }

        msg = data.getString("msg");
        msgColor = data.getString("msgColor");
        JSONArray jsonArray = data.getJSONArray("targetUids");
        // targetUids is empty, not null, when the array is missing, and stays null only if the
        // payload itself was null.
        targetUids = jsonArray != null ? jsonArray.toJavaList(String.class) : new ArrayList<>();
        AppMethodBeat.o(9366);
    }

    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9367);
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        data.put("msgColor", msgColor);
        data.put("targetUids", targetUids);
        AppMethodBeat.o(9367);
        return data;
    }



    public String getMsg() {
        AppMethodBeat.i(9368);
        String message = msg;
        AppMethodBeat.o(9368);
        return message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgColor() {
        AppMethodBeat.i(9368);
        String color;
        // A null or empty msgColor falls back to the color_chatroom_msg_blue resource as a colour
        // string. Any non-empty value is returned as received.
        if (msgColor == null || TextUtils.isEmpty(msgColor)) {
            color = ResourceUtils.getColorString(R.color.color_chatroom_msg_blue);
        } else {
            color = msgColor;
        }
        AppMethodBeat.o(9368);
        return color;
    }

    public void setMsgColor(String msgColor) {
        this.msgColor = msgColor;
    }
}
