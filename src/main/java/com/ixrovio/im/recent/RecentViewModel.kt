package com.ixrovio.im.recent

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elralix.ui.viewmodel.RxViewModel
import com.ixrovio.im.data.api.IMBusinessApi
import com.ixrovio.im.data.bean.GamingLiveRoomInfo
import com.ixrovio.im.data.bean.GamingLiveRoomItemBean
import com.ixrovio.im.helper.SimpleRequestCallback
import com.ixrovio.im.msg.RecentContactsWrapper
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.imservice.IMService
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.constant.StatusCodeEnum
import com.velvatra.imservice.sdk.IMObserver

/**
 * 私信列表 ViewModel: the rows of the recent list (an optional gaming-room row first, then the
 * sessions kept by RecentSessionDataControl), the IM connection status and the gaming rooms.
 */
class RecentViewModel(application: Application) : RxViewModel(application), OnIMDataCallback {

    private val dataControl = RecentSessionDataControl()

    /**
     * The list the adapter is built on; rebuilt in place after every session change.
     */
    private val sessionList = ArrayList<MultiItemEntity>()

    private val sessionsLiveData = MutableLiveData<List<MultiItemEntity>>()

    private val connectStatusLiveData = MutableLiveData<StatusCodeEnum>()

    private val gamingRoomLiveData = MutableLiveData<List<GamingLiveRoomInfo>?>()

    private var gamingRooms: List<GamingLiveRoomInfo>? = null

    private val onlineStatusObserver = IMObserver<StatusCodeEnum> { status ->
        connectStatusLiveData.postValue(status)
    }

    init {
        dataControl.registerCallback(this, true)
        IMService.getInstance().getImAccountManager().observeOnlineStatus(onlineStatusObserver, true)
    }

    fun getSessionList(): MutableList<MultiItemEntity> = sessionList

    fun getSessionsLiveData(): LiveData<List<MultiItemEntity>> = sessionsLiveData

    fun getConnectStatusLiveData(): LiveData<StatusCodeEnum> = connectStatusLiveData

    fun getGamingRoomLiveData(): LiveData<List<GamingLiveRoomInfo>?> = gamingRoomLiveData

    fun loadSessions(needReqExtData: Boolean) {
        dataControl.queryRecent(needReqExtData)
    }

    /**
     * 电竞直播间列表: the rooms go into the gaming row when the sessions are next shown, and to the
     * observers at once.
     */
    fun loadGamingRooms() {
        register(IMBusinessApi.getGamingLiveRooms().subscribeWith(object : XxqResultSubscriber<List<GamingLiveRoomInfo>>() {
            override fun onSuccesses(model: List<GamingLiveRoomInfo>?) {
                super.onSuccesses(model)
                gamingRooms = model
                gamingRoomLiveData.value = model
            }
        }))
    }

    fun deleteSession(contactId: String?) {
        dataControl.deleteRecent(contactId)
    }

    /**
     * top is the pin state before the tap: a pinned session is unpinned, any other one pinned.
     */
    fun toggleTop(top: Boolean, contactId: String?) {
        val contactManager = IMService.getInstance().getContactManager()
        val callback = object : SimpleRequestCallback<Boolean>() {}
        if (top) {
            contactManager.removeStickTop(contactId, SessionTypeEnum.P2P, callback)
        } else {
            contactManager.setStickTop(contactId, SessionTypeEnum.P2P, callback)
        }
    }

    override fun onSessionsLoaded(sessions: List<RecentContactsWrapper>) {
        sessionList.clear()
        val rooms = gamingRooms
        if (!rooms.isNullOrEmpty()) {
            sessionList.add(GamingLiveRoomItemBean(rooms))
        }
        sessionList.addAll(sessions)
        sessionsLiveData.value = sessionList
    }

    override fun onCleared() {
        super.onCleared()
        dataControl.registerCallback(this, false)
        IMService.getInstance().getImAccountManager().observeOnlineStatus(onlineStatusObserver, false)
    }
}
