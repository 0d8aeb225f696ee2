/*
 * Extends the reward attachment with a description and a list of recipient uids, adding its keys
 * on top of what RewardAttachment parses and packs.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class RewardAllGuestAttachment extends RewardAttachment {
    public String depict;
    public List<String> toUids;

    public RewardAllGuestAttachment() {

        super(411);
    }

    @Override
    protected void parseData(JSONObject data) {
        AppMethodBeat.i(9355);
        super.parseData(data);
        if (data != null) {
            JSONArray jsonArray;
            depict = data.getString("depict");
            // A missing toUids key gives an empty list rather than null, so after a non-null parse
            // callers can iterate it directly.
            jsonArray = data.getJSONArray("toUids");
            if (jsonArray != null) {
                toUids = jsonArray.toJavaList(String.class);
            } else {
                toUids = new ArrayList<>();
            }
        }
        AppMethodBeat.o(9355);
    }

    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9356);
        // The superclass object is built first, and these two keys are then added to whatever
        // object it returns.
        JSONObject object = super.packData();
        object.put("depict", depict);
        object.put("toUids", toUids);
        AppMethodBeat.o(9356);
        return object;
    }
}
