/*
 * Carries a room top-one change message, code 403, as three string keys, accId, uid and roomId,
 * with read-only getters over the parsed values.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.attchment.CustomAttachment;

public class RoomTopOneChangedAttachment extends CustomAttachment {
    private String accId;
    private String roomId;
    private String uid;

    public RoomTopOneChangedAttachment() {
        super(403);
    }

    /**
     * A null object returns early and keeps the old values. Otherwise each absent key sets its
     * field to null, and packData writes the same three keys back in the same form.
     */
    @Override
    protected void parseData(JSONObject object) {
        AppMethodBeat.i(9391);
        if (object == null) {
            AppMethodBeat.o(9391);
        } else {
            this.accId = object.getString("accId");
            this.uid = object.getString("uid");
            this.roomId = object.getString("roomId");
            AppMethodBeat.o(9391);
        }
    }

    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9392);
        JSONObject object = new JSONObject();
        object.put("accId", this.accId);
        object.put("uid", this.uid);
        object.put("roomId", this.roomId);
        AppMethodBeat.o(9392);
        return object;
    }

    public String getUid() {
        return this.uid;
    }

    public String getAccId() {
        return this.accId;
    }

    public String getRoomId() {
        return this.roomId;
    }
}
