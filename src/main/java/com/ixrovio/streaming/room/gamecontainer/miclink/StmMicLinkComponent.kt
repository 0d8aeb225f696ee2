/*
 * Runs the voice-link side of a live room. Room messages from onReceiveMsg and bus events from
 * onReceiveEvent drive one VoiceLinkData held in nowLinkUserData, whose linkState switches between
 * Default and LinkMicOn. Each change is serialized to JSON and posted as a Doric event, and a
 * lazily inflated MicLinkPanel shows the linked user's avatar and hang-up control. onJoinSuccess
 * stores the supplier, link id and user, then posts RTPPrepareEvent. Ending through endMicLink
 * calls hangupLink and then handleEndMicLink, while hangup and warning messages reset the state
 * locally without the API.
 */
package com.ixrovio.streaming.room.gamecontainer.miclink

import android.text.TextUtils
import android.view.ViewStub
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.RTPHangupMessage
import com.ixrovio.baselive.im.msg.RTPJoinSuccessMessage
import com.ixrovio.baselive.im.msg.RTPRequestAnchorMessage
import com.ixrovio.baselive.im.msg.RTPRequestCancelUserMessage
import com.ixrovio.baselive.im.msg.RTPRequestIgnoreAnchorMessage
import com.ixrovio.baselive.im.msg.RTPRequestIgnoreUserMessage
import com.ixrovio.baselive.im.msg.RTPRequestUserMessage
import com.ixrovio.baselive.im.msg.RTPWarningMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.LinkRole
import com.ixrovio.live.liveroom.common.data.bean.LinkState
import com.ixrovio.live.liveroom.common.data.bean.UserInfo
import com.ixrovio.live.liveroom.common.data.bean.VoiceLinkData
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.VoiceLinkUser
import com.ixrovio.streaming.dialog.DialogHelper
import com.ixrovio.streaming.room.StmComponent
import com.mivomex.common.toastview.SnackBarUtil
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil

/**
 *  直播间连麦组件
 */
class StmMicLinkComponent : StmComponent() {

    /**
     * Stays null until micPanel is read and inflates it, so read micPanel instead of this field.
     */
    private var micLinkPanel: MicLinkPanel? = null
    /**
     * Set to false by a join and back to true only by a hangup the linked user made themselves.
     * While it is false, any UserInOrOutEvent ends the link.
     */
    private var userOutNormal = true
    /**
     * Operator uid from the latest join, compared with the linked user's uid to pick the success
     * toast.
     */
    private var linkFromUid = ""
    /**
     * Supplier from the latest join, used by handleEndMicLink for RTPStopEvent. It stays empty
     * until a join arrives.
     */
    private var supplier = ""

    // 正在连麦的用户数据
    private var nowLinkUserData: VoiceLinkData? = null

    /**
     * Keys for DoricEvent: the first opens the half-screen link container, the second pushes new
     * link data to it.
     */
    companion object {
        const val SHOW_DORIC_VOICE_LINK_HALF_CONTAINER = "show_doric_link_half_container"
        const val UPDATE_DORIC_VOICE_LINK = "update_doric_voice_link"
    }

    override fun onCreate() {
        super.onCreate()
        // Null when no room id is known yet, and then the handlers skip their panel updates until
        // a join sets a record.
        nowLinkUserData = getVoiceLinkData()
    }

    /**
     * Builds a fresh Default-state record for the current room with the start time set to now. It
     * returns null when the room id is null or empty, so callers can bail out.
     */
    private fun getVoiceLinkData(): VoiceLinkData? {

        val roomId = LiveRepository.getInstanceLazy().liveRoomId
        if (TextUtils.isEmpty(roomId)) {
            return null
        }
        val voiceLinkData = VoiceLinkData()
        voiceLinkData.liveRoomId = roomId
        voiceLinkData.linkStartTime = System.currentTimeMillis()
        voiceLinkData.linkState = LinkState.Default.state

        return voiceLinkData
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a link still in LinkMicOn is hung up through the API when the component is
        // destroyed.
        if (nowLinkUserData != null
                && nowLinkUserData?.linkState == LinkState.LinkMicOn.state) {
            endMicLink(nowLinkUserData?.linkId ?: "")
        }
    }

    // 终止连麦
    @Synchronized
    fun endMicLink(linkId: String) {

        // The subscription is added to the component's composite. handleEndMicLink runs only from
        // onComplete, so a stream that ends in error skips the local teardown.
        addToComposite(
                LiveApi.hangupLink(linkId)
                        .subscribeWith(object : XxqResultSubscriber<Boolean?>() {
                            override fun onComplete() {
                                super.onComplete()
                                handleEndMicLink()
                            }
                        })
        )
    }

