/*
 * Runs two chat room requests and publishes their results through LiveData fields for a screen to
 * observe. switchIntimateMode sends the room mode change and posts the server's Boolean to
 * switchSuccess. It writes errorMessage only for one specific error code, and only when the caller
 * asks for it. loadShareInfo turns the room's share data into a JSON string in shareJson. Both
 * subscriptions are handed to register from RxViewModel, which owns their lifetime.
 */
package com.elralix.chatroom.ui.intimateroom

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.share.ChatRoomShareBean
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.net.exception.ApiException
import com.elralix.ui.viewmodel.RxViewModel

class SwitchIntimateViewModel(application: Application) : RxViewModel(application) {

    /**
     * These are var, so replacing a field swaps in a new LiveData that observers already attached
     * to the old one won't see.
     */
    var switchSuccess = MutableLiveData<Boolean>()
    var shareJson = MutableLiveData<String>()
    var errorMessage = MutableLiveData<String>()

    /**
     * 切换亲密/公开房
     *
     * @param roomId 聊天室ID
     * @param roomMode 房间模式
     * @param uid 亲密好友ID列表
     * @param showErrorMessage 是否展示错误信息
     */
    fun switchIntimateMode(roomId: String, roomMode: Int, uid: String
                           , showErrorMessage: Boolean = false) {
        AppMethodBeat.i(14064)
        // uid is sent as a single String exactly as given; no list is built or split here.
        register(ChatRoomApi.operateUser(roomId, roomMode, uid)
                .subscribeWith(object : ApiSubscriber<Boolean?>() {
                    override fun handleData(data: Boolean?) {
                        AppMethodBeat.i(14060)
                        super.handleData(data)
                        // A null response is posted as null, not false, so observers must handle
                        // three states. LiveData.setValue is only allowed on the main thread.
                        switchSuccess.value = data
                        AppMethodBeat.o(14060)
                    }

                    override fun handleError(e: Throwable?) {
                        AppMethodBeat.i(14062)
                        super.handleError(e)
                        // All three conditions must hold: the flag is true, the error is an
                        // ApiException, and its code is the exact string "8010". Any other failure
                        // only goes through super.handleError and leaves errorMessage unchanged.
                        if (showErrorMessage && e is ApiException && e.code == "8010"){
                            errorMessage.value = e.message
                        }
                        AppMethodBeat.o(14062)
                    }
                }))
        AppMethodBeat.o(14064)
    }

    fun loadShareInfo(roomId: String) {
        AppMethodBeat.i(14066)
        register(ChatRoomApi.getRoomShareInfo(roomId)
                .subscribeWith(object : ApiSubscriber<ChatRoomShareBean>() {
                    override fun handleData(chatRoomShareBean: ChatRoomShareBean) {
                        AppMethodBeat.i(14058)
                        super.handleData(chatRoomShareBean)
                        // Field names are remapped for the share payload, for example
                        // ownerNickname becomes roomOwnerName and ownerAvatar becomes roomAvatar.
                        val jsonObject = JSONObject()
                        jsonObject["roomId"] = chatRoomShareBean.roomId
                        jsonObject["roomNo"] = chatRoomShareBean.roomNo
                        jsonObject["roomOwnerName"] = chatRoomShareBean.ownerNickname
                        jsonObject["roomName"] = chatRoomShareBean.roomName
                        jsonObject["roomAvatar"] = chatRoomShareBean.ownerAvatar
                        jsonObject["shareBXTimeline"] = chatRoomShareBean.shareBXTimeline
                        // The fastjson JSONObject is a Map, so Gson writes its entries. With
                        // default settings Gson drops null values, so a null roomNo yields JSON
                        // with no roomNo key.
                        val json = Gson().toJson(jsonObject)
                        shareJson.setValue(json)
                        AppMethodBeat.o(14058)
                    }
                }))
        AppMethodBeat.o(14066)
    }

    init {
        AppMethodBeat.i(14067)
        AppMethodBeat.o(14067)
    }
}
