/*
 * Loads the like tab one page at a time: loadLikeList sends the current anchor to
 * ChatRoomHomeApi.fetchLikeContent, and the subscriber writes the response into three LiveData
 * fields. The followed-hosts and programme sections are refreshed only while anchor is still "0".
 * The room list is replaced with each page, and anchor and hasMore move forward from the returned
 * pageCollect. An error sets all three LiveData to null, and the has* helpers read null as false.
 */
package com.elralix.chatroom.home.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.elralix.chatroom.entity.ChatRoomListModel
import com.elralix.chatroom.home.api.ChatRoomHomeApi
import com.elralix.chatroom.home.model.ChatRoomHomeLikeModel
import com.elralix.chatroom.home.model.HomeProgrammeModel
import com.elralix.chatroom.home.model.HostRecommendModel
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.ui.viewmodel.RxViewModel

/**
 * @Description 房间列表喜欢tab viewModel
 */
class ChatRoomHomeLikeViewModel(application: Application) : RxViewModel(application) {

    var hostRecommend: MutableLiveData<HostRecommendModel> = MutableLiveData()
    var programmeList: MutableLiveData<List<HomeProgrammeModel>> = MutableLiveData()
    var roomList: MutableLiveData<List<ChatRoomListModel.RoomInfoModel>> = MutableLiveData()

    /**
     * Page cursor, where "0" means the first page. It is replaced by the server's anchor after
     * each response that has a pageCollect.
     */
    var anchor = "0"
    /**
     * Copied from pageCollect.end. It is left unchanged on error or when pageCollect is missing.
     */
    var hasMore: Boolean = false

    /**
     * Requests the page at the current anchor: the first call sends "0" and 10, and the next sends
     * whatever anchor the first response returned.
     */
    fun loadLikeList(pageSize: Int = 10) {
        register(
            ChatRoomHomeApi.fetchLikeContent(anchor, pageSize)
                .subscribeWith(object : ApiSubscriber<ChatRoomHomeLikeModel>() {
                    override fun handleData(data: ChatRoomHomeLikeModel?) {
                        handleLikeModel(data as ChatRoomHomeLikeModel?)
                    }

                    override fun onError(throwable: Throwable?) {
                        hostRecommend.value = null
                        programmeList.value = null
                        roomList.value = null
                    }

                    protected open fun handleLikeModel(likeModel: ChatRoomHomeLikeModel?) {
                        // 首页（anchor 为 "0"）时才刷新关注的人和节目列表
                        if (TextUtils.equals("0", anchor)) {
                            val relationList = likeModel?.relationInfoVOList
                            // The model is built only when the relation list is non-null;
                            // otherwise hostRecommend becomes null.
                            hostRecommend.value =
                                relationList?.let { HostRecommendModel("关注的人", it) }
                            programmeList.value = likeModel?.programmeList
                        }
                        val result = likeModel?.pageCollect
                        // A missing pageCollect publishes an empty list rather than null, so
                        // observers can tell no rooms from an error, and anchor and hasMore keep
                        // their values.
                        if (result != null) {
                            hasMore = result.end
                            roomList.value = result.list
                            // Anchor changes only after the "0" check above, so the first response
                            // still counts as the first page.
                            anchor = result.anchor
                        } else {
                            roomList.value = mutableListOf()
                        }
                    }
                })
        )
    }

    fun hasValidHostRecommend(): Boolean {
        // A null value, such as after an error, gives false; otherwise the result comes from
        // isValid.
        return hostRecommend.getValue()?.isValid() ?: false
    }

    fun hasRoomList(): Boolean {
        return roomList.getValue()?.isNotEmpty() ?: false
    }

    fun hasProgrammes(): Boolean {
        return programmeList.getValue()?.isNotEmpty() ?: false
    }
}
