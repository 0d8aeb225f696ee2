/*
 * Backs a one-to-one chat settings screen. It loads a contact's settings, turns mute and pin on or
 * off through the IM service's contact manager, and blocks or unblocks a user through the business
 * API. Results are exposed as LiveData (chatSetInfo, noDisturb, topSession), which callers observe
 * instead of receiving return values. The network requests are passed to RxViewModel's register().
 * Each method first asks PatchDispatcher and returns at once if the dispatch reports it supported.
 * Otherwise the body runs between matching AppMethodBeat.i/o calls that share one id.
 */
package com.ixrovio.im.session.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.im.R
import com.ixrovio.im.data.api.IMApi
import com.ixrovio.im.data.api.IMBusinessApi
import com.ixrovio.im.data.bean.ChatSetInfo
import com.ixrovio.im.helper.SimpleRequestCallback
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.ResourceUtil
import com.velvatra.android.message.data.BlackEvent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.IMService
import com.velvatra.imservice.constant.SessionTypeEnum
import com.elralix.ui.viewmodel.RxViewModel
import org.greenrobot.eventbus.EventBus

class ChatMsgSetViewModel(application: Application) : RxViewModel(application) {
    /**
     * The value that means "turn on" for setMsgNoDisturb and setMsgTop. Passing 1 enables the
     * setting; 0 or any other number disables it.
     */
    val openValue = 1
    var currentState = 0
        private set
    /**
     * Written only from loadChatSetInfo's success callback, so it holds the last settings fetched
     * successfully.
     */
    val chatSetInfo: MutableLiveData<ChatSetInfo> = MutableLiveData()
    val noDisturb = MutableLiveData<Boolean>()
    val topSession = MutableLiveData<Boolean>()

    /**
     * 加入黑名单
     */
    fun addBlackList(fromAccountId: String, contractId: String?) {
        if (PatchDispatcher.dispatch(arrayOf(fromAccountId, contractId), this, false, 9966, 1).isSupported) return

        AppMethodBeat.i(23598)
        // On success this shows the "added to black list" string through showErrorToast. It then
        // posts BlackEvent(101) on the default EventBus with contractId attached, which may be
        // null, so other subscribers can react to the block.
        register(IMBusinessApi.blockUser(fromAccountId).subscribeWith(object : XxqResultSubscriber<Any>() {
            override fun onSuccesses(baseBean: Any?) {
                if (PatchDispatcher.dispatch(arrayOf(baseBean), this, false, 9955, 0).isSupported) return

                AppMethodBeat.i(23554)
                super.onSuccesses(baseBean)
                SnackBarUtil.showErrorToast(ResourceUtil.getString2(R.string.im_added_black_list_text))
                val blackEvent = BlackEvent(101)
                blackEvent.contractId = contractId
                EventBus.getDefault().post(blackEvent)
                AppMethodBeat.o(23554)
            }
        }))
        AppMethodBeat.o(23598)
    }

    /**
     * 加载信息
     *
     * @param contactId 对方用户id
     */
    fun loadChatSetInfo(contactId: String?) {
        if (PatchDispatcher.dispatch(arrayOf(contactId), this, false, 9966, 0).isSupported) return

        AppMethodBeat.i(23596)
        // A null or empty contactId sends no request. AppMethodBeat.o is called before this early
        // return so the i/o pair stays balanced on every exit path.
        if (TextUtils.isEmpty(contactId)) {
            AppMethodBeat.o(23596)
            return
        }
        // After the isEmpty check contactId is non-null, so the !! here cannot throw.
        register(IMApi.fetchChatSettings(contactId!!).subscribeWith(object : XxqResultSubscriber<ChatSetInfo>() {
            override fun onSuccesses(t: ChatSetInfo?) {
                if (PatchDispatcher.dispatch(arrayOf(t), this, false, 9956, 0).isSupported) return

                AppMethodBeat.i(23557)
                super.onSuccesses(t)
                chatSetInfo.setValue(t)
                AppMethodBeat.o(23557)
            }
        }))
        AppMethodBeat.o(23596)
    }

