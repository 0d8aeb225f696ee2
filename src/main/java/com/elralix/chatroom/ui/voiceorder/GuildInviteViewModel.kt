/*
 * Holds the LiveData a guild-invitation screen observes and makes the two network calls behind it.
 * queryInvitations loads the invitation list for a number into inviteListLiveData, and posts null
 * when the input is blank or the request fails. respondInvitation sends an accept or decline for
 * one invitation. Success, or a recognised error, updates that invitation's status in place and
 * posts it to joinResultLiveData. An error that asks for agreement confirmation posts the
 * invitation to needConfirmLiveData instead. Every subscription is passed to register.
 */
package com.elralix.chatroom.ui.voiceorder

import android.app.Application
import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.InvitationQueryListModel
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.util.RxSchedulers
import com.elralix.net.exception.ApiException
import com.elralix.ui.viewmodel.RxViewModel

class GuildInviteViewModel(application: Application) : RxViewModel(application) {

    /**
     * Null here means there is nothing to show, either because the number was blank or because the
     * request failed.
     */
    val inviteListLiveData = MutableLiveData<InvitationQueryListModel?>()
    val joinResultLiveData = MutableLiveData<InvitationQueryListModel.InvitationQueryInfo>()
    /**
     * Posted instead of joinResultLiveData when the error's ext map carries confirmAgreement equal
     * to 0.
     */
    val needConfirmLiveData = MutableLiveData<InvitationQueryListModel.InvitationQueryInfo>()

    fun queryInvitations(yppNumber: String?) {
        // A null or empty number posts null at once and sends no request.
        if (TextUtils.isEmpty(yppNumber)) {
            inviteListLiveData.value = null
            return
        }
        register(ChatRoomApi.getInvitationList(yppNumber).subscribeWith(object : ApiSubscriber<InvitationQueryListModel>() {
            override fun handleData(t: InvitationQueryListModel?) {
                super.handleData(t)
                inviteListLiveData.value = t

            }

            override fun handleError(e: Throwable?) {
                super.handleError(e)
                inviteListLiveData.value = null
            }
        }))
    }


    /**
     * isAccepted is sent as "1" or "0" and showDialog as 1 or 0; with a null info nothing is sent
     * and nothing is posted.
     */
    fun respondInvitation(info: InvitationQueryListModel.InvitationQueryInfo?, agreementPrior: String?,
                          isAccepted: Boolean, context: Context, showDialog: Boolean = false) {
        if (info != null) {
            register(ChatRoomApi.confirmUnionAgreement(info.unionId, agreementPrior, chooseValue(isAccepted, "1", "0"), chooseValue(showDialog, 1, 0))
                    .compose(RxSchedulers.withContextDialog(context))
                    .subscribeWith(object : ApiSubscriber<Any>() {
                        override fun handleData(t: Any?) {
                            super.handleData(t)
                            // This changes the caller's object before posting it, so anything else
                            // holding the same instance sees the new status: 3 after accepting, 2
                            // after declining.
                            info.status = chooseValue(isAccepted, 3, 2)
                            joinResultLiveData.value = info

                        }

                        override fun handleError(e: Throwable?) {
                            super.handleError(e)
                            // Errors that are not ApiException, and ApiExceptions with no ext,
                            // post nothing, so observers get no result.
                            if (e is ApiException) {
                                if (e.ext == null) {
                                    return
                                }
                                // This check comes before invalid, so an error carrying both flags
                                // takes only the confirmation path.
                                if (e.ext.get("confirmAgreement")?.toInt() == 0) {
                                    needConfirmLiveData.value = info
                                    return
                                }

                                // the invitation is no longer valid
                                if (e.ext.get("invalid")?.toInt() == 1) {
                                    info.status = 4
                                }
                                // Reached for any ApiException with ext outside the confirm case;
                                // status changes to 4 only when invalid is 1, and otherwise the
                                // info is posted again unchanged.
                                joinResultLiveData.value = info
                            }
                        }
                    }))
        }

    }
}
