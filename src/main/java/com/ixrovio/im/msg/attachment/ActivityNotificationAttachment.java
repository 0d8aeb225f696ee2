/*
 * Holds one text value, content, and converts it to and from a fastjson object under the key
 * content. Each of packData and parseData first asks PatchDispatcher to handle the call, and runs
 * its own body only when the result is not supported.
 */
package com.ixrovio.im.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.attchment.CustomAttachment;

public class ActivityNotificationAttachment extends CustomAttachment {

    private String content;

    public ActivityNotificationAttachment() {
        // 303 goes to CustomAttachment; each attachment class here passes a different value.
        super(303);
    }

    public String getContent() {
        return content;
    }

    @Override
    public JSONObject packData() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 9548, 1);
        if (patchResult.isSupported) {
            return (JSONObject) patchResult.result;
        }
        AppMethodBeat.i(11558);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", content);
        AppMethodBeat.o(11558);
        return jsonObject;
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        if (PatchDispatcher.dispatch(new Object[]{jsonObject}, this, false, 9548, 0).isSupported) return;
        AppMethodBeat.i(11557);
        // A missing key leaves content null.
        content = jsonObject.getString("content");
        AppMethodBeat.o(11557);
    }
}
