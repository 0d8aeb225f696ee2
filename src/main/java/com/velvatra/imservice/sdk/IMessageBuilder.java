/*
 * Defines one method that turns session info, a session type and an attachment into an IMessage;
 * the session info must not be null.
 */
package com.velvatra.imservice.sdk;

import androidx.annotation.NonNull;

import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.SessionInfo;

public interface IMessageBuilder {
    IMessage buildMessage(@NonNull SessionInfo sessionInfo, SessionTypeEnum sessionType, MsgAttachment attachment);
}
