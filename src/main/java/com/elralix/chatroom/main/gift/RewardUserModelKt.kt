/*
 * Builds a reward recipient from a seat; a null userInfo leaves both name and avatar null.
 */
@file:JvmName("RewardUserModelKt")

package com.elralix.chatroom.main.gift

import com.elralix.chatroom.entity.CRoomSeatModel

fun CRoomSeatModel.toRewardUserModel(): RewardUserModel {
    return RewardUserModel(accId, userInfo?.nickname, userInfo?.avatar, uid)
}
