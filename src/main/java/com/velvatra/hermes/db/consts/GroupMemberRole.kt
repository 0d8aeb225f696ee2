/*
 * A source-retained annotation whose companion holds the group role codes: normal member 0,
 * administrator 1, owner 2.
 */
package com.velvatra.hermes.db.consts

import kotlin.annotation.AnnotationRetention

/**
 * 群角色
 */
@Retention(AnnotationRetention.SOURCE)
annotation class GroupMemberRole {
    companion object {

        /**
         * 普通成员
         */
        const val NORMAL = 0

        /**
         * 管理员
         */
        const val ADMIN = 1

        /**
         * 群主
         */
        const val OWNER = 2
    }
}
