/*
 * User record storage over HUserInfoEntity: reads of all users, friends, group members and users
 * by id, plus single-field updates keyed by accId.
 */
package com.velvatra.hermes.db.interfaces

import com.velvatra.hermes.db.entity.HUserInfoEntity

interface HIUserInfoControl : HIBaseControl<HUserInfoEntity> {
    fun queryAllUsers(): List<HUserInfoEntity>?

    fun queryUsersByGroup(groupId: String): List<HUserInfoEntity>?

    fun updateGroupMemberRole(accId: String, roleType: Int): Int

    /**
     * version is an Int, as in updateGroupMemberVersion.
     */
    fun updateUserVersion(accId: String, version: Int): Int

    fun queryAllFriends(): List<HUserInfoEntity>?

    fun queryGroupMembersByRole(groupId: String, roleType: Int): List<HUserInfoEntity>?

    fun deleteUsers(vararg accId: String): Int

    /**
     * No-disturb is a Boolean for users but an Int in HISessionControl.updateNoDisturb.
     */
    fun updateUserNoDisturb(accId: String, noDisturb: Boolean): Int

    fun updateUserAge(accId: String, age: Int): Int

    fun queryUsersByIds(vararg accId: String): List<HUserInfoEntity>?

    fun updateFriendFlag(accId: String, isFriend: Boolean): Int

    fun updateUserExt(accId: String, ext: String?): Int

    fun updateGroupMemberVersion(accId: String, version: Int): Int
}
