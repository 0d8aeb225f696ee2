/*
 * Carries a set-host message, code 320, as the keys uid and type, and isSet reads type as a flag.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.attchment.CustomAttachment;

public class SetHostAttachment extends CustomAttachment {
    private String type;
    private String uid;

    public SetHostAttachment() {
        super(320);
    }

    /**
     * A null object returns early and keeps the earlier values; a missing key yields null.
     */
    @Override
    protected void parseData(JSONObject object) {
        AppMethodBeat.i(9395);
        if (object == null) {
            AppMethodBeat.o(9395);
        } else {
            this.uid = object.getString("uid");
            this.type = object.getString("type");
            AppMethodBeat.o(9395);
        }
    }

    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9396);
        JSONObject object = new JSONObject();
        object.put("uid", this.uid);
        object.put("type", this.type);
        AppMethodBeat.o(9396);
        return object;
    }

    public String getUid() {
        return this.uid;
    }

    /**
     * Returns true only when type is exactly "1"; "0", null or other text gives false.
     */
    public boolean isSet() {
        AppMethodBeat.i(9397);
        boolean set = "1".equals(this.type);
        AppMethodBeat.o(9397);
        return set;
    }
}
