/*
 * Maps a room mix-type message, code 603, to and from JSON with two string keys, roomId and mixed,
 * and exposes mixed as an int through getMixed.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.attchment.CustomAttachment;
import com.velvatra.util.base.ConvertUtils;

public class RoomMixTypeAttachment extends CustomAttachment {
    private String mixed;
    private String roomId;

    public RoomMixTypeAttachment() {
        super(603);
    }

    @Override
    protected void parseData(JSONObject object) {
        AppMethodBeat.i(9382);
        if (object == null) {
            AppMethodBeat.o(9382);
        } else {
            this.roomId = object.getString("roomId");
            this.mixed = object.getString("mixed");
            AppMethodBeat.o(9382);
        }
    }

    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9383);
        JSONObject object = new JSONObject();
        object.put("roomId", this.roomId);
        object.put("mixed", this.mixed);
        AppMethodBeat.o(9383);
        return object;
    }

    /**
     * Parses the stored mixed string with ConvertUtils on every call, passing 0 as the fallback;
     * parseData and packData carry only the string itself.
     */
    public int getMixed() {
        AppMethodBeat.i(9384);
        int mixedType = ConvertUtils.parseInt(this.mixed, 0);
        AppMethodBeat.o(9384);
        return mixedType;
    }
}
