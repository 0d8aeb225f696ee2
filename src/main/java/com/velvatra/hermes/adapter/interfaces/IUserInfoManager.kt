/*
 * Groups per-field updates keyed by accId, or by groupId plus accId for the group-member fields,
 * with a bulk updateUserInfo and an id-based delete. Of the listener parameters, only the one of
 * deleteUserInfo accepts null; every select needs a listener.
 */
package com.velvatra.hermes.adapter.interfaces

import com.velvatra.hermes.adapter.interfaces.listener.ISelectUserInfoListener
import com.velvatra.hermes.adapter.interfaces.listener.IUserInfoDeleteListener
import com.velvatra.imservice.IMUserInfo

/**
 * User info kept in the local table: the setters write in the background and the selects answer
 * through their listener.
 */
interface IUserInfoManager {
    fun setIsFriend(accId: String, isFriend: Boolean)

    fun setNoDisturbStatus(id: String, isNoDisturb: Boolean)

    fun updateAge(accId: String, age: Int)

    fun updateExtInfo(id: String, ext: String)

    fun updateGroupMemberRole(groupId: String, accId: String, groupMemberRole: Int)

    fun updateGroupMemberVersion(groupId: String, accId: String, groupMemberVersion: Int)

    /**
     * Takes IMUserInfo values, such as HMUserInfo wrappers, so whole user records can be written
     * in one call instead of one setter per field.
     */
    fun updateUserInfo(userInfos: Array<IMUserInfo>)

    fun updateUserVersion(accId: String, userVersion: Int)

    fun selectAllGroupUserInfo(groupId: String, callback: ISelectUserInfoListener)

    fun selectAllUserInfo(callback: ISelectUserInfoListener)

    fun selectFriend(callback: ISelectUserInfoListener)

    fun selectGroupUserInfoByRole(groupId: String, role: Int, callback: ISelectUserInfoListener)

    fun selectUserInfo(id: String, callback: ISelectUserInfoListener)

    fun deleteUserInfo(ids: Array<String>, callback: IUserInfoDeleteListener?)
}
