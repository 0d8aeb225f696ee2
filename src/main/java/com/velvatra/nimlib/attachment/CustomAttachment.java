/*
 * Base for custom message attachments that serialize to a JSON envelope holding a numeric type and
 * an optional data object. Subclasses supply packData and parseData. toJson wraps the subclass's
 * packData output together with the type, and fromJson hands the given object to parseData. Each
 * public method first consults PatchDispatcher and skips its body when it reports support.
 */
package com.velvatra.nimlib.attachment;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.attchment.MsgAttachment;

/**
 * 类描述：自定义消息 附件基类
 */
public abstract class CustomAttachment implements MsgAttachment {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    private int type;

    public CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * Example: type 3 with null data yields {"type":3}; the data key is left out entirely rather
     * than written as null.
     */
    private static String packData(int type, JSONObject data) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(type), data}, null, true, 14803, 2);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }

    /**
     * 解析附件
     *
     * @param data 自定义附件数据
     */
    protected abstract void parseData(JSONObject data);

    /**
     * 打包附件
     *
     * @return 附件数据
     */
    protected abstract JSONObject packData();

    /**
     * 解析附件
     *
     * @param jsonObject 附件数据
     */
    public void fromJson(JSONObject jsonObject) {
        if (PatchDispatcher.dispatch(new Object[]{jsonObject}, this, false, 14803, 0).isSupported) {
            return;
        }
        // A null object is ignored here, so parseData never receives null through this method.
        if (jsonObject != null) {
            parseData(jsonObject);
        }
    }

    public int getType() {
        return type;
    }

    /**
     * 打包附件
     *
     * @return 数据
     */
    @Override
    public String toJson(boolean send) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Boolean(send)}, this, false, 14803, 1);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // The subclass's packData result goes in as the data value, so a subclass returning null
        // produces a type-only envelope.
        return packData(type, packData());
    }

}
