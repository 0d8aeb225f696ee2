/*
 * Stores user and group-member rows through HIUserInfoControl. Most public methods launch on
 * GlobalScope with Dispatchers.IO and return at once, and any callback runs on that IO thread.
 * updateUserInfo merges incoming HMUserInfo objects with stored rows and passes only new or
 * changed ones to notifyUserInfoChanged. That method replaces the rows, then groups them with
 * toParentMap and hands each group to the listener registered under its key in the lazily built
 * groupUserInfoChangeListeners map. Method bodies are bracketed by paired AppMethodBeat.i/o calls.
 */
package com.velvatra.hermes.adapter.manager

import androidx.annotation.WorkerThread
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.ConnectionAdapter
import com.velvatra.hermes.adapter.entity.HMUserInfo
import com.velvatra.hermes.adapter.interfaces.IUserInfoManager
import com.velvatra.hermes.adapter.interfaces.listener.ISelectUserInfoListener
import com.velvatra.hermes.adapter.interfaces.listener.IUserInfoDeleteListener
import com.velvatra.hermes.adapter.toHMUserInfoList
import com.velvatra.hermes.adapter.toParentMap
import com.velvatra.hermes.adapter.utils.getUserIds
import com.velvatra.hermes.adapter.utils.getUserInfoById
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HUserInfoEntity
import com.velvatra.hermes.db.interfaces.HIUserInfoControl
import com.velvatra.hermes.sdk.services.interfaces.HIUserInfoChangeListener
import com.velvatra.imservice.IMUserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserInfoManager(val connectionAdapter: ConnectionAdapter) : IUserInfoManager {

    /**
     * Initializers run in declaration order, so this runs before userInfoControl is fetched, and
     * the second init block runs after the lazy map is declared.
     */
    init {
        AppMethodBeat.i(58600)
    }

    private val userInfoControl: HIUserInfoControl = HDBHelper.getUserInfoControl()

    /**
     * The map is built on the first getGroupUserInfoChangeListeners call and then reused.
     */
    private val groupUserInfoChangeListeners: Lazy<HashMap<String, HIUserInfoChangeListener>> =
        lazy {
            AppMethodBeat.i(58507)
            val map = createGroupUserInfoChangeListeners()
            AppMethodBeat.o(58507)
            map
        }

    init {
        AppMethodBeat.o(58600)
    }

    private fun createGroupUserInfoChangeListeners(): HashMap<String, HIUserInfoChangeListener> {
        AppMethodBeat.i(58508)
        val groupUserInfoChangeListeners = HashMap<String, HIUserInfoChangeListener>()
        AppMethodBeat.o(58508)
        return groupUserInfoChangeListeners
    }

    /**
     * Returns the live map. Listeners take effect by being put into it under the keys that
     * toParentMap produces.
     */
    fun getGroupUserInfoChangeListeners(): HashMap<String, HIUserInfoChangeListener> {
        AppMethodBeat.i(58570)
        val listeners = groupUserInfoChangeListeners.value
        AppMethodBeat.o(58570)
        return listeners
    }

    @WorkerThread
    fun prepareUserInfos(vararg sserInfos: HUserInfoEntity) {
        // Currently does nothing with the given entities.
        AppMethodBeat.i(58575)
        AppMethodBeat.o(58575)
    }

    @WorkerThread
    fun notifyUserInfoChanged(vararg userInfos: HUserInfoEntity) {
        AppMethodBeat.i(58573)
        // An empty call writes nothing and notifies nobody.
        if (userInfos.isNotEmpty()) {
            // Rows are replaced before listeners run, so a listener querying the table sees the
            // new data.
            userInfoControl.replace(*userInfos)
            val parentMap = userInfos.toParentMap()
            // A null parent map skips notification after the write has already happened.
            val iterator = parentMap?.entries?.iterator()
            while (iterator != null && iterator.hasNext()) {
                val entry = iterator.next()
                // Groups with no registered listener are skipped.
                val listener = getGroupUserInfoChangeListeners()[entry.key]
                listener?.onUserInfoChanged(*entry.value.toHMUserInfoList().toTypedArray())
            }
        }
        AppMethodBeat.o(58573)
    }

    override fun setIsFriend(accId: String, isFriend: Boolean) {
        // Fire-and-forget: the flag is written on an IO coroutine, and no callback reports the
        // result.
        GlobalScope.launch(Dispatchers.IO) {
            AppMethodBeat.i(58535)
            userInfoControl.updateFriendFlag(accId, isFriend)
            AppMethodBeat.o(58535)
        }
    }

    override fun setNoDisturbStatus(id: String, isNoDisturb: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            AppMethodBeat.i(58538)
            userInfoControl.updateUserNoDisturb(id, isNoDisturb)
            AppMethodBeat.o(58538)
        }
    }

    override fun updateAge(accId: String, age: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            AppMethodBeat.i(58541)
            userInfoControl.updateUserAge(accId, age)
            AppMethodBeat.o(58541)
        }
    }

    override fun updateExtInfo(id: String, ext: String) {
        GlobalScope.launch(Dispatchers.IO) {
            AppMethodBeat.i(58545)
            userInfoControl.updateUserExt(id, ext)
            AppMethodBeat.o(58545)
        }
    }

    override fun updateGroupMemberRole(groupId: String, accId: String, groupMemberRole: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            AppMethodBeat.i(58550)
            // Group member rows are keyed by HUserInfoEntity.buildId(groupId, accId), so this
            // changes the member row for that group and not the user's own row.
            userInfoControl.updateGroupMemberRole(HUserInfoEntity.buildId(groupId, accId), groupMemberRole)
            AppMethodBeat.o(58550)
        }
    }

    override fun updateGroupMemberVersion(groupId: String, accId: String, groupMemberVersion: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            AppMethodBeat.i(58554)
            userInfoControl.updateGroupMemberVersion(HUserInfoEntity.buildId(groupId, accId), groupMemberVersion)
            AppMethodBeat.o(58554)
        }
    }

    override fun updateUserInfo(userInfos: Array<IMUserInfo>) {
        GlobalScope.launch(Dispatchers.IO) {
            AppMethodBeat.i(58557)
            // A null id array skips the whole update.
            val ids = userInfos.getUserIds()
            if (ids != null) {
                val existUserInfoList = userInfoControl.queryUsersByIds(*ids)
                val entityList = ArrayList<HUserInfoEntity>()
                for (userInfo in userInfos) {
                    // Elements that are not HMUserInfo are skipped.
                    val userInfoEntity = userInfo as? HMUserInfo
                    if (userInfoEntity != null) {
                        val existEntity = existUserInfoList?.getUserInfoById(userInfoEntity.userInfoEntity.id)
                        // An existing entity is only written back when it actually changed
                        val entity = if (existEntity != null) {
                            // The stored entity is mutated in place and kept only when a field
                            // changed. An unknown id takes the incoming entity as it is.
                            if (updateEntityFromInfo(existEntity, userInfoEntity)) {
                                existEntity
                            } else {
                                null
                            }
                        } else {
                            userInfoEntity.userInfoEntity
                        }
                        if (entity != null) {
                            entityList.add(entity)
                        }
                    }
                }
                // When nothing is new or changed, there is no write and no listener call.
                if (entityList.isNotEmpty()) {
                    val entitys = entityList.toTypedArray()
                    // notifyUserInfoChanged performs the only table write in this path.
                    notifyUserInfoChanged(*entitys)
                    prepareUserInfos(*entitys)
                }
            }
            AppMethodBeat.o(58557)
        }
    }

    override fun updateUserVersion(accId: String, userVersion: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            AppMethodBeat.i(58560)
            userInfoControl.updateUserVersion(accId, userVersion)
            AppMethodBeat.o(58560)
        }
    }

    override fun selectAllGroupUserInfo(groupId: String, callback: ISelectUserInfoListener) {
        GlobalScope.launch(Dispatchers.IO) {
            AppMethodBeat.i(58513)
            // The callback reports true, with a null list when the query returns null. It runs on
            // the IO thread, as do the other select callbacks.
            val groupUverList = userInfoControl.queryUsersByGroup(groupId)
            callback.onSelectUserInfoCallback(true, groupUverList?.toHMUserInfoList())
            AppMethodBeat.o(58513)
        }
    }

    override fun selectAllUserInfo(callback: ISelectUserInfoListener) {
        GlobalScope.launch(Dispatchers.IO) {
            AppMethodBeat.i(58517)
            val list = userInfoControl.queryAllUsers()
            callback.onSelectUserInfoCallback(true, list?.toHMUserInfoList())
            AppMethodBeat.o(58517)
        }
    }

    override fun selectFriend(callback: ISelectUserInfoListener) {
        GlobalScope.launch(Dispatchers.IO) {
            AppMethodBeat.i(58524)
            val list = userInfoControl.queryAllFriends()
            callback.onSelectUserInfoCallback(true, list?.toHMUserInfoList())
            AppMethodBeat.o(58524)
        }
    }

    override fun selectGroupUserInfoByRole(groupId: String, role: Int, callback: ISelectUserInfoListener) {
        GlobalScope.launch(Dispatchers.IO) {
            AppMethodBeat.i(58527)
            val list = userInfoControl.queryGroupMembersByRole(groupId, role)
            callback.onSelectUserInfoCallback(true, list?.toHMUserInfoList())
            AppMethodBeat.o(58527)
        }
    }

    override fun selectUserInfo(id: String, callback: ISelectUserInfoListener) {
        GlobalScope.launch(Dispatchers.IO) {
            AppMethodBeat.i(58532)
            val list = userInfoControl.queryUsersByIds(id)
            callback.onSelectUserInfoCallback(true, list?.toHMUserInfoList())
            AppMethodBeat.o(58532)
        }
    }

    override fun deleteUserInfo(ids: Array<String>, callback: IUserInfoDeleteListener?) {
        GlobalScope.launch(Dispatchers.IO) {
            AppMethodBeat.i(58501)
            userInfoControl.deleteUsers(*ids)
            // Reports true with an empty array rather than the deleted ids.
            callback?.onUserInfoDeleteCallback(true, arrayOf())
            AppMethodBeat.o(58501)
        }
    }
}

