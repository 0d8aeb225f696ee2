package com.ixrovio.im.msg.msg;

/**
 * Send state of an XxqIMessage.
 */
public enum MessageStatus {
    sending,
    success,
    fail
}
