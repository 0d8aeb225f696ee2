// Stand-in for the Getui push SDK's GTNotificationMessage: a shown push notification.
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private final String messageId;
    private final String taskId;

    public GTNotificationMessage(String messageId, String taskId) {
        this.messageId = messageId;
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTaskId() {
        return taskId;
    }
}