    /**
     * 消息免打扰
     */
    fun setMsgNoDisturb(value: Int, uid: String?) {
        if (PatchDispatcher.dispatch(arrayOf(value, uid), this, false, 9966, 4).isSupported) return

        AppMethodBeat.i(23603)
        //设置消息免打扰
        if (value == openValue) {
            IMService.getInstance().contactManager.setMute(uid, SessionTypeEnum.P2P, object : SimpleRequestCallback<Boolean?>() {
                override fun onSuccess(param: Boolean?) {
                    if (PatchDispatcher.dispatch(arrayOf(param), this, false, 9958, 0).isSupported) return

                    AppMethodBeat.i(23563)
                    super.onSuccess(param)
                    // LiveData.setValue must be called on the main thread, so the update is moved
                    // there instead of running directly inside the service callback.
                    runOnUiThread {
                        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 9957, 0).isSupported) return@runOnUiThread

                        AppMethodBeat.i(23562)
                        noDisturb.setValue(true)
                        AppMethodBeat.o(23562)
                    }
                    AppMethodBeat.o(23563)
                }
            })
        } else {
            IMService.getInstance().contactManager.removeMute(uid, SessionTypeEnum.P2P, object : SimpleRequestCallback<Boolean?>() {
                override fun onSuccess(param: Boolean?) {
                    if (PatchDispatcher.dispatch(arrayOf(param), this, false, 9960, 0).isSupported) return

                    AppMethodBeat.i(23570)
                    super.onSuccess(param)
                    runOnUiThread {
                        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 9959, 0).isSupported) return@runOnUiThread

                        AppMethodBeat.i(23568)
                        noDisturb.setValue(false)
                        AppMethodBeat.o(23568)
                    }
                    AppMethodBeat.o(23570)
                }
            })
        }
        AppMethodBeat.o(23603)
    }

    /**
     * 消息置顶
     */
    fun setMsgTop(value: Int, uid: String?) {
        if (PatchDispatcher.dispatch(arrayOf(value, uid), this, false, 9966, 3).isSupported) return

        AppMethodBeat.i(23601)
        //设置消息置顶
        if (value == openValue) {
            IMService.getInstance().contactManager.setStickTop(uid, SessionTypeEnum.P2P, object : SimpleRequestCallback<Boolean?>() {
                override fun onSuccess(param: Boolean?) {
                    if (PatchDispatcher.dispatch(arrayOf(param), this, false, 9962, 0).isSupported) return

                    AppMethodBeat.i(23577)
                    super.onSuccess(param)
                    runOnUiThread {
                        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 9961, 0).isSupported) return@runOnUiThread

                        AppMethodBeat.i(23574)
                        topSession.setValue(true)
                        AppMethodBeat.o(23574)
                    }
                    AppMethodBeat.o(23577)
                }
            })
        } else {
            IMService.getInstance().contactManager.removeStickTop(uid, SessionTypeEnum.P2P, object : SimpleRequestCallback<Boolean?>() {
                override fun onSuccess(param: Boolean?) {
                    if (PatchDispatcher.dispatch(arrayOf(param), this, false, 9964, 0).isSupported) return

                    AppMethodBeat.i(23586)
                    super.onSuccess(param)
                    // Switches to the main thread for setValue, as in the other toggle callbacks.
                    runOnUiThread {
                        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 9963, 0).isSupported) return@runOnUiThread

                        AppMethodBeat.i(23583)
                        topSession.setValue(false)
                        AppMethodBeat.o(23583)
                    }
                    AppMethodBeat.o(23586)
                }
            })
        }
        AppMethodBeat.o(23601)
    }

    /**
     * 移除黑名单
     */
    fun unBlackList(fromAccountId: String) {
        if (PatchDispatcher.dispatch(arrayOf(fromAccountId), this, false, 9966, 2).isSupported) return
        AppMethodBeat.i(23599)
        // The subscriber overrides nothing. Unlike addBlackList, success here shows no toast,
        // posts no BlackEvent and updates no LiveData.
        register(IMBusinessApi.unblockUser(fromAccountId).subscribeWith(object : XxqResultSubscriber<Any>() {
        }))
        AppMethodBeat.o(23599)
    }
}
