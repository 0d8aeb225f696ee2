/*
 * Carries a single string, content, as a custom attachment, packing it into a fastjson object and
 * reading it back from the same key. Both conversions defer to PatchDispatcher first and return
 * early when it reports the call as supported.
 */
package com.ixrovio.im.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.attchment.CustomAttachment;

public class AnchorMessageAttachment extends CustomAttachment {

    private String content;

    public AnchorMessageAttachment() {
        // Passes 302 to the CustomAttachment constructor.
        super(302);
    }

    public String getContent() {
        return content;
    }

    @Override
    public JSONObject packData() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 9549, 1);
        if (patchResult.isSupported) {
            return (JSONObject) patchResult.result;
        }
        AppMethodBeat.i(11560);
        JSONObject jsonObject = new JSONObject();
        // This key must match the one parseData reads, or a packed attachment would not
        // round-trip.
        jsonObject.put("content", content);
        AppMethodBeat.o(11560);
        return jsonObject;
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        if (PatchDispatcher.dispatch(new Object[]{jsonObject}, this, false, 9549, 0).isSupported) return;
        AppMethodBeat.i(11559);
        content = jsonObject.getString("content");
        AppMethodBeat.o(11559);
    }
}
