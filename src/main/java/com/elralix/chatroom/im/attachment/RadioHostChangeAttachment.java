/*
 * Carries a radio room host change: parseData copies eight string keys and the int continueSecond
 * from the payload, and packData writes the same nine keys back.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.attchment.CustomAttachment;

public class RadioHostChangeAttachment extends CustomAttachment {
    public String oldUid;
    public String newUid;
    public String accId;
    public String nickname;
    public String roomId;
    public String msg;
    public String changeHostType;
    public int continueSecond;
    public String operatorUid;

    public RadioHostChangeAttachment() {

        super(604);
    }

    @Override
    protected void parseData(JSONObject data) {
        AppMethodBeat.i(9351);
        // When data is null, all fields keep their earlier values. A missing string key yields
        // null, and a missing continueSecond yields 0 through getIntValue.
        if (data != null) {
            oldUid = data.getString("oldUid");
            newUid = data.getString("newUid");
            accId = data.getString("accId");
            nickname = data.getString("nickname");
            roomId = data.getString("roomId");
            msg = data.getString("msg");
            changeHostType = data.getString("changeHostType");
            continueSecond = data.getIntValue("continueSecond");
            operatorUid = data.getString("operatorUid");
        }
        AppMethodBeat.o(9351);
    }

    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9352);
        JSONObject object = new JSONObject();
        object.put ("oldUid", oldUid);
        object.put ("newUid", newUid);
        object.put ("accId", accId);
        object.put ("nickname", nickname);
        object.put ("roomId", roomId);
        object.put ("msg", msg);
        object.put ("changeHostType", changeHostType);
        // continueSecond is packed as a JSON number, while the id fields stay strings exactly as
        // parsed.
        object.put ("continueSecond", continueSecond);
        object.put ("operatorUid", operatorUid);
        AppMethodBeat.o(9352);
        return object;
    }
}
