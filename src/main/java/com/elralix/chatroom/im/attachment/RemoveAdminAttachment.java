/*
 * Carries an admin-removal event for a room, holding roomId, type and adminUid as strings;
 * parseData reads the three keys and packData writes them back under the same names.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.attchment.CustomAttachment;

public class RemoveAdminAttachment extends CustomAttachment {
    public String roomId;
    public String type;
    public String adminUid;
    public RemoveAdminAttachment() {
        super(502);
    }
    @Override
    protected void parseData(JSONObject data) {
        AppMethodBeat.i(9353);
        roomId = data.getString("roomId");
        type = data.getString("type");
        adminUid = data.getString("adminUid");
        AppMethodBeat.o(9353);
    }
    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9354);
        // Builds a fresh object on every call, holding only these three keys.
        JSONObject object = new JSONObject();
        object.put("roomId", roomId);
        object.put("type", type);
        object.put("adminUid", adminUid);
        AppMethodBeat.o(9354);
        return object;
    }
}
