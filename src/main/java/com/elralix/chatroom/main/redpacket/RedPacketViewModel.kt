/*
 * Holds LiveData for red packet screens and fills each field from one ChatRoomApi call: packet
 * text, send result, open result, claim records, diamond balance, diamond info and reply result.
 * Each request is passed to register and subscribed with an ApiSubscriber. Its handleData posts
 * the received data, and its onFailure posts null or false, so observers get a value either way.
 * Sending, opening and replying also compose RxSchedulers.withContextDialog with the caller's
 * Context, so they need a Context. Sending additionally turns certain ApiException codes into a
 * recharge dialog, a toast or a verification step.
 */
package com.elralix.chatroom.main.redpacket

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.DiamondBalanceBean
import com.elralix.chatroom.entity.DiamondInfo
import com.elralix.chatroom.entity.OpenRedPacketResult
import com.elralix.chatroom.entity.RedPacketRecord
import com.elralix.chatroom.entity.SendRedPacketRequest
import com.elralix.chatroom.helper.ChatRoomDialogHelper
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.ApiErrorConvertUtil
import com.elralix.chatroom.util.NewDialogUtil
import com.elralix.chatroom.util.RxSchedulers
import com.elralix.chatroom.util.ToastUtil
import com.elralix.chatroom.util.VerifyHelper
import com.elralix.net.exception.ApiException
import com.elralix.ui.viewmodel.RxViewModel

/**
 * 红包状态更新
 */
class RedPacketViewModel(application: Application) : RxViewModel(application) {

    /**
     * Filled from getRandomRoomTitle. It becomes null on failure.
     */
    val packetText = MutableLiveData<String>()

    /**
     * Carries the server's Boolean, which may itself be null. Any failure sets it to false.
     */
    val sendSuccess = MutableLiveData<Boolean>()

    val openResult = MutableLiveData<OpenRedPacketResult>()

    val recordData = MutableLiveData<RedPacketRecord>()

    var balance = MutableLiveData<DiamondBalanceBean>()

    var replySuccess = MutableLiveData<Boolean>()

    /**
     * Set only by sendRedPacket, for code 8030, and only when the exception has a message.
     */
    var errorMessage = MutableLiveData<String>()

    var diamondInfo = MutableLiveData<DiamondInfo>()

    /**
     * Unlike send, open and reply, this request shows no context loading dialog.
     */
    fun fetchPacketText() {
        register(ChatRoomApi.getRandomRoomTitle()
                .subscribeWith(object : ApiSubscriber<String>() {
                    override fun handleData(data: String?) {
                        super.handleData(data)
                        packetText.value = data
                    }

                    override fun onFailure(e: Throwable?) {
                        super.onFailure(e)
                        packetText.value = null
                    }
                }))
    }

    /**
     * 发送红包
     */
    fun sendRedPacket(request: SendRedPacketRequest, context: Context) {
        register(ChatRoomApi.sendRedPacket(request)
                .compose(RxSchedulers.withContextDialog(context))
                .subscribeWith(object : ApiSubscriber<Boolean>() {
                    override fun handleData(data: Boolean?) {
                        super.handleData(data)
                        sendSuccess.value = data
                    }

                    override fun onFailure(e: Throwable?) {
                        super.onFailure(e)
                        // Only ApiException codes get special handling. Every failure, handled
                        // code or not, still ends with sendSuccess set to false below.
                        if (e is ApiException) {
                            if (TextUtils.equals("8055", e.code)) {
                                // Code 8055 shows the insufficient-balance dialog, and its
                                // callback opens the recharge route.
                                ChatRoomDialogHelper.showInsufficientBalanceDialog(context, NewDialogUtil.DialogCallback { _, _ ->
                                    RouterManager.openRecharge()
                                })
                            }

                            // Code 8030 shows the server message as a toast and also posts it to
                            // errorMessage.
                            if (TextUtils.equals("8030", e.code)) {
                                if (e.message != null) {
                                    ToastUtil.showShortAsync(e.message)
                                    errorMessage.value = e.message
                                }
                            }

                            if (TextUtils.equals("9011", e.code)) {
                                // Code 9011 converts e.ext into a certification model.
                                // Verification starts only when the context is a FragmentActivity;
                                // otherwise nothing more happens.
                                val authModel = ApiErrorConvertUtil.toCertificationModel(e.ext)
                                if (context is FragmentActivity) {
                                    VerifyHelper.verify(authModel, context)
                                }
                            }
                        }
                        // Posted after the code checks, so observers see false even when a dialog
                        // or toast was also shown.
                        sendSuccess.value = false
                    }
                }))
    }

