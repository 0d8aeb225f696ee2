/*
 * Marks a chat-room close under type 302 and carries only the close reason in closeBy.
 * isServerClose separates a server-side close from any other reason by comparing closeBy with
 * BLACKSTAGE.
 */
package com.elralix.chatroom.im.attachment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.attchment.CustomAttachment;

public class RoomCloseAttachment extends CustomAttachment {

    /**
     * This is the only closeBy value isServerClose recognises, and the match is exact and
     * case-sensitive.
     */
    public static final String BLACKSTAGE = "blackStage";            //服务器封禁

    private String closeBy;       //关闭原因

    public RoomCloseAttachment() {
        super(302);
    }

    @Override
    protected void parseData(JSONObject data) {
        AppMethodBeat.i(9373);
        if (data == null) {
            AppMethodBeat.o(9373);
            return;
        }

        closeBy = data.getString("closeBy");
        AppMethodBeat.o(9373);
    }

    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9374);
        JSONObject json = new JSONObject();
        json.put("closeBy", closeBy);
        AppMethodBeat.o(9374);
        return json;
    }

    public boolean isServerClose() {
        AppMethodBeat.i(9375);
        // A null or absent closeBy gives false, as does any other reason string.
        boolean serverClose = TextUtils.equals(BLACKSTAGE, closeBy);
        AppMethodBeat.o(9375);
        return serverClose;
    }
}
