/*
 * Fallback custom attachment that reads and writes name, avatar and msg as JSON fields, and keeps
 * the whole incoming JSON text as content.
 */
package com.velvatra.nimlib.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;

public class DefaultCustomAttachment extends CustomAttachment {


    private String avatar;
    private String name;
    private String msg;
    private String content;

    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        AppMethodBeat.i(28815);
        // A null payload leaves all four fields as they were.
        if(data == null) {
            AppMethodBeat.o(28815);
            return;
        }
        // content keeps every key of the incoming object, including keys not mapped to a field.
        content = data.toJSONString();
        name = data.getString("name");
        avatar = data.getString("avatar");
        msg = data.getString("msg");
        AppMethodBeat.o(28815);
    }

    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(28816);
        // Only name, avatar and msg are written, and content is not. Any key kept only in content
        // is therefore dropped when the attachment is parsed and then packed again.
        JSONObject data = new JSONObject();
        data.put("name", name);
        data.put("avatar", avatar);
        data.put("msg", msg);
        AppMethodBeat.o(28816);
        return data;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getMsg() {
        return msg;
    }

    public String getContent() {
        return content;
    }
}
