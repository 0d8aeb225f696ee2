/*
 * Robot message attachment exposing who sent it, the message it answers, the response, and the
 * request type, content, target and params.
 */
package com.velvatra.imservice.attchment;

/**
 * 机器人消息附件
 */
public interface IRobotAttachment extends MsgAttachment {

    boolean isRobotSend();

    String getFromRobotAccount();

    String getResponseForMessageId();

    String getResponse();

    String getRequestType();

    String getRequestContent();

    String getRequestTarget();

    String getRequestParams();
}
