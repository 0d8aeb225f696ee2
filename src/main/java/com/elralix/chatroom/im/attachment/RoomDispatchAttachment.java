/*
 * Carries a chat-room id under type 312. It maps the payload key chatroom_id to the private field
 * roomId on parse and writes it back under the same key on pack.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.attchment.CustomAttachment;

public class RoomDispatchAttachment extends CustomAttachment {

    private String roomId;

    public RoomDispatchAttachment() {
        super(312);
    }

    @Override
    protected void parseData(JSONObject data) {
        AppMethodBeat.i(9376);
        // Expects a non-null payload, since data is dereferenced without a check. A missing key
        // leaves roomId null.
        roomId = data.getString("chatroom_id");
        AppMethodBeat.o(9376);
    }

    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9377);
        JSONObject data = new JSONObject();
        data.put("chatroom_id", roomId);
        AppMethodBeat.o(9377);
        return data;
    }

}
