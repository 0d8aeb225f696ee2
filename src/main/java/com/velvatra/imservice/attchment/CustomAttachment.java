/*
 * Base class for custom message attachments, converting between a subclass's own fields and a JSON
 * string of the form {"type": ..., "data": ...}. toJson asks the subclass for its data object
 * through packData() and wraps it with the fixed type in the static packData(int, JSONObject).
 * fromJson passes the JSONObject it receives straight to the subclass's parseData. Every public
 * method first calls PatchDispatcher.dispatch and, when the result reports isSupported, returns
 * that result instead of running its own body.
 */
package com.velvatra.imservice.attchment;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * 自定义消息的附件
 */
public abstract class CustomAttachment implements MsgAttachment {

    // 解析可以根据类型解析，但是也可能根据明文中的字段解析
    private static final String KEY_TYPE = "type";
    /**
     * The data key is written only when the subclass returns a non-null object.
     */
    private static final String KEY_DATA = "data";

    /**
     * Set only by the constructor, with no setter, so an attachment keeps the type it was created
     * with.
     */
    private int type;


    public CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * 解析附件。
     * <p>
     * （根据内容，将明文的消息内容，解析为自定义消息类，以便扩展）
     *
     * @param data data字段中的数据内容，类型为JSONObject
     */
    protected abstract void parseData(JSONObject data);

    /**
     * 打包附件。
     *
     * @return JSONObject，作为data字段中的数据内容
     */
    protected abstract JSONObject packData();


    /***********************************内部方法*****************************************/

    // 组装数据成最终格式
    private static String packData(int type, JSONObject data) {
        // When the dispatcher handles this call, its result is cast to String and used as the
        // packed text.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{type, data}, null, true, 17878, 2);
        if (result.isSupported) {
            return (String) result.result;
        }
        // For example, type 3 with data {"a":1} gives {"type":3,"data":{"a":1}}, and type 3 with
        // null data gives {"type":3}.
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }

    // 从明文中解析
    public void fromJson(JSONObject jsonObject) {
        // When the dispatcher handles this call, nothing is parsed.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{jsonObject}, this, false, 17878, 0);
        if (result.isSupported) {
            return;
        }
        // A null input is ignored, so parseData never receives null from here.
        if (jsonObject != null) {
            parseData(jsonObject);
        }
    }

    public int getType() {
        return type;
    }

    @Override
    public String toJson(boolean send) {
        // The send flag goes only to the dispatcher; the default path below does not read it.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{send}, this, false, 17878, 1);
        if (result.isSupported) {
            return (String) result.result;
        }
        return packData(type, packData());
    }
}