    /**
     * Local teardown: stops RTP with the stored supplier, hides the panel, resets linkState to
     * Default and pushes the record to Doric.
     */
    fun handleEndMicLink() {
        LogUtil.i("[LiveRoom][game] game end VOICE_LINK")
        LiveHelper.postEvent(LiveEvent.RTPStopEvent(supplier))
        micPanel?.hide()
        nowLinkUserData?.linkState = LinkState.Default.state
        nowLinkUserData?.let {
            updateLinkPanel(it)
        }
    }

    override fun onReceiveEvent(event: LiveEvent) {

        when (event) {
            is LiveEvent.RTPHangupEvent -> {
                endMicLink(nowLinkUserData?.linkId ?: "")
            }
            is LiveEvent.RTPPanelEvent -> {
                // Only action 1 opens the dialog, and other actions are ignored.
                if (event.action == 1) {
                    showMicDialog()
                }
            }
            is LiveEvent.LinkVoiceAnimEvent -> {
                micPanel?.startVoicePlaying()
            }
            is LiveEvent.MicLinkEvent -> {
                if (event.success) {

                    nowLinkUserData?.linkState = LinkState.LinkMicOn.state

                    nowLinkUserData?.let {
                        updateLinkPanel(it)
                    }

                    micPanel?.showMicPanel()

                    // Example: with operatorUid "u1" and a linked user uid "u1", the toast shows
                    // that user's nickname plus the accept text. Any other pair shows the plain
                    // success text.
                    if (TextUtils.equals(linkFromUid,
                                    nowLinkUserData?.user?.uid)) {
                        SnackBarUtil.showToast(
                                nowLinkUserData?.user?.nickname + "已接受邀请")
                    } else {
                        SnackBarUtil.showToast("连麦成功")
                        LogUtil.i("[LiveRoom][game] game start VOICE_LINK")
                    }

                } else {
                    // Failure is treated as a timeout: an error toast is shown, then the link is
                    // hung up through the API.
                    SnackBarUtil.showErrorToast("连麦超时，请重试")
                    LogUtil.i("[LiveRoom][game] game error VOICE_LINK" + "连麦超时，请重试")
                    endMicLink(nowLinkUserData?.linkId ?: "")
                }
            }

            is LiveEvent.UserInOrOutEvent -> {

                // The event's contents are not checked. Any user in/out event while a join is
                // still open ends the link.
                if (!userOutNormal) {
                    endMicLink(nowLinkUserData?.linkId ?: "")
                }
            }
            is LiveEvent.UserVoiceAnimEvent -> {
                micPanel?.startVoicePlaying()
            }
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        // Sends each RTP message type to its handler. Other room messages are ignored.
        when (message) {
            is RTPRequestUserMessage -> {
                onUserRequest(message)
            }
            is RTPRequestCancelUserMessage -> {
                onUserCancel(message)
            }
            is RTPJoinSuccessMessage -> {
                onJoinSuccess(message)
            }
            is RTPRequestIgnoreAnchorMessage -> {
                onAnchorIgnore(message)
            }
            is RTPRequestAnchorMessage -> {
                onAnchorRequest(message)
            }
            is RTPHangupMessage -> {
                onHangup(message)
            }
            is RTPWarningMessage -> {
                onWarning(message)
            }
            is RTPRequestIgnoreUserMessage -> {
                onUserIgnore(message)
            }
        }
    }


    // 初始化麦序板式
    private fun initPanel() {
        // If the stub is missing, micLinkPanel stays null and every micPanel read tries to inflate
        // again.
        val vs: ViewStub? = getView(R.id.micLinkPanelStub) as ViewStub?
        micLinkPanel = vs?.inflate() as MicLinkPanel?
        micLinkPanel?.hangUpClick = (object : MicLinkPanel.HangUpClick {
            override fun onHangUp() {
                // The lambda given to the hang-up dialog is what calls endMicLink.
                DialogHelper.generateHangUpDialog(context) {
                    endMicLink(nowLinkUserData?.linkId ?: "")
                }
            }
        })
        micLinkPanel?.avatarClick = (object : MicLinkPanel.AvatarClick {
            override fun onAvatarClick() {
                // Resets the queue tip to 0, then opens the container with the current record. It
                // falls back to a fresh room record, or to an empty VoiceLinkData.
                postEvent(LiveEvent.TipShowEvent("VOICE_LINK", 0))

                val jsonStr =
                        JsonUtil.toJsonString(nowLinkUserData ?: getVoiceLinkData() ?: VoiceLinkData())
                postEvent(LiveEvent.DoricEvent(SHOW_DORIC_VOICE_LINK_HALF_CONTAINER, jsonStr))
            }
        })
    }

    private fun onAnchorRequest(requestMessage: RTPRequestAnchorMessage) {}

    // 用户按钮状态更新，并更新排队人数提示
    private fun onUserRequest(requestMessage: RTPRequestUserMessage) {
        // Re-pushes the unchanged record, and then posts the queue count on the UI thread.
        nowLinkUserData?.let {
            updateLinkPanel(it)
        }
        runOnUiThread {
            postEvent(LiveEvent.TipShowEvent("VOICE_LINK", requestMessage.applyCount))
        }
    }

    // 提示忽略内容
    private fun onUserIgnore(ignoreMessage: RTPRequestIgnoreUserMessage) {
        runOnUiThread { SnackBarUtil.showToast(ignoreMessage.content?.toString()) }
    }

    // 按钮状态重置，排队人数有效时更新提示
    private fun onUserCancel(cancelMessage: RTPRequestCancelUserMessage) {

        // A negative applyCount skips the tip, but the state is still reset to Default.
        if (cancelMessage.applyCount >= 0) {
            runOnUiThread { postEvent(LiveEvent.TipShowEvent("VOICE_LINK", cancelMessage.applyCount)) }
        }

        nowLinkUserData?.linkState = LinkState.Default.state

        nowLinkUserData?.let {
            updateLinkPanel(it)
        }
    }

    private fun onAnchorIgnore(ignoreMessage: RTPRequestIgnoreAnchorMessage) {
        // Only re-pushes the current record, and linkState is left as it is.
        nowLinkUserData ?: return
        updateLinkPanel(nowLinkUserData!!)
    }

    // 用户开麦
    private fun onJoinSuccess(successMessage: RTPJoinSuccessMessage) {

        // These fields are set before the room check, so an empty room id returns early with them
        // already updated but nowLinkUserData unchanged.
        supplier = successMessage.supplier ?: ""
        userOutNormal = false
        linkFromUid = successMessage.operatorUid ?: ""

        val data = getVoiceLinkData() ?: return

        val userInfo = UserInfo()
        userInfo.avatar = successMessage.avatar ?: ""
        userInfo.nickname = successMessage.username ?: ""
        userInfo.uid = successMessage.uid ?: ""
        userInfo.avatarFrame = successMessage.avatarFrame ?: ""
        userInfo.role = LinkRole.Audience

        data.user = userInfo
        // Example: a linkId of 42 is stored as "42".
        data.linkId = successMessage.linkId.toString() + ""
        nowLinkUserData = data

        // Provides the joined uid as a VoiceLinkUser before RTP is prepared with the message's
        // supplier.
        provide(VoiceLinkUser(successMessage.uid))
        postEvent(LiveEvent.RTPPrepareEvent(successMessage.supplier))

        // Panel work runs on the UI thread, and reading micPanel here may inflate it.
        runOnUiThread {
            micPanel?.showAvatarLoading(stringOrEmpty(successMessage.avatar),
                    stringOrEmpty(successMessage.avatarFrame))

            requestMicLinkLayout()
        }

    }

    /**
     * Lazy accessor: the first read inflates and wires the panel through initPanel.
     */
    private val micPanel: MicLinkPanel?
        get() {
            if (micLinkPanel == null) {
                initPanel()
            }
            return micLinkPanel
        }

    private fun requestMicLinkLayout() {
    }

    private fun onWarning(warningMessage: RTPWarningMessage) {
        // Same teardown as handleEndMicLink, but it uses the message's supplier, runs on the UI
        // thread and falls back to a default toast text when contentStr is null.
        runOnUiThread {
            LiveHelper.postEvent(LiveEvent.RTPStopEvent(warningMessage.supplier))
            micPanel?.hide()
            SnackBarUtil.showToast(warningMessage.contentStr ?: "连麦已挂断")
            nowLinkUserData?.linkState = LinkState.Default.state
            nowLinkUserData?.let {
                updateLinkPanel(it)
            }
        }
    }

    private fun onHangup(hangupMessage: RTPHangupMessage) {
        // Acts only when the hangup came from the linked user (uid equals hangupUid, and two nulls
        // also match). Other hangups are ignored here.
        if (TextUtils.equals(hangupMessage.uid, hangupMessage.hangupUid)) {
            userOutNormal = true

            runOnUiThread {
                LiveHelper.postEvent(LiveEvent.RTPStopEvent(hangupMessage.supplier))
                micPanel?.hide()
                SnackBarUtil.showToast("用户已挂断")
                nowLinkUserData?.linkState = LinkState.Default.state
                nowLinkUserData?.let {
                    updateLinkPanel(it)
                }
            }
        }
    }

    private fun showMicDialog() {
        // Same flow as the avatar click: clears the tip count, then opens the container with the
        // current, fresh or empty record.
        postEvent(LiveEvent.TipShowEvent("VOICE_LINK", 0))

        val jsonStr =
                JsonUtil.toJsonString(nowLinkUserData ?: getVoiceLinkData() ?: VoiceLinkData())
        postEvent(LiveEvent.DoricEvent(SHOW_DORIC_VOICE_LINK_HALF_CONTAINER, jsonStr))
    }


    private fun updateLinkPanel(linkData: VoiceLinkData) {

        // A null JSON result is posted as an empty string.
        val jsonStr = JsonUtil.toJsonString(linkData)

        postEvent(LiveEvent.DoricEvent(UPDATE_DORIC_VOICE_LINK, jsonStr ?: ""))
    }
}
