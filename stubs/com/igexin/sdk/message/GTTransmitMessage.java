// Stand-in for the Getui push SDK's GTTransmitMessage: a pass-through push message.
package com.igexin.sdk.message;

/**
 * Unlike Getui's class, this one holds only these four values, with no app id or client id.
 */
public class GTTransmitMessage {
    private final String messageId;
    private final String taskId;
    private final String payloadId;
    private final byte[] payload;

    public GTTransmitMessage(String messageId, String taskId, String payloadId, byte[] payload) {
        this.messageId = messageId;
        this.taskId = taskId;
        this.payloadId = payloadId;
        this.payload = payload;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getPayloadId() {
        return payloadId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
