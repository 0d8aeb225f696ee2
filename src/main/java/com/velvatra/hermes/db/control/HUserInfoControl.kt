/*
 * Wraps an HUserInfoDao behind the HIUserInfoControl interface so that each read or update of user
 * rows becomes one DAO call. Every method first hands its arguments and this instance to
 * PatchDispatcher.dispatch, always with 15449 and its own integer from 0 to 12. When the returned
 * object reports isSupported, its result is cast and returned, and the DAO is not called.
 * Otherwise the DAO call runs between AppMethodBeat.i and AppMethodBeat.o, which share one id per
 * method. The same DAO object is also given to HBaseControl.
 */
package com.velvatra.hermes.db.control

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.db.dao.HUserInfoDao
import com.velvatra.hermes.db.entity.HUserInfoEntity
import com.velvatra.hermes.db.interfaces.HIUserInfoControl

class HUserInfoControl(userInfoDao: HUserInfoDao) :
    HBaseControl<HUserInfoEntity>(userInfoDao), HIUserInfoControl {

    @JvmField
    val userInfoDao: HUserInfoDao

    /**
     * Returns the DAO's Int unchanged. Because o sits inside also, it runs after the update
     * returns and before the value leaves the method. If the DAO throws, o is skipped.
     */
    override fun updateUserNoDisturb(id: String, isNoDisturb: Boolean): Int {
        PatchDispatcher.dispatch(
                arrayOf(id, isNoDisturb),
                this@HUserInfoControl,
                false,
                15449,
                6
        ).apply {
            // A supported dispatch ends the method here. Because of the cast, a dispatched result
            // that is not an Int throws ClassCastException.
            if (this.isSupported) {
                return result as Int
            }
        }
        AppMethodBeat.i(70692)
        return userInfoDao.updateNoDisturb(id, isNoDisturb).also {
            AppMethodBeat.o(70692)
        }
    }

    /**
     * Has the same dispatch-then-delegate shape; the Int argument is boxed into the Any array
     * handed to dispatch.
     */
    override fun updateGroupMemberVersion(id: String, groupMemberVersion: Int): Int {
        PatchDispatcher.dispatch(
                arrayOf(id, groupMemberVersion),
                this@HUserInfoControl,
                false,
                15449,
                11
        ).apply {
            if (this.isSupported) {
                return result as Int
            }
        }
        AppMethodBeat.i(70706)
        return userInfoDao.updateGroupMemberVersion(id, groupMemberVersion).also {
            AppMethodBeat.o(70706)
        }
    }

    /**
     * Delegates to the DAO's getFriends query and returns its nullable list as it is.
     */
    override fun queryAllUsers(): List<HUserInfoEntity>? {
        PatchDispatcher.dispatch(
                emptyArray(),
                this@HUserInfoControl,
                false,
                15449,
                5
        ).apply {
            if (this.isSupported) {
                // The cast to a generic List is unchecked, so the element type is not verified
                // until a caller reads an element.
                return result as List<com.velvatra.hermes.db.entity.HUserInfoEntity>?
            }
        }
        AppMethodBeat.i(70690)
        return userInfoDao.getFriends().also {
            AppMethodBeat.o(70690)
        }
    }

    override fun updateUserAge(accId: String, age: Int): Int {
        PatchDispatcher.dispatch(
                arrayOf(accId, age),
                this@HUserInfoControl,
                false,
                15449,
                8
        ).apply {
            if (this.isSupported) {
                return result as Int
            }
        }
        AppMethodBeat.i(70698)
        return userInfoDao.updateAge(accId, age).also {
            AppMethodBeat.o(70698)
        }
    }

    /**
     * A null list from the DAO reaches the caller unchanged.
     */
    override fun queryUsersByGroup(groupId: String): List<HUserInfoEntity>? {
        PatchDispatcher.dispatch(
                arrayOf(groupId),
                this@HUserInfoControl,
                false,
                15449,
                2
        ).apply {
            if (this.isSupported) {
                return result as List<HUserInfoEntity>?
            }
        }
        AppMethodBeat.i(70682)
        return userInfoDao.getUsersByGroupId(groupId).also {
            AppMethodBeat.o(70682)
        }
    }

    override fun updateGroupMemberRole(id: String, groupMemberRole: Int): Int {
        PatchDispatcher.dispatch(
                arrayOf(id, groupMemberRole),
                this@HUserInfoControl,
                false,
                15449,
                12
        ).apply {
            if (this.isSupported) {
                return result as Int
            }
        }
        AppMethodBeat.i(70709)
        return userInfoDao.updateGroupMemberRole(id, groupMemberRole).also {
            AppMethodBeat.o(70709)
        }
    }

    override fun updateUserVersion(accId: String, userVersion: Int): Int {
        PatchDispatcher.dispatch(
                arrayOf(accId, userVersion),
                this@HUserInfoControl,
                false,
                15449,
                10
        ).apply {
            if (this.isSupported) {
                return result as Int
            }
        }
        AppMethodBeat.i(70704)
        return userInfoDao.updateUserVersion(accId, userVersion).also {
            AppMethodBeat.o(70704)
        }
    }

    /**
     * arrayOf(ids) wraps the whole vararg array as a single element, so the dispatcher sees one
     * argument. The DAO then gets the ids spread back out with *, and a call with no ids still
     * reaches markUsersDeleted with an empty array.
     */
    override fun deleteUsers(vararg ids: String): Int {
        PatchDispatcher.dispatch(
                arrayOf(ids),
                this@HUserInfoControl,
                false,
                15449,
                0
        ).apply {
            if (this.isSupported) {
                return result as Int
            }
        }
        AppMethodBeat.i(70676)
        return userInfoDao.markUsersDeleted(*ids).also {
            AppMethodBeat.o(70676)
        }
    }

    /**
     * Delegates to the DAO's getAllUsers query.
     */
    override fun queryAllFriends(): List<HUserInfoEntity>? {
        PatchDispatcher.dispatch(
                emptyArray(),
                this@HUserInfoControl,
                false,
                15449,
                4
        ).apply {
            if (this.isSupported) {
                return result as List<com.velvatra.hermes.db.entity.HUserInfoEntity>?
            }
        }
        AppMethodBeat.i(70687)
        return userInfoDao.getAllUsers().also {
            AppMethodBeat.o(70687)
        }
    }

    /**
     * groupId and role go to the DAO unchecked, and the filtering on both happens in its query.
     */
    override fun queryGroupMembersByRole(groupId: String, role: Int): List<HUserInfoEntity>? {
        PatchDispatcher.dispatch(
                arrayOf(groupId, role),
                this@HUserInfoControl,
                false,
                15449,
                3
        ).apply {
            if (this.isSupported) {
                return result as List<com.velvatra.hermes.db.entity.HUserInfoEntity>?
            }
        }
        AppMethodBeat.i(70684)
        return userInfoDao.getUsersByGroupIdAndRole(groupId, role).also {
            AppMethodBeat.o(70684)
        }
    }

    /**
     * isFriend is passed to the DAO's updateFriendState, and its Int is returned.
     */
    override fun updateFriendFlag(accId: String, isFriend: Boolean): Int {
        PatchDispatcher.dispatch(
                arrayOf(accId, isFriend),
                this@HUserInfoControl,
                false,
                15449,
                7
        ).apply {
            if (this.isSupported) {
                return result as Int
            }
        }
        AppMethodBeat.i(70695)
        return userInfoDao.updateFriendState(accId, isFriend).also {
            AppMethodBeat.o(70695)
        }
    }

    /**
     * As in deleteUsers, the ids reach the dispatcher as one nested array and reach the DAO as a
     * spread vararg.
     */
    override fun queryUsersByIds(vararg ids: String): List<HUserInfoEntity>? {
        PatchDispatcher.dispatch(
                arrayOf(ids),
                this@HUserInfoControl,
                false,
                15449,
                1
        ).apply {
            if (this.isSupported) {
                return result as List<com.velvatra.hermes.db.entity.HUserInfoEntity>?
            }
        }
        AppMethodBeat.i(70680)
        return userInfoDao.getUsersByIds(*ids).also {
            AppMethodBeat.o(70680)
        }
    }

    /**
     * ext may be null and is handed as it is to both dispatch and the DAO.
     */
    override fun updateUserExt(id: String, ext: String?): Int {
        PatchDispatcher.dispatch(
                arrayOf(id, ext),
                this@HUserInfoControl,
                false,
                15449,
                9
        ).apply {
            if (this.isSupported) {
                return result as Int
            }
        }
        AppMethodBeat.i(70701)
        return userInfoDao.updateExt(id, ext).also {
            AppMethodBeat.o(70701)
        }
    }

    /**
     * Runs after the HBaseControl constructor has already taken the same DAO. The i/o pair here,
     * under its own id, wraps only the field assignment.
     */
    init {
        AppMethodBeat.i(70712)
        this.userInfoDao = userInfoDao
        AppMethodBeat.o(70712)
    }
}
