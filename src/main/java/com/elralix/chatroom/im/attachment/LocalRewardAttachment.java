/*
 * Adds a public rewardAll string to RewardAttachment without overriding its parsing or packing.
 */
package com.elralix.chatroom.im.attachment;

public class LocalRewardAttachment extends RewardAttachment {
    public String rewardAll;
}
