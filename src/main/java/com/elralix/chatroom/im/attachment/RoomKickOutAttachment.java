/*
 * Carries a single uid under type 414. The uid is read from and written back to the uid key, and
 * getUid exposes it.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.attchment.CustomAttachment;

public class RoomKickOutAttachment extends CustomAttachment {
    private String uid;

    public RoomKickOutAttachment() {
        super(414);
    }

    @Override
    protected void parseData(JSONObject data) {
        AppMethodBeat.i(9378);
        // A null payload leaves uid null, so getUid then returns null.
        if (data == null) {
            AppMethodBeat.o(9378);
            return;
        }

        uid = data.getString("uid");
        AppMethodBeat.o(9378);
    }

    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9379);
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        AppMethodBeat.o(9379);
        return data;
    }



    public String getUid() {
        return uid;
    }


}