/**
 * Returns whether applyUserInfoChanges altered any field of the entity in place.
 */
fun updateEntityFromInfo(entity: HUserInfoEntity, info: HMUserInfo): Boolean {
    AppMethodBeat.i(58606)
    val updated = applyUserInfoChanges(entity, info)
    AppMethodBeat.o(58606)
    return updated
}

private fun applyUserInfoChanges(entity: HUserInfoEntity, userInfo: HMUserInfo): Boolean {
    // When dispatch reports isSupported, its result is returned as the change flag.
    val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(entity, userInfo), null, true, 15139, 0)
    if (patchResult.isSupported) {
        return patchResult.result as Boolean
    }
    AppMethodBeat.i(58604)
    var hasChanges = false

    // nickName and avatar are taken only when non-empty and different, so an empty value never
    // clears them. remarkName and groupRemarkName are taken when non-null and different, so an
    // empty string does clear them. For example, nickName "" keeps the stored name, while
    // remarkName "" replaces "abc" with "".
    if (!userInfo.nickName.isNullOrEmpty() && entity.nickName != userInfo.nickName) {
        entity.nickName = userInfo.nickName
        hasChanges = true
    }

    if (userInfo.remarkName != null && entity.remarkName != userInfo.remarkName) {
        entity.remarkName = userInfo.remarkName
        hasChanges = true
    }

    if (userInfo.groupRemarkName != null && entity.groupRemarkName != userInfo.groupRemarkName) {
        entity.groupRemarkName = userInfo.groupRemarkName
        hasChanges = true
    }

    if (!userInfo.avatar.isNullOrEmpty() && entity.avatar != userInfo.avatar) {
        entity.avatar = userInfo.avatar
        hasChanges = true
    }

    AppMethodBeat.o(58604)
    return hasChanges
}
