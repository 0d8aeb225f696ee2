/*
 * Kotlin extensions for message lists, user lookups and session entity updates.
 */
package com.velvatra.hermes.adapter.utils

import android.text.TextUtils
import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.adapter.entity.HMUserInfo
import com.velvatra.hermes.channel.repository.model.SessionBaseInfo
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.db.entity.HUserInfoEntity
import com.velvatra.imservice.IMUserInfo

/**
 * Removes only the first message whose msgId matches, working on a copy; a null or empty id, or no
 * match, returns the receiver itself. For ids [a,b,a], deleting a gives [b,a].
 */
fun List<HMessageEntity>.deleteMessage(msgId: String?): List<HMessageEntity> {
    if (msgId.isNullOrEmpty()) return this
    val index: Int = this.indexOfFirst {
        TextUtils.equals(it.msgId, msgId)
    }
    return if (index >= 0) {
        val list = this.toMutableList()
        list.removeAt(index)
        list
    } else {
        this
    }
}

// 是否是自己发送的消息
val HMessageEntity.isSelfMsg: Boolean
    get() {
        // A null or empty sender never counts as self.
        val fromAccId = this.fromAccId
        return (!fromAccId.isNullOrEmpty()) && fromAccId == UserManager.accountId
    }

/**
 * Returns the first entity with the given id, or null if none match.
 */
fun List<HUserInfoEntity>.getUserInfoById(id: String): HUserInfoEntity? {
    forEach { userInfoEntity ->
        if (userInfoEntity.id == id) {
            return userInfoEntity
        }
    }
    return null
}

fun Array<IMUserInfo>.getUserIds(): Array<String>? {
    // The safe cast yields null unless the array really is an HMUserInfo array.
    return (this as? Array<HMUserInfo>)?.map { it.userInfoEntity.id }?.toTypedArray()
}

fun HSessionEntity.updateSession(sessionBaseInfo: SessionBaseInfo): HSessionEntity {
    this.imSessionInfo.avatar = sessionBaseInfo.avatar
    this.imSessionInfo.name = sessionBaseInfo.nickname
    // Only the value 1 sets these flags; 0 or any other value clears them.
    this.isNoDisturb = sessionBaseInfo.noDisturb == 1
    this.isTop = sessionBaseInfo.top == 1
    this.setType = sessionBaseInfo.setType
    this.parentSetType = sessionBaseInfo.parentType
    return this
}
