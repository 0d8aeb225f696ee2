/*
 * Holds the live-room management screen's state as LiveData and fills it from UserCenterUserApi
 * calls: a list load, two mute lookups and three release actions. Each call's subscription is
 * passed to register, and its results land in fields the UI observes. muteAnchor and banAnchor
 * both write muteInfo, so whichever response arrives last decides its value, and muteState or
 * banState tells which lookup finished. The three release methods share removedPosition, which
 * carries the list index to drop after a success.
 */
package com.ixrovio.usercenter.livemanager

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.data.api.UserCenterUserApi
import com.ixrovio.usercenter.data.response.LiveManagerInfo
import com.ixrovio.usercenter.data.response.MuteInfo
import com.mivomex.common.toastview.SnackBarUtil
import com.elralix.ui.viewmodel.RxViewModel

class LiveManagerViewModel constructor(application: Application) : RxViewModel(application) {
    /**
     * The getters below return these same objects, so observing a field or its getter sees
     * identical updates.
     */
    @JvmField val managerList: MutableLiveData<ArrayList<LiveManagerInfo>> = MutableLiveData()
    @JvmField val muteInfo: MutableLiveData<MuteInfo> = MutableLiveData()
    @JvmField val removedPosition: MutableLiveData<Int> = MutableLiveData()
    @JvmField val listLoaded: MutableLiveData<Boolean> = MutableLiveData()
    @JvmField val banState: MutableLiveData<Boolean> = MutableLiveData()
    @JvmField val muteState: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * On success the list is set before listLoaded turns true, so an observer of listLoaded can
     * already read managerList. On error managerList is cleared to null and listLoaded turns
     * false.
     */
    fun loadManagers() {
        AppMethodBeat.i(78838)
        register(
            UserCenterUserApi.getLiveManagerList().subscribeWith(object :
                XxqResultSubscriber<ArrayList<LiveManagerInfo>>() {
                override fun onSuccesses(t: ArrayList<LiveManagerInfo>?) {
                    AppMethodBeat.i(78338)
                    super.onSuccesses(t)
                    managerList.value = t
                    listLoaded.value = true
                    AppMethodBeat.o(78338)
                }

                override fun reportError(reason: String) {
                    AppMethodBeat.i(78813)
                    super.reportError(reason)
                    managerList.value = null
                    listLoaded.value = false
                    AppMethodBeat.o(78813)
                }
            })
        )
        AppMethodBeat.o(78838)
    }

    fun getManagerList(): MutableLiveData<ArrayList<LiveManagerInfo>> {
        return managerList
    }

    fun getListLoaded(): MutableLiveData<Boolean> {
        return listLoaded
    }

    /**
     * A failure clears muteInfo to null and sets muteState false, which also discards any result
     * banAnchor stored earlier.
     */
    fun muteAnchor(anchor: String) {
        AppMethodBeat.i(78842)
        register(
            UserCenterUserApi.getMuteList(anchor).subscribeWith(object : XxqResultSubscriber<MuteInfo>() {
                override fun onSuccesses(t: MuteInfo?) {
                    AppMethodBeat.i(78814)
                    super.onSuccesses(t)
                    muteInfo.value = t
                    muteState.value = true
                    AppMethodBeat.o(78814)
                }

                override fun reportError(reason: String) {
                    AppMethodBeat.i(78817)
                    super.reportError(reason)
                    muteInfo.value = null
                    muteState.value = false
                    AppMethodBeat.o(78817)
                }
            })
        )
        AppMethodBeat.o(78842)
    }

    fun getMuteState(): MutableLiveData<Boolean> {
        return muteState
    }

    fun getMuteInfo(): MutableLiveData<MuteInfo> {
        return muteInfo
    }

    /**
     * Only success is handled here. For example, unsetManager(uid, 3) sets removedPosition to 3
     * once the server replies, while a failed call falls to the base reportError and leaves
     * removedPosition untouched.
     */
    fun unsetManager(uid: String, position: Int) {
        AppMethodBeat.i(78846)
        register(
            UserCenterUserApi.removeByUid(uid).subscribeWith(object : XxqResultSubscriber<Boolean>() {
                override fun onSuccesses(t: Boolean?) {
                    AppMethodBeat.i(78326)
                    super.onSuccesses(t)
                    SnackBarUtil.showErrorToast("解除成功")
                    removedPosition.value = position
                    AppMethodBeat.o(78326)
                }
            })
        )
        AppMethodBeat.o(78846)
    }

    /**
     * Follows the same flow as muteAnchor but calls getMuteStatus and reports through banState
     * instead of muteState.
     */
    fun banAnchor(anchor: String) {
        AppMethodBeat.i(78840)
        register(
            UserCenterUserApi.getMuteStatus(anchor).subscribeWith(object : XxqResultSubscriber<MuteInfo>() {
                override fun onSuccesses(t: MuteInfo?) {
                    AppMethodBeat.i(78818)
                    super.onSuccesses(t)
                    muteInfo.value = t
                    banState.value = true
                    AppMethodBeat.o(78818)
                }

                override fun reportError(reason: String) {
                    AppMethodBeat.i(78822)
                    super.reportError(reason)
                    muteInfo.value = null
                    banState.value = false
                    AppMethodBeat.o(78822)
                }
            })
        )
        AppMethodBeat.o(78840)
    }

    fun getBanState(): MutableLiveData<Boolean> {
        return banState
    }

    /**
     * As in unsetManager, the position passed in is echoed back unchanged, so it must still match
     * the row's index when the reply arrives.
     */
    fun unsetSilence(uid: String, position: Int) {
        AppMethodBeat.i(78848)
        register(
            UserCenterUserApi.cancelUidRelation(uid).subscribeWith(object : XxqResultSubscriber<Boolean?>() {
                override fun onSuccesses(t: Boolean?) {
                    AppMethodBeat.i(78331)
                    super.onSuccesses(t)
                    SnackBarUtil.showErrorToast("解除成功")
                    removedPosition.value = position
                    AppMethodBeat.o(78331)
                }
            })
        )
        AppMethodBeat.o(78848)
    }

    /**
     * Posting the same index twice in a row still notifies observers, because LiveData dispatches
     * every setValue, even an equal one.
     */
    fun unsetKicked(uid: String, position: Int) {
        AppMethodBeat.i(78844)
        register(
            UserCenterUserApi.updateByUid(uid).subscribeWith(object : XxqResultSubscriber<Boolean?>() {
                override fun onSuccesses(t: Boolean?) {
                    AppMethodBeat.i(78825)
                    super.onSuccesses(t)
                    SnackBarUtil.showErrorToast("解除成功")
                    removedPosition.value = position
                    AppMethodBeat.o(78825)
                }
            })
        )
        AppMethodBeat.o(78844)
    }

    fun getRemovedPosition(): MutableLiveData<Int> {
        return removedPosition
    }

}
