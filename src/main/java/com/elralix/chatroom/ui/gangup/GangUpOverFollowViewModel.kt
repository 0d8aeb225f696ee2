/*
 * Sends follow requests for the gang-up follow dialog and reports the outcomes through two
 * LiveData fields that the dialog observes. Each request is wrapped in an ApiSubscriber and passed
 * to register.
 */
package com.elralix.chatroom.ui.gangup

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.router.RouterManager
import com.elralix.net.exception.ApiException
import com.elralix.ui.viewmodel.RxViewModel

class GangUpOverFollowViewModel(application: Application) : RxViewModel(application) {

    var followResult = MutableLiveData<Int>()
    var allFollowed = MutableLiveData<Boolean>()

    /**
     * Sends the uid through ChatRoomApi.blockUser. A true result publishes the row position on
     * followResult, and a false result shows a failure toast.
     */
    fun follow(uid: String, position: Int) {
        register(
            ChatRoomApi.blockUser(uid).subscribeWith(
                object : ApiSubscriber<Boolean>(false) {

                    override fun handleData(b: Boolean?) {
                        super.handleData(b)
                        if (b == true) {
                            followResult.value = position
                        } else {
                            showToast("关注失败")
                        }
                    }

                    override fun handleError(e: Throwable?) {
                        super.handleError(e)
                        // Error code "9103" opens RouterManager's follow dialog with the
                        // exception. Any other ApiException has its message shown in a toast, and
                        // other errors get only the base handling.
                        if (e is ApiException) {
                            if (e.code == "9103") {
                                RouterManager.openFollowDialog(e)
                            } else {
                                showToast("${e.message} ")
                            }
                        }
                    }
                })
        )
    }

    fun followAll(uidList: List<String>) {
        register(
            ChatRoomApi.inviteUsers(uidList).subscribeWith(
                object : ApiSubscriber<Any>() {

                    // Any successful response sets allFollowed to true. No individual entries are
                    // updated here, because the dialog closes on this signal.
                    override fun handleData(any: Any?) {
                        super.handleData(any)
                        allFollowed.value = true
                    }
                })
        )
    }
}
