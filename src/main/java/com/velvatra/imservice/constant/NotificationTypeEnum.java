/*
 * Chat-room notification kinds with their int codes; 302 has no constant, so the codes run 301 and
 * then 303 to 310.
 */
package com.velvatra.imservice.constant;

public enum NotificationTypeEnum {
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

    NotificationTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear search over values(); any code not listed, 302 included, returns undefined.
     */
    public static NotificationTypeEnum typeOfValue(int value) {
        for (NotificationTypeEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return undefined;
    }
}
