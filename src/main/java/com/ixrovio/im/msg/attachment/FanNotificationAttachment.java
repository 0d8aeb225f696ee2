/*
 * Stores one content string for a custom attachment and maps it to a fastjson object with a
 * content key, and back again. A PatchDispatcher check leads each conversion; a supported result
 * replaces the method body, and packData then returns that result cast to JSONObject.
 */
package com.ixrovio.im.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.attchment.CustomAttachment;

public class FanNotificationAttachment extends CustomAttachment {

    private String content;

    public FanNotificationAttachment() {
        // Passes 209 to CustomAttachment.
        super(209);
    }

    public String getContent() {
        return content;
    }

    @Override
    public JSONObject packData() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 9550, 1);
        if (patchResult.isSupported) {
            return (JSONObject) patchResult.result;
        }
        AppMethodBeat.i(11562);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", content);
        AppMethodBeat.o(11562);
        return jsonObject;
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        if (PatchDispatcher.dispatch(new Object[]{jsonObject}, this, false, 9550, 0).isSupported) return;
        AppMethodBeat.i(11561);
        // Overwrites content on every parse, setting it to null if the key is absent.
        content = jsonObject.getString("content");
        AppMethodBeat.o(11561);
    }
}
