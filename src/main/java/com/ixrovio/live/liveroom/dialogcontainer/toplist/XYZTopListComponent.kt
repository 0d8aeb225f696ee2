/*
 * Routes live-room events to the ranking panel and to the rank-stealth toggle. A contribution
 * click becomes a JSON payload that is posted as a DoricEvent to open the rank panel. Doric events
 * coming back either forward a fan-join click, show the noble stealth dialog, or start the stealth
 * toggle. The toggle stores the requested enableRankInvisible value, checks the app and login
 * state, then calls setNobleRankPrivilege. Its result either opens a confirmation dialog or
 * switches the state directly, and the outcome is posted as a switchSecretModule event or shown in
 * the stealth dialog.
 */
package com.ixrovio.live.liveroom.dialogcontainer.toplist

import android.annotation.SuppressLint
import android.app.Dialog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.chatcontainer.privatemessage.business.JumpUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.NobleRankPrivilege
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.widget.dialog.LuxAlertDialog

class XYZTopListComponent : BaseComponent() {
    companion object {
        const val SECRET_CLOSE = 0 //关闭隐身
        const val SECRET_OPEN = 1 //开启隐身
    }

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomEnter(type: WhereType) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
    }

    override fun onChangeOrientation(isVertical: Boolean) {
    }

    override fun onRoomExit(type: WhereType) {
    }

    /**
     * Set only from the "XYZTopListClickSecret" payload and null until that event arrives.
     * checkNobleState does nothing while it is null, and isSecretOpen reads it to pick the dialog
     * texts and the target state.
     */
    private var enableRankInvisible: Int? = null
    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.ContributeClickEvent -> {
                showTopListDialog(event)
            }
            is LiveEvent.DoricEvent -> {
                when (event.key) {
                    "XYZLiveRankJoinTeamFightEvent" -> {
                        postEvent(LiveEvent.FansClickEvent("BottomPanel", "join_fans_bottom", 5))
                    }
                    "DoricEvent_NoneNobilityStealthPrivilege" -> {
                        val json = JSON.parseObject(event.data)
                        val noblePrompt = json.getString("prompt")
                        val detailButtonState = json.getString("scheme")
                        val detailButtonType = json.getInteger("type").intOrZero()
                        LiveNobleSecretDialog
                            .newInstance(noblePrompt, detailButtonState, detailButtonType)
                            .show(
                                currentFragmentManager
                            )
                    }
                    "XYZTopListClickSecret" -> {
                        val json = JSON.parseObject(event.data)
                        // fastjson's getInteger returns null for a missing key, which leaves the
                        // field null, so the later checkNobleState call returns without a request.
                        enableRankInvisible = json.getInteger("enableRankInvisible")

                        // The field must be assigned before this call, because every step of the
                        // toggle flow reads it.
                        clickSecret()
                    }
                }

            }
        }
    }


    @SuppressLint("CheckResult")
    private fun checkNobleState() {
        // Guards the request: without a stored value there is no state to send.
        if (enableRankInvisible == null) {
            return
        }
        val liveRoomId = LiveRepository.instance.liveRoomId
        // Kotlin cannot smart-cast a mutable property after the null check, so the elvis fallback
        // is needed to get a non-null Int.
        addToComposite(LiveApi.setNobleRankPrivilege(liveRoomId, enableRankInvisible ?: SECRET_CLOSE).subscribeWith(object :
            XxqResultSubscriber<NobleRankPrivilege?>() {
            override fun onSuccesses(nobleRankPrivilege: NobleRankPrivilege?) {
                super.onSuccesses(nobleRankPrivilege)
                nobleRankPrivilege?.let {
                    // A positive hasPrivilege leads to a confirmation dialog; zero or a negative
                    // value toggles at once without asking.
                    showTipSecretDialog(it.hasPrivilege > 0 )
                }
            }
        }))
    }


    private fun clickSecret() {
        val isNotMainApp = CommonUtils.instance.isNotMainApp
        // Outside the main app the user only gets a prompt to open it, and no request is sent.
        if (isNotMainApp) {
            showOnBXRemind()
            return
        }
        //未登录
        val isLoggedIn = AccountService.getInstance().isLoggedIn
        // A logged-out user gets their session cleared and the flow stops before any server call.
        if (!isLoggedIn) {
            AccountService.getInstance().clearSession()
            return
        }
        checkNobleState()
    }

    private fun isSecretOpen(): Boolean {
        // Example: null gives false, 1 gives true, 0 gives false.
        return enableRankInvisible != null && enableRankInvisible == SECRET_OPEN
    }

    private fun showOnBXRemind() {
        val dialog = LuxAlertDialog.Builder(currentActivity).setMessage("该功能需要在星河APP使用")
            .setNegativeButton(
                "取消",
                null
            )
            .setPositiveButton(
                "打开星河"
            ) { _, _ ->
                JumpUtils.jumpToApp(context!!)
            }.create();
        dialog?.show()
    }

    private fun showTipSecretDialog(enableNoble: Boolean) {
        if (enableNoble) {
            // The message and the button label are fixed when the dialog is built. The click
            // handler calls isSecretOpen again when pressed, so it sends the opposite of the
            // field's value at that moment. For example, with the field at 1 the button reads
            // "close stealth" and SECRET_CLOSE is sent.
            val dialog: Dialog? = LuxAlertDialog.Builder(
                currentActivity
            ).setMessage(if (isSecretOpen()) "关闭后，您将恢复为正常身份" else "开启榜单隐身，您将变成神秘人")
                .setNegativeButton(
                    "取消",
                    null
                )
                .setPositiveButton(
                    if (isSecretOpen()) "关闭隐身" else "开启隐身"
                ) { dialog, which ->
                    switchSecretNoble(
                        if (isSecretOpen()) SECRET_CLOSE else SECRET_OPEN
                    )
                }.create()
            dialog?.show()
        } else {
            // Uses the same mapping as the dialog button: a field of null or 0 sends SECRET_OPEN,
            // and a field of 1 sends SECRET_CLOSE.
            switchSecretNoble(if (!isSecretOpen()) SECRET_OPEN else SECRET_CLOSE)
        }
    }

    /**
     * 显示榜单面板
     */
    private fun showTopListDialog(event: LiveEvent.ContributeClickEvent) {
        // isAnchor and liveRoomId come from the shared repository; the index and channel come from
        // the click event.
        val jsonStr = JSONObject()
        jsonStr["isAnchor"] = LiveRepository.instance.isCoverTitleSet
        jsonStr["liveRoomId"] = LiveRepository.instance.liveRoomId
        jsonStr["currentIndex"] = event.index.intOrZero()
        jsonStr["channelId"] = event.channelId.stringOrEmpty()
        // This is posted through LiveHelper rather than the component's own postEvent.
        LiveHelper.postEvent(LiveEvent.DoricEvent("Live_showRankListPanel", jsonStr.toString()))
    }

    @SuppressLint("CheckResult")
    private fun switchSecretNoble(switchState: Int) {
        val liveRoomId = LiveRepository.instance.liveRoomId
        addToComposite(LiveApi.setNobleRankPrivilege(liveRoomId, switchState).subscribeWith(object :
            XxqResultSubscriber<NobleRankPrivilege?>() {
            override fun onSuccesses(nobleRankPrivilege: NobleRankPrivilege?) {
                super.onSuccesses(nobleRankPrivilege)
                nobleRankPrivilege?.let {
                    // If the server says stealth is not allowed, its prompt and scheme are shown
                    // in the stealth dialog. Otherwise enableInvisible is serialized to JSON and
                    // broadcast as switchSecretModule for the Doric side.
                    if (!it.isCanInvisible) {
                        LiveNobleSecretDialog.newInstance(nobleRankPrivilege.prompt, nobleRankPrivilege.scheme)
                            .show(currentFragmentManager)
                    } else {
                        postEvent(
                            LiveEvent.DoricEvent(
                                "switchSecretModule", JSON.toJSONString(
                                    nobleRankPrivilege.enableInvisible
                                )
                            )
                        )
                    }
                }
            }
        }))
    }
}