    /**
     * 拆红包
     */
    fun openRedPacket(id: String?, context: Context) {
        // A null or empty id posts null at once and makes no request. Observers cannot tell this
        // apart from a failed open.
        if (TextUtils.isEmpty(id)) {
            openResult.value = null
            return
        }

        register(ChatRoomApi.openRedPacket(id)
                .compose(RxSchedulers.withContextDialog(context))
                .subscribeWith(object : ApiSubscriber<OpenRedPacketResult>() {
                    override fun handleData(data: OpenRedPacketResult?) {
                        super.handleData(data)
                        openResult.value = data
                    }

                    override fun onFailure(e: Throwable?) {
                        super.onFailure(e)
                        openResult.value = null
                    }
                }))
    }

    /**
     * 获取红包的领取记录
     */
    fun loadRedPacketRecord(id: String?) {
        // Same short-circuit as openRedPacket: an empty id posts null and makes no request.
        if (TextUtils.isEmpty(id)) {
            recordData.value = null
            return
        }

        register(ChatRoomApi.getRedPacketRecords(id)
                .subscribeWith(object : ApiSubscriber<RedPacketRecord>() {
                    override fun handleData(data: RedPacketRecord?) {
                        super.handleData(data)
                        recordData.value = data
                    }

                    override fun onFailure(e: Throwable?) {
                        super.onFailure(e)
                        recordData.value = null
                    }
                }))
    }

    fun loadDiamondBalance() {
        // Requests the balance for the uid currently held by ChatRoomUserManager.instance.
        register(ChatRoomApi.getDiamondBalance(ChatRoomUserManager.instance.getUid())
                .subscribeWith(object : ApiSubscriber<DiamondBalanceBean>() {
                    override fun handleData(data: DiamondBalanceBean?) {
                        super.handleData(data)
                        balance.value = data
                    }

                    override fun onFailure(e: Throwable?) {
                        super.onFailure(e)
                        // On failure, null replaces any earlier balance, so observers must handle
                        // a missing value.
                        balance.value = null
                    }
                }))
    }

    fun loadDiamondInfo() {
        register(ChatRoomApi.getDiamondInfo()
                .subscribeWith(object : ApiSubscriber<DiamondInfo>() {
                    override fun handleData(data: DiamondInfo?) {
                        super.handleData(data)
                        diamondInfo.value = data
                    }

                   override fun onFailure(e: Throwable?) {
                       super.onFailure(e)
                       diamondInfo.value = null
                   }
                }))
    }

    /**
     * Feeds replySuccess, which RedPacketReplyDialogFragment observes: true dismisses the dialog,
     * while false or null keeps it open. replyText is sent exactly as given, including hint text
     * when the input was empty.
     */
    fun replyToRedPacket(packetId: String, replyText: String, context: Context) {
        register(ChatRoomApi.replyRedPacket(packetId, replyText)
                .compose(RxSchedulers.withContextDialog(context))
                .subscribeWith(object : ApiSubscriber<Boolean>() {
                    override fun handleData(data: Boolean?) {
                        super.handleData(data)
                        replySuccess.value = data
                    }

                    override fun onFailure(e: Throwable?) {
                        super.onFailure(e)
                        // Failure always posts false rather than null, so the dialog's failure
                        // branch runs.
                        replySuccess.value = false
                    }
                }))
    }
}
