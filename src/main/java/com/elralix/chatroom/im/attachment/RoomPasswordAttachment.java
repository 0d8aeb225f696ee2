/*
 * Carries a room password message, code 503, as the JSON keys password and roomId, which parseData
 * reads and packData writes back.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.attchment.CustomAttachment;

public class RoomPasswordAttachment extends CustomAttachment {
    private String password;
    private String roomId;

    public RoomPasswordAttachment() {
        super(503);
    }

    /**
     * There is no null branch, so object must be non-null or the first getString throws
     * NullPointerException; a missing key leaves its field null.
     */
    @Override
    protected void parseData(JSONObject object) {
        AppMethodBeat.i(9385);
        this.password = object.getString("password");
        this.roomId = object.getString("roomId");
        AppMethodBeat.o(9385);
    }

    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9386);
        JSONObject object = new JSONObject();
        object.put("password", this.password);
        object.put("roomId", this.roomId);
        AppMethodBeat.o(9386);
        return object;
    }

    public String getPassword() {
        AppMethodBeat.i(9387);
        String password = this.password;
        AppMethodBeat.o(9387);
        return password;
    }

    /**
     * Builds text such as RoomPasswordAttachment{password='abc', roomId='12'}, printing null for
     * an unset field.
     */
    @Override
    public String toString() {
        AppMethodBeat.i(9387);
        String text = "RoomPasswordAttachment{password='" + this.password + '\'' + ", roomId='" + this.roomId + '\'' + '}';
        AppMethodBeat.o(9387);
        return text;
    }
}
