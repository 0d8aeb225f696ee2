/*
 * Carries a share-success message, code 609, as the string keys roomId, msg and nickName. Each
 * field has a getter and setter, so a sender can fill the fields before packData builds the JSON.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.attchment.CustomAttachment;

public class ShareSuccessAttachment extends CustomAttachment {
    private String msg;
    private String nickName;
    private String roomId;

    public ShareSuccessAttachment() {
        super(609);
    }

    /**
     * A null object returns early and leaves the fields as they were; otherwise each absent key
     * becomes null.
     */
    @Override
    protected void parseData(JSONObject object) {
        AppMethodBeat.i(9398);
        if (object == null) {
            AppMethodBeat.o(9398);
        } else {
            this.roomId = object.getString("roomId");
            this.msg = object.getString("msg");
            this.nickName = object.getString("nickName");
            AppMethodBeat.o(9398);
        }
    }

    /**
     * The key spelling nickName must stay matched with parseData for a round trip to work.
     */
    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9399);
        JSONObject object = new JSONObject();
        object.put("roomId", this.roomId);
        object.put("msg", this.msg);
        object.put("nickName", this.nickName);
        AppMethodBeat.o(9399);
        return object;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
