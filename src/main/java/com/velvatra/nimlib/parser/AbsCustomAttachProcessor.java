/*
 * Turns the raw custom attachments on SDK messages into typed attachments. processMessage first
 * checks shouldSkip, then unwraps an MsgAttachmentImpl that holds a BaseAttachment, parses it and
 * stores the result back on the message. parseAttachment reads the "type" and "data" keys from the
 * content's JSON, asks the subclass's createAttachment for an instance, and fills a
 * CustomAttachment from the data. Subclasses supply createAttachment and may override shouldSkip.
 */
package com.velvatra.nimlib.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.nimlib.attachment.BaseAttachment;
import com.velvatra.nimlib.attachment.CustomAttachment;
import com.velvatra.nimlib.model.wrapper.MsgAttachmentImpl;
import com.velvatra.util.log.LogUtil;

import java.util.List;

/**
 * 自定义消息附件解析抽象类
 */
public abstract class AbsCustomAttachProcessor implements CustomAttachProcessor {

    /**
     * The return values are dropped; the work is done through the setAttachment call inside
     * processMessage.
     */
    @Override
    public void processMessages(List<IMMessage> messageList) {
        for (IMMessage msg : messageList) {
            processMessage(msg);
        }
    }

    @Override
    public MsgAttachment processMessage(IMMessage msg) {
        if (shouldSkip(msg)){
            return null;
        }
        MsgAttachment attachment = msg.getAttachment();

        // Attachments that are not wrappers, or wrappers not holding a BaseAttachment, are
        // returned as they are and the message is left unchanged.
        if (!(attachment instanceof MsgAttachmentImpl)){
            return attachment;
        }

        com.velvatra.imservice.attchment.MsgAttachment msgAttachment = ((MsgAttachmentImpl)attachment).msgAttachment;

        if  (!(msgAttachment instanceof BaseAttachment)){
            return attachment;
        }
        attachment = parseAttachment((BaseAttachment)msgAttachment);
        // The parsed result replaces the wrapper on the message, so later reads of the attachment
        // see the typed object.
        msg.setAttachment(attachment);
        return attachment;
    }

    /**
     * 真正的附件解析组装工作在这里
     *
     */
    @Override
    public MsgAttachment parseAttachment(BaseAttachment msgAttachment){


        // These defaults reach createAttachment when the content fails to parse or parses to null;
        // for content {"type":3,"data":{…}}, type becomes 3.
        int type = 0;
        String data = "";

        try {
            JSONObject obj = JSONObject.parseObject(msgAttachment.getMsgContent());
            if (obj != null) {
                type = obj.getIntValue("type");
                data = obj.getString("data");
            }
        }catch (JSONException e){
            LogUtil.e("AbsCustomAttachProcessor process error " + e.getMessage());
        }

        MsgAttachment attachment = createAttachment(type);

        // Only CustomAttachment instances are filled from the data; any other type is returned as
        // createAttachment built it.
        if  (attachment instanceof  CustomAttachment){
            ((CustomAttachment)attachment).fromJson(JSONObject.parseObject(data));
        }

        return attachment;
    }


    /**
     * 返回true时不解析当前消息，默认全部解析
     * @param msg
     * @return
     */
    @Override
    public boolean shouldSkip(IMMessage msg){
        // Default hook: no message is skipped unless a subclass overrides this.
        return false;
    }

}
