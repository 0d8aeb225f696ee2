// Stand-in for the NIM SDK's notification message type.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    undefined(0),
    ChatRoomMemberIn(301),
    ChatRoomMemberKicked(303),
    ChatRoomMemberTempMuteAdd(304),
    ChatRoomMemberTempMuteRemove(305),
    ChatRoomMyRoomRoleUpdated(306),
    ChatRoomInfoUpdated(307),
    ChatRoomQueueChange(308),
    ChatRoomQueueBatchChange(309),
    ChatRoomQueuePartClear(310);

    private final int value;

    NotificationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
