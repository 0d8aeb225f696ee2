/*
 * Wraps several chat-room messages delivered together under type 900. parseData keeps only the raw
 * batchMsg array, and packData writes that array back. getBatchMsg parses each element into its
 * own attachment through ChatRoomCustomAttachParser, so the parsing is repeated on every call and
 * each call returns new objects.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.attchment.CustomAttachment;
import com.velvatra.imservice.attchment.MsgAttachment;

import java.util.ArrayList;
import java.util.List;

public class RoomBatchAttachment extends CustomAttachment {
    /**
     * Kept as raw JSON so it can be repacked as received; it only becomes attachments inside
     * getBatchMsg.
     */
    private JSONArray batchMsg;

    public RoomBatchAttachment() {
        super(900);
    }

    @Override
    protected void parseData(JSONObject data) {
        AppMethodBeat.i(9369);
        // A null payload or a missing key leaves batchMsg null,
        // which getBatchMsg then treats as an empty batch.
        batchMsg = data == null ? null : data.getJSONArray("batchMsg");
        AppMethodBeat.o(9369);
    }

    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9370);
        JSONObject data = new JSONObject();
        data.put("batchMsg", batchMsg);
        AppMethodBeat.o(9370);
        return data;
    }

    public List<MsgAttachment> getBatchMsg() {
        AppMethodBeat.i(9371);
        List<MsgAttachment> list = new ArrayList<>();
        // Never returns null, because a missing or empty array yields an empty list.
        if (batchMsg != null && batchMsg.size() > 0) {
            for (int i = 0; i < batchMsg.size(); i++) {
                // Each element is handled on its own. A non-object element fails the cast and any
                // parse exception is caught, so that element is skipped and the rest still load.
                try {
                    JSONObject json = (JSONObject)batchMsg.get(i);
                    // An element without a type key reads as 0 and, like a negative type, is
                    // skipped before parsing.
                    if (getMsgType(json) <= 0) {
                        continue;
                    }

                    // The element is turned back into a string because the parser takes JSON text.
                    MsgAttachment attachment = ChatRoomCustomAttachParser.newInstance().parse(json.toJSONString());
                    list.add(attachment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(9371);
        return list;
    }

    public int getMsgType(JSONObject json) {
        AppMethodBeat.i(9372);
        // Returns 0 when the key is missing. A null json throws here, and getBatchMsg's catch
        // absorbs that.
        int type = json.getIntValue("type");
        AppMethodBeat.o(9372);
        return type;
    }
}
