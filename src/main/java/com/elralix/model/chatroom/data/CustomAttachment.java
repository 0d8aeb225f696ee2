/*
 * Serves as the base for custom room message attachments. Each subclass passes its numeric type
 * code to the constructor and implements packData and parseData. This class wraps the subclass
 * payload in an envelope of the form {"type": n, "data": {...}} on output, and forwards incoming
 * payload objects to parseData.
 */
package com.elralix.model.chatroom.data;

import com.alibaba.fastjson.JSONObject;

/**
 * 自定义全限附件
 */
public abstract class CustomAttachment implements MsgAttachment {
    /**
     * 自定义消息的类型以及对应的数据字段
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    /**
     * 自定义消息类型
     */
    private int type;

    /**
     * 构造函数
     *
     * @param type 自定义消息type
     */
    public CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * 解析附件内容
     */
    public void fromJson(JSONObject data) {
        // A null payload is skipped, so the subclass fields keep their declared defaults.
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored, so the same envelope is produced either way.
        return packData(type, packData());
    }

    /**
     * 获取自定义消息类型
     */
    public int getType() {
        return type;
    }

    private static String packData(int type, JSONObject data) {
        JSONObject content = new JSONObject();
        content.put(KEY_TYPE, type);
        // When packData returns null, the envelope carries only the type, for example
        // {"type":303}.
        if (data != null) {
            content.put(KEY_DATA, data);
        }

        return content.toJSONString();
    }

    protected abstract JSONObject packData();

    protected abstract void parseData(JSONObject data);
}
