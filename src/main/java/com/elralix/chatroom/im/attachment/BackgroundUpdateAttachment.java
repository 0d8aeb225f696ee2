/*
 * Carries a room background image URL in a custom attachment of type 415: parseData reads the
 * backgroundUrl key and packData writes that same key, so the value survives a parse and pack
 * round trip unchanged.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.attchment.CustomAttachment;

public class BackgroundUpdateAttachment extends CustomAttachment {

    public String backgroundUrl;

    public BackgroundUpdateAttachment() {
        super(415);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Both return paths call AppMethodBeat.o with the id given to i, so each trace entry is
        // closed.
        AppMethodBeat.i(9330);
        if (data == null) {
            AppMethodBeat.o(9330);
            return;
        }
        backgroundUrl = data.getString("backgroundUrl");
        AppMethodBeat.o(9330);
    }

    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9331);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("backgroundUrl", backgroundUrl);
        AppMethodBeat.o(9331);
        return jsonObject;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }
}
