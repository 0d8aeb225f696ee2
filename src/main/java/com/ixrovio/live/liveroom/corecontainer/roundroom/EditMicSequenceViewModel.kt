/*
 * Loads and edits the round-mic order of a single room. loadMicSequence runs at construction and
 * again after each successful save or removal, so micSequenceLiveData shows the server's order
 * after every change. A failed load posts null.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.LiveMicSequence
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.lux.utils.toJsonString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.ConvertUtils

class EditMicSequenceViewModel(application: Application, var liveRoomId: String) : RxViewModel(application) {

    // 轮麦顺序
    val micSequenceLiveData = MutableLiveData<MutableList<LiveMicSequence>>()

    init {
        loadMicSequence()
    }

    // 保存顺序
    fun saveSequence(roundMicList: MutableList<LiveMicSequence>) {
        // Only the uids are sent, in list order. They are serialized to a JSON string and parsed
        // back into a JSON array for the request, and the room id is parsed as a long.
        val ids = roundMicList.map { it.uid }.toList()
        var param = ids.toJsonString()
        // No request is made if serialization yields null or an empty string.
        if(param != null && TextUtils.isEmpty(param).not()) {
            register(LiveApi.updateRoundQueue(JSON.parseArray(param), ConvertUtils.parseLong(liveRoomId)).subscribeWith(object : XxqResultSubscriber<Any>() {
                override fun onSuccesses(t: Any?) {
                    // A null success payload skips the reload.
                    if(t == null) return
                    loadMicSequence()
                }
            }))
        }
    }

    // 移除用户
    fun removeMicSequence(uid: String) {
        register(LiveApi.removeRoundQueue(liveRoomId, uid).subscribeWith(object : XxqResultSubscriber<Any>() {
            override fun onSuccesses(t: Any?) {
                if(t == null) return
                LuxToast.show("操作成功")
                loadMicSequence()
            }
        }))
    }

    // 加载轮麦顺序
    fun loadMicSequence() {
        register(LiveApi.getMicSequence(liveRoomId).subscribeWith(object : XxqResultSubscriber<List<LiveMicSequence>>() {

            override fun onSuccesses(t: List<LiveMicSequence>?) {
                // A null list leaves the current value untouched, while an error sets it to null,
                // so observers must handle null.
                val t = t ?: return
                micSequenceLiveData.value = t.toMutableList()
            }

            override fun reportError(reason: String) {
                super.reportError(reason)
                micSequenceLiveData.value = null
            }

        }))
    }
}
