/*
 * Holds the state for choosing anchors to add to a round-mic queue. searchMic fetches candidates,
 * marks each one as selected if it is already queued or its uid is in selectedUids, replaces
 * micAnchorList and then signals searchResultLiveData. The view keeps selectedUids up to date,
 * asks canAddMic before adding another anchor, and calls syncSelectState after the selection
 * changes. addMics reports its outcome through addResultLiveData, and removeMic reports through
 * micItemLiveData.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.ixrovio.baselive.base.Provider
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.MicAnchorItem
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.lux.widget.toast.LuxToast

class AddMicViewModel(application: Application) : RxViewModel(application) {

    // 当前已选择的麦位数量
    var selectedCount: Int = 0

    // 可选主播列表
    val micAnchorList = ArrayList<MicAnchorItem>() //可选列表

    //当前已选用户列表
    val selectedUids = ArrayList<String>()

    // 操作结果
    val operateResultLiveData = MutableLiveData<Any>()

    // 搜索结果
    val searchResultLiveData = MutableLiveData<Any>()

    //添加结果
    val addResultLiveData = MutableLiveData<Boolean>()

    // 移除的麦位选项
    val micItemLiveData = MutableLiveData<MicAnchorItem>()

    /**
     * Sends all the chosen uids in one request. On success addResultLiveData gets true and a toast
     * is shown; on a reported error it gets false, so the observer can tell the two outcomes
     * apart.
     */
    fun addMics(liveRoomId: String, uids: Array<String>) {
        register(LiveApi.pushUidList(liveRoomId, uids).subscribeWith(object : XxqResultSubscriber<Any>() {
            override fun onSuccesses(result: Any?) {
                super.onSuccesses(result)
                addResultLiveData.value = true
                LuxToast.show("添加成功")

            }
            override fun reportError(reason: String) {
                super.reportError(reason)
                addResultLiveData.value = false
            }
        }))

    }

    fun removeMic(liveRoomId: String, micAnchorItem: MicAnchorItem) {
        // A null uid is sent as an empty string. Only a successful call posts the removed item, so
        // a failed removal leaves observers unchanged.
        register(LiveApi.removeRoundQueue(liveRoomId, micAnchorItem.uid.orEmpty()).subscribeWith(object : XxqResultSubscriber<Any>() {
            override fun onSuccesses(result: Any?) {
                super.onSuccesses(result)
                micItemLiveData.value = micAnchorItem
            }
        }))
    }

    fun canAddMic(): Boolean {
        // The queue size comes from the RoundMicInfo held by Provider and counts as 0 when none is
        // held.
        val roundMicInfo: RoundMicInfo? = Provider.acquire(RoundMicInfo::class.java)
        val roundQueueSize = roundMicInfo?.roundQueueSize?: 0
        // For example, 3 selected plus 6 queued is 9, which returns true; 4 selected plus 6 queued
        // is 10, which returns false.
        return selectedUids.size + roundQueueSize < 10
    }

    fun searchMic(liveRoomId: String, searchKeyword: String) {
        // An empty keyword resets selectedCount, which is then recounted from the queued results.
        // A search with a keyword leaves the count as it was.
        if (TextUtils.isEmpty(searchKeyword)) {
            selectedCount = 0
        }
        register(LiveApi.searchMicAnchors(liveRoomId, searchKeyword).subscribeWith(object : XxqResultSubscriber<ArrayList<MicAnchorItem>>() {
            override fun onSuccesses(result: ArrayList<MicAnchorItem>?) {
                super.onSuccesses(result)
                if(result != null) {
                    result.forEach {
                        // Queued anchors are always marked selected. Other anchors are marked only
                        // when their uid is in selectedUids.
                        if(it.isQueued) {
                            it.isSelect = true
                            if (TextUtils.isEmpty(searchKeyword)) {
                                selectedCount++
                            }
                        } else {
                            // 选中状态同步
                            selectedUids.forEach { uid ->
                                if(it.uid == uid) {
                                    it.isSelect = true
                                }
                            }
                        }
                    }
                    // The list is replaced only when the result is non-null. A null result keeps
                    // the previous list but still signals below.
                    micAnchorList.clear()
                    micAnchorList.addAll(result)
                }

                // A new Any is posted only to wake observers. The error path does the same, so the
                // view refreshes after success or failure alike.
                searchResultLiveData.value = Any()
            }

            override fun reportError(reason: String) {
                super.reportError(reason)
                searchResultLiveData.value = Any()
            }
        }))
    }

    // 同步选中状态
    fun syncSelectState() {
        // Rebuilds isSelect from selectedUids for anchors that are not queued. Queued anchors keep
        // their selected state.
        micAnchorList.forEach { anchorItem ->
            if(anchorItem.isQueued.not()) {
                anchorItem.isSelect = selectedUids.contains(anchorItem.uid)
            }
        }
    }

    companion object
}
