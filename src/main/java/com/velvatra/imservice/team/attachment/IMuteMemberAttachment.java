/*
 * Adds to the member-change attachment whether the change mutes or unmutes.
 */
package com.velvatra.imservice.team.attachment;

/**
 * 群成员禁言通知
 */
public interface IMuteMemberAttachment extends IMemberChangeAttachment {

    boolean isMute();
}
