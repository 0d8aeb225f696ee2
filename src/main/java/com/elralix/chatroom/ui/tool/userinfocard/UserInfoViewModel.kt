/*
 * Holds the state for a user info card in three LiveData fields: userInfo, followState and
 * apiUserInfo. loadUserInfo and loadFollowState each start a ChatRoomApi request and pass the
 * subscription to register from the RxViewModel base. Each request then writes its result into the
 * matching LiveData. On error each writes a fallback value, null or false, so observers still
 * receive an update.
 */
package com.elralix.chatroom.ui.tool.userinfocard

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.ApiUserInfo
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.usermanage.UserInfo
import com.elralix.net.exception.ApiException
import com.elralix.ui.viewmodel.RxViewModel

class UserInfoViewModel(application: Application) : RxViewModel(application) {


    var container: ChatRoomContainer? = null

    var userInfo: MutableLiveData<UserInfo>


    /**
     * 判断是否关注
     */
    var followState: MutableLiveData<Boolean>


    /**
     * 从业务后台拿到的 UserInfo
     */
    var apiUserInfo: MutableLiveData<ApiUserInfo?>

    /**
     * The LiveData fields are created empty, and they hold no value until a load or an error
     * callback sets one.
     */
    init {
        AppMethodBeat.i(14753)
        userInfo = MutableLiveData()
        followState = MutableLiveData()
        apiUserInfo = MutableLiveData()
        AppMethodBeat.o(14753)
    }

    /**
     * 加载用户信息
     */
    fun loadUserInfo(userId: String?) {
        AppMethodBeat.i(14752)
        // subscribeWith returns the subscriber itself, and that object is what register receives.
        register(ChatRoomApi.getApiUserInfo(userId).subscribeWith(object : ApiSubscriber<ApiUserInfo?>() {
            override fun handleData(info: ApiUserInfo?) {
                AppMethodBeat.i(14748)
                super.handleData(info)
                apiUserInfo.value = info
                AppMethodBeat.o(14748)
            }

            override fun handleError(e: Throwable?) {
                AppMethodBeat.i(14750)
                super.handleError(e)
                // A failure sets null, the same value a successful null response produces, so
                // observers cannot tell the two apart.
                apiUserInfo.value = null
                AppMethodBeat.o(14750)
            }
        }))

        AppMethodBeat.o(14752)
    }

    /**
     * 判断有无关注
     */
    fun loadFollowState(userId: String?) {
        AppMethodBeat.i(14752)
        // This subscriber is built with the argument false, unlike the one in loadUserInfo; the
        // result type is a nullable Boolean.
        register(ChatRoomApi.blockUser(userId).subscribeWith(object : ApiSubscriber<Boolean?>(false) {
            override fun handleData(b: Boolean?) {
                AppMethodBeat.i(14745)
                super.handleData(b)
                followState.value = b
                AppMethodBeat.o(14745)
            }

            override fun handleError(e: Throwable?) {
                AppMethodBeat.i(14747)
                super.handleError(e)
                // Every error first resets followState to false, before the error type is checked.
                followState.value = false
                // Only an ApiException reaches the user. Code "9103" opens the follow dialog with
                // the exception, and any other code shows a toast. A null message shows as "null
                // ". Other Throwables only change the state.
                if (e is ApiException) {
                    if (e.code == "9103") {
                        RouterManager.openFollowDialog(e)
                    } else {
                        showToast("" + e.message + " ")
                    }

                }
                AppMethodBeat.o(14747)
            }
        }))
        AppMethodBeat.o(14752)
    }
}
