/*
 * Acts as a singleton registry of app-level attachment parsers and also as the SDK's attachment
 * parser. The SDK-facing parse(String) only wraps the raw JSON in a BaseAttachment inside an
 * MsgAttachmentImpl. The other parse overloads later run the registered parsers over the raw
 * content and take the first non-null result. Parsers are stored by class name in a
 * ConcurrentHashMap, so each class has at most one registered instance and the order they are
 * tried in is not the order they were registered.
 */
package com.velvatra.nimlib.parser;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.nimlib.attachment.BaseAttachment;
import com.velvatra.nimlib.model.wrapper.MsgAttachmentImpl;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class BaseAttachmentParser implements MsgAttachmentParser {

    /**
     * The key is the parser's class name, so registration and removal match by class, not by
     * instance.
     */
    private ConcurrentHashMap<String, com.velvatra.imservice.attchment.MsgAttachmentParser> parsers;

    private BaseAttachmentParser() {
        parsers = new ConcurrentHashMap<>();
    }

    /**
     * The instance is built once, when Inner is first loaded on the first call to this method.
     */
    public static BaseAttachmentParser getInstance() {
        return Inner.instance;
    }

    @Override
    public MsgAttachment parse(String json) {
        // No interpretation happens here; the content stays raw until one of the registry
        // overloads parses it.
        return new MsgAttachmentImpl(new BaseAttachment(json));
    }

    public BaseAttachmentParser registerMsgAttachmentParser(com.velvatra.imservice.attchment.MsgAttachmentParser parser) {
        // A second parser of a class that is already registered is ignored; returning this allows
        // calls to be chained.
        if (parser != null && parsers.get(parser.getClass().getName()) == null) {
            parsers.put(parser.getClass().getName(), parser);
        }
        return this;
    }

    public BaseAttachmentParser unregisterMsgAttachmentParser(com.velvatra.imservice.attchment.MsgAttachmentParser parser) {
        if (parser != null) {
            // Because removal is by class name, any instance of the same class removes the
            // registered one.
            parsers.remove(parser.getClass().getName());
        }
        return this;
    }

    public void parse(List<IMessage> messageList) {
        if (messageList != null && messageList.size() > 0) {
            for (IMessage msg : messageList) {
                parse(msg);
            }
        }
    }

    public void parse(IMessage msg) {
        // Only custom messages are handled. A parser whose filter returns true is skipped, and the
        // attachment is written back even when no parser changed it.
        if (msg != null && msg.getMsgType() == MsgTypeEnum.custom) {
            com.velvatra.imservice.attchment.MsgAttachment attachment = msg.getAttachment();
            for (com.velvatra.imservice.attchment.MsgAttachmentParser parser : parsers.values()) {
                if (parser.filter(msg)) {
                    continue;
                }
                if (attachment instanceof BaseAttachment) {
                    // A null result keeps the BaseAttachment, so later parsers that are not
                    // filtered out still get to try.
                    com.velvatra.imservice.attchment.MsgAttachment parsed = parser.parse(((BaseAttachment) attachment).getMsgContent());
                    if (parsed != null) {
                        attachment = parsed;
                        break;
                    }
                } else {
                    break;
                }
            }
            // The raw BaseAttachment is kept when no parser returns a result.
            msg.setAttachment(attachment);
        }
    }


    /**
     * The result starts as a BaseAttachment but is replaced by each parser that is tried. The raw
     * BaseAttachment is kept only when every parser is filtered out or none is registered;
     * otherwise a null from the last parser tried stands.
     */
    public com.velvatra.imservice.attchment.MsgAttachment parse(IMessage msg,String json){
        com.velvatra.imservice.attchment.MsgAttachment attachment = new BaseAttachment(json);

        for (com.velvatra.imservice.attchment.MsgAttachmentParser parser : parsers.values()) {
            if (parser.filter(msg)) {
                continue;
            }

            attachment = parser.parse(json);
            if (attachment != null) {
                break;
            }
        }

        return attachment;
    }

    /**
     * Filters are not consulted because no message is available here. It returns null when no
     * parser accepts the content, which RecentContactWrapper.getAttachment passes on to its
     * caller.
     */
    public com.velvatra.imservice.attchment.MsgAttachment parse(BaseAttachment attachment) {
        if (attachment == null) {
            return null;
        }

        for (com.velvatra.imservice.attchment.MsgAttachmentParser parser : parsers.values()) {
            com.velvatra.imservice.attchment.MsgAttachment msgAttachment = parser.parse(attachment.getMsgContent());
            if (msgAttachment != null) {
                return msgAttachment;
            }
        }

        return null;
    }

    private static class Inner{
        private static final BaseAttachmentParser instance = new BaseAttachmentParser();
    }


}
