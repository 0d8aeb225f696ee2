/*
 * Describes a chat-room seat frame change, code 321, on top of ChatRoomBusinessAttachment.
 * parseData lets the parent read first and then takes the frame URL and type flag, and packData
 * writes accId from the parent's getter along with the two local fields.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;

public class RoomSeatFrameAttachment extends ChatRoomBusinessAttachment {
    private String chatroomSeatFrameUrl;
    private String typeX;

    public RoomSeatFrameAttachment() {
        super(321);
    }

    @Override
    protected void parseData(JSONObject object) {
        AppMethodBeat.i(9388);
        if (object == null) {
            AppMethodBeat.o(9388);
        } else {
            super.parseData(object);
            this.chatroomSeatFrameUrl = object.getString("chatroomSeatFrameUrl");
            // The JSON key is type, but the field is typeX; packData writes it back under type.
            this.typeX = object.getString("type");
            AppMethodBeat.o(9388);
        }
    }

    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9389);
        JSONObject object = new JSONObject();
        object.put("accId", this.getAccId());
        object.put("chatroomSeatFrameUrl", this.chatroomSeatFrameUrl);
        object.put("type", this.typeX);
        AppMethodBeat.o(9389);
        return object;
    }

    public String getChatroomSeatFrameUrl() {
        return this.chatroomSeatFrameUrl;
    }

    public void setChatroomSeatFrameUrl(String chatroomSeatFrameUrl) {
        this.chatroomSeatFrameUrl = chatroomSeatFrameUrl;
    }

    /**
     * Only the exact string "1" counts as set; "0", null or any other text gives false.
     */
    public boolean isSet() {
        AppMethodBeat.i(9390);
        boolean set = "1".equals(this.typeX);
        AppMethodBeat.o(9390);
        return set;
    }
}
