/*
 * Declares Room queries on the user_info table, and Room generates the implementing class; shared
 * operations come from HBaseDao. Reads return entity lists, and each update runs one SQL UPDATE
 * and returns how many rows it changed, so 0 means no row matched. The vararg ids are expanded
 * into the IN list. Some updates match rows by id and others by accId, so callers must pass the
 * key that method expects.
 */
package com.velvatra.hermes.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.velvatra.hermes.db.entity.HUserInfoEntity

/**
 * 用户相关数据
 *
 */
@Dao
interface HUserInfoDao : HBaseDao<HUserInfoEntity> {

    /**
     * 根据id 批量获取用户数据
     */
    @Query("select * from user_info where id in(:ids)")
    fun getUsersByIds(vararg ids: String): List<HUserInfoEntity>?

    /**
     * 根据群id来获取用户
     */
    @Query("select * from user_info where groupId=:groupId")
    fun getUsersByGroupId(groupId: String): List<HUserInfoEntity>?

    /**
     * 根据id更新群成员版本
     */
    @Query("update user_info set groupMemberVersion=:groupMemberVersion where id=:id")
    fun updateGroupMemberVersion(id: String, groupMemberVersion: Int): Int


    /**
     * 根据id更新群成员角色
     */
    @Query("update user_info set groupMemberRole=:groupMemberRole where id=:id")
    fun updateGroupMemberRole(id: String, groupMemberRole: Int): Int

    /**
     * Matches by accId rather than id, so every row with that accId gets the new userVersion;
     * updateAge and updateFriendState match the same way.
     */
    @Query("update user_info set userVersion=:userVersion where accId=:accId")
    fun updateUserVersion(accId: String, userVersion: Int): Int

    @Query("update user_info set age=:age where accId=:accId")
    fun updateAge(accId: String, age: Int): Int

    /**
     * 根据id更新免打扰状态
     */
    @Query("update user_info set isNoDisturb=:isNoDisturb where id=:id")
    fun updateNoDisturb(id: String, isNoDisturb: Boolean): Int

    @Query("select * from user_info")
    fun getAllUsers(): List<HUserInfoEntity>?


    /**
     * 根据群id 和 角色来获取指定群中的 owner or 管理员
     */
    @Query("select * from user_info where groupId=:groupId and groupMemberRole=:role")
    fun getUsersByGroupIdAndRole(groupId: String, role: Int): List<HUserInfoEntity>?

    /**
     * 获取所有好友
     */
    @Query("select * from user_info where isFriend=1")
    fun getFriends(): List<HUserInfoEntity>?

    @Query("update user_info set isDelete = 1 where id in(:ids)")
    fun markUsersDeleted(vararg ids: String): Int

    /**
     * Room stores the Boolean as 1 or 0, and 1 is the value getFriends selects on.
     */
    @Query("update user_info set isFriend=:isFriend where accId=:accId")
    fun updateFriendState(accId: String, isFriend: Boolean): Int

    @Query("update user_info set ext=:ext where id=:id")
    fun updateExt(id: String, ext: String?): Int
}
