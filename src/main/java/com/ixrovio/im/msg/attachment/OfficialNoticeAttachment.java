/*
 * Turns a single content string into a fastjson object for a custom attachment and restores it
 * from one, using content as the only key. PatchDispatcher is consulted at the top of both methods
 * and may answer in their place.
 */
package com.ixrovio.im.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.attchment.CustomAttachment;

public class OfficialNoticeAttachment extends CustomAttachment {

    private String content;

    public OfficialNoticeAttachment() {
        // Passes 301 to CustomAttachment.
        super(301);
    }

    public String getContent() {
        return content;
    }

    @Override
    public JSONObject packData() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 9555, 1);
        if (patchResult.isSupported) {
            return (JSONObject) patchResult.result;
        }
        // AppMethodBeat.i and o share one number and bracket the body, so an early return placed
        // between them would leave the pair unmatched.
        AppMethodBeat.i(11577);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", content);
        AppMethodBeat.o(11577);
        return jsonObject;
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        if (PatchDispatcher.dispatch(new Object[]{jsonObject}, this, false, 9555, 0).isSupported) return;
        AppMethodBeat.i(11575);
        content = jsonObject.getString("content");
        AppMethodBeat.o(11575);
    }
}
