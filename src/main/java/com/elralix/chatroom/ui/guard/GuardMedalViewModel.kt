/*
 * Tracks which guard medal the chat room user wears and changes that choice through the server.
 * The medalList setter records which entry is worn. onMedalChange sends the chosen medal's hostUid
 * through ChatRoomApi; only after success does it move the useGuardMedal flag, post the changed
 * indices to selectedIndexLiveData, publish a new UserChoiceMedalVO through ChatRoomDriver and
 * dispatch MSG_UPDATE_MY_IDENTITY. removeShowNewMedal clears the new-medal flag the same way,
 * after its own request succeeds.
 */
package com.elralix.chatroom.ui.guard

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.usermanage.UserInfo
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.pattern.Setter
import com.velvatra.tracker.YppTracker

class GuardMedalViewModel(application: Application) : RxViewModel(application) {
    init {
        AppMethodBeat.i(13997);
    }

    private val selectedIndexLiveData = MutableLiveData<Int>()
    private val newMedalLiveData = MutableLiveData<Boolean>()

    /**
     * Index in medalList of the worn medal, or -1 when no entry has useGuardMedal set to true.
     */
    private var usingMedalIndex = -1

    var medalList: List<ChoiceGuardMedalModel> = mutableListOf()
        set(value) {
            AppMethodBeat.i(13994);
            // Resets before scanning, so the last true entry wins: flags [false, true, true] give
            // 2, and all false give -1.
            usingMedalIndex = -1
            value.forEachIndexed { index, model ->
                if (true == model.useGuardMedal) usingMedalIndex = index
            }
            field = value
            AppMethodBeat.o(13994);
        }

    init {
        AppMethodBeat.o(13997);
    }

    fun getSelectedIndexLiveData(): LiveData<Int> = selectedIndexLiveData

    fun getNewMedalLiveData(): LiveData<Boolean> = newMedalLiveData

    /**
     * 勋章切换
     *
     * @param index 选中勋章index
     */
    fun onMedalChange(index: Int) {
        AppMethodBeat.i(13995);
        // Picking the medal already worn sends no request; with usingMedalIndex at -1, index 0
        // still goes to the server.
        if (index == usingMedalIndex) {
            // 当前选中和切换勋章是同一个，提前返回
            AppMethodBeat.o(13995);
            return
        }

        val hostUid: String?
        if (index == 0) {
            //不使用任何勋章
            YppTracker.trackClickWithParams("ElementId-EH253FB5",
                    "PageId-58F7722D", null)
            // Index 0 means wear no medal: it sends "0" and skips the range check done for other
            // indices.
            hostUid = "0"
        } else {
            // 使用某一项勋章
            if (medalList.indices.contains(index).not()) {
                AppMethodBeat.o(13995);
                return
            }
            // hostUid is null when the entry has no guardMedalVO, and the request is still sent
            // with it.
            hostUid = medalList[index].guardMedalVO?.hostUid
            YppTracker.trackClickWithParams("ElementId-FA3F2E8G",
                    "PageId-58F7722D", mapOf("userId" to hostUid))
        }

        //点击后向服务器发起请求，等服务器返回以后，再更新UI
        register(ChatRoomApi.checkGuardMedal(hostUid)
                .subscribeWith(object : ApiSubscriber<Boolean>() {
                    override fun onSuccess(data: Boolean) {
                        AppMethodBeat.i(13988);
                        super.onSuccess(data)
                        // The old entry is cleared and its index posted first, so an observer can
                        // redraw the old row before the new one is posted.
                        if (usingMedalIndex != -1) {
                            medalList[usingMedalIndex].useGuardMedal = false
                            selectedIndexLiveData.value = usingMedalIndex
                        }
                        // index comes from the call, but medalList is read when the response
                        // arrives, so a list set in between is the one indexed.
                        medalList[index].useGuardMedal = true
                        selectedIndexLiveData.value = index
                        usingMedalIndex = index
                        // 刷新数据
                        val medalModel = medalList[index]
                        UserInfo.UserChoiceMedalVO().apply {
                            // A take-off entry publishes status 2 with no guardMedal; any other
                            // entry publishes status 3 with its medal.
                            if (medalModel.isTakeOff) {
                                medalShowStatus = 2
                            } else {
                                medalShowStatus = 3
                                guardMedal = medalModel.guardMedalVO
                            }
                        }.also { vo ->
                            ChatRoomDriver.getInstance()?.provide(vo)
                            // After provide stores the object, set hands that same object to
                            // observers of UserChoiceMedalVO.
                            ChatRoomDriver.getInstance()?.observe(UserInfo.UserChoiceMedalVO::class.java)
                                    ?.set(Setter {
                                        vo
                                    })
                        }
                        // Tells the chat room container to refresh the user's identity display
                        // from the published data.
                        ChatRoomDriver.getInstance()?.container?.dispatchMessage(BoardMessage.MSG_UPDATE_MY_IDENTITY)
                        AppMethodBeat.o(13988);
                    }
                }))
        AppMethodBeat.o(13995);
    }

    /**
     * 清除新勋章标记
     */
    fun removeShowNewMedal() {
        AppMethodBeat.i(13996);
        register(ChatRoomApi.checkPrivacyFlag()
                .subscribeWith(object : ApiSubscriber<Boolean>() {
                    override fun onSuccess(data: Boolean) {
                        AppMethodBeat.i(13992);
                        super.onSuccess(data)

                        // Clears the flag only after the server reports success; on failure,
                        // newMedalLiveData keeps its value.
                        newMedalLiveData.value = false
                        ChatRoomDriver.getInstance()?.acquire(UserInfo.UserChoiceMedalVO::class.java)?.let {
                            it.hasNewMedal = false
                        }
                        // Unlike the block above, this one also pushes the changed object to
                        // observers through set.
                        ChatRoomDriver.getInstance()?.acquire(UserInfo.UserChoiceMedalVO::class.java)?.let {
                            it.hasNewMedal = false
                            ChatRoomDriver.getInstance()?.observe(UserInfo.UserChoiceMedalVO::class.java)
                                    ?.set(Setter { it })
                        }
                        ChatRoomDriver.getInstance()?.container?.dispatchMessage(BoardMessage.MSG_UPDATE_MY_IDENTITY)
                        AppMethodBeat.o(13992);
                    }
                }))
        AppMethodBeat.o(13996);
    }
}
