package com.elralix.imdb.im;

import android.text.TextUtils;

import com.elralix.imdb.im.entitybuilder.SessionEntityBuilder;
import com.elralix.imdb.util.IMDBLogUtil;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.IAudioAttachment;
import com.velvatra.imservice.attchment.IImageAttachment;
import com.velvatra.imservice.attchment.ILocationAttachment;

import java.util.Map;

import org.json.JSONObject;

/**
 * Adapts an IMessage to the IMDbMessage shape the local database stores. Every getter reads the
 * wrapped message on each call, so results follow any later change to that message.
 */
public class ChannelMessageWrapper implements IMDbMessage {
    protected final String tag = "cwrapper";

    private IMessage message;

    /**
     * Never read or written by any method in this class.
     */
    private JSONObject extraJson = new JSONObject();

    public  ChannelMessageWrapper(IMessage message){
        this.message = message;
    }

    public IMessage getMessage() {
        return message;
    }

    @Override
    public String getUuid() {
        return message.getUuid();
    }

    @Override
    public String getSessionId() {
        return message.getSessionId();
    }

    @Override
    public long getSendTime() {
        // Prefers the "sendTime" remote extension over the message's own time; see
        // resolveSendTime.
        return  resolveSendTime();
    }

    @Override
    public String getUid() {
        // Returns "" when there is no extension map, no "uid" key, or a "uid" value that is not a
        // String, so callers never get null from this method.
        Map<String, Object> extension = message.getRemoteExtension();
        if (extension == null) {
            return "";
        }
        if (extension.containsKey("uid")) {
            Object uid = extension.get("uid");
            if (uid instanceof String) {
                return (String) uid;
            }
            return "";
        }
        return "";
    }

    @Override
    public String getFromAccount() {
        return message.getFromAccount();
    }

    @Override
    public String getContentJson() {
        // Message types outside 0, 1, 2, 4 and 100 fall to the default branch and yield "".
        String result = "";
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        // Type 0 stores the text as {"msg": ...}. Types 1, 2 and 4 cast the attachment to the
        // matching interface, so a message whose attachment does not match its type throws
        // ClassCastException here.
        switch (message.getMsgType().getValue()){
            case 0:
                json.put("msg",message.getContent());
                result = json.toJSONString();
                break;
            case 1:
                IImageAttachment imageAttachment = (IImageAttachment) message.getAttachment();
                json.put("w", imageAttachment.getWidth());
                json.put("h",imageAttachment.getHeight());
                json.put("thumbPath",imageAttachment.getThumbUrl());
                json.put("path",imageAttachment.getPath());
                json.put("url",imageAttachment.getUrl());
                result = json.toJSONString();
                break;
            case 2:
                IAudioAttachment audioAttachment = (IAudioAttachment) message.getAttachment();
                json.put("dur",audioAttachment.getDuration());
                json.put("url",audioAttachment.getUrl());
                json.put("path",audioAttachment.getPath());
                json.put("thumbPath",audioAttachment.getThumbPath());
                result = json.toJSONString();
                break;
            case 4:
                ILocationAttachment locationAttachment = (ILocationAttachment) message.getAttachment();
                json.put("address",locationAttachment.getAddress());
                json.put("lat",locationAttachment.getLatitude());
                json.put("lng",locationAttachment.getLongitude());
                result = json.toJSONString();
                break;
            case 100:
                // Type 100 stores the attachment's own JSON instead of a field map built here.
                result = message.getAttachment().toJson(true);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public int getMsgType() {
        return message.getMsgType().getValue();
    }

    @Override
    public int getSendState() {
        // Sending, success and fail map to 0, 1 and 2. Any other status is logged and maps to 4,
        // so code 3 is never produced.
        int status = 4;
        switch (message.getStatus()) {
            case sending:
                status = 0;
                break;
            case success:
                status = 1;
                break;
            case fail:
                status = 2;
                break;
            default:
                IMDBLogUtil.log(tag,"getMsgSendState : " + message.getStatus().getValue());
                status = 4;
                break;
        }

        return status;
    }

    @Override
    public int getReadState() {
        // Stored as 1 only when the remote side has read the message, otherwise 0.
        if (message.isRemoteRead()){
            return 1;
        }
        return 0;
    }

    @Override
    public int getSessionType() {
        return SessionEntityBuilder.getInstance().getSessionType(message.getRemoteExtension());
    }

    @Override
    public boolean isUnreadCountEnabled() {
        // A message with no config counts toward unread by default.
        return message.getConfig() == null || message.getConfig().enableUnreadCount;
    }

    /**
     * Returns "" when the extension map is null. A missing key returns null, and a non-String
     * value is caught and logged, leaving "".
     */
    public String getMessageId() {
        String messageId = "";
        try {
            messageId = (String) message.getRemoteExtension().get("messageId");
        } catch (Exception e) {
            // The log label says getSessionType although this is getMessageId.
            IMDBLogUtil.log(tag,"getSessionType : " + e.getMessage());
        }
        return messageId;
    }

    /**
     * Falls back to message.getTime() when the extension has no "sendTime". A String value is
     * parsed as a long, and any other value is cast to Long. A null extension map, an unparseable
     * string, or a non-Long type such as Integer throws, is caught, and keeps the fallback time.
     */
    private long resolveSendTime() {

        long sendTime = message.getTime();
        try {
            Map<String, Object> remoteExtension = message.getRemoteExtension();
            Object o = remoteExtension.get("sendTime");
            if (o != null) {
                if (o instanceof String) {
                    sendTime = Long.parseLong((String) remoteExtension.get("sendTime"));
                } else {
                    sendTime = (Long) remoteExtension.get("sendTime");
                }
            }
        } catch (Exception e) {
            // only log for messages that carry a messageId
            if (!TextUtils.isEmpty(getMessageId()) )
                IMDBLogUtil.log(tag,"id: " + getUuid() +  " sendTime : " + e.getMessage());

        }
        return sendTime;
    }
}
