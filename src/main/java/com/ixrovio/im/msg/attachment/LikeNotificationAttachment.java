/*
 * Keeps one string, content, and serializes it for a custom attachment as a fastjson object
 * holding just that key, parsing it back the same way. Each conversion calls PatchDispatcher first
 * and skips its own body if the dispatch is supported.
 */
package com.ixrovio.im.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.attchment.CustomAttachment;

public class LikeNotificationAttachment extends CustomAttachment {

    private String content;

    public LikeNotificationAttachment() {
        // Passes 208 to CustomAttachment.
        super(208);
    }

    public String getContent() {
        return content;
    }

    @Override
    public JSONObject packData() {
        // A supported dispatch returns its result cast to JSONObject, bypassing the AppMethodBeat
        // i/o pair below.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 9553, 1);
        if (patchResult.isSupported) {
            return (JSONObject) patchResult.result;
        }
        AppMethodBeat.i(11568);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", content);
        AppMethodBeat.o(11568);
        return jsonObject;
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        if (PatchDispatcher.dispatch(new Object[]{jsonObject}, this, false, 9553, 0).isSupported) return;
        AppMethodBeat.i(11566);
        content = jsonObject.getString("content");
        AppMethodBeat.o(11566);
    }
}
