/*
 * Runs the audience side of a voice link with the anchor in a live room. Room messages and bus
 * events move one link through linkState 0 (none), 1 (applying), 2 (linked, mic on) and 3 (linked,
 * mic off), and updateState copies the linked flag into the shared GameStatus. After most
 * transitions, getRTPData builds a JSON snapshot and updatePanelDialog posts it to the half-screen
 * panel, while updateRTPPartStatus shows or hides a lazily created RTPPartView. A join starts a
 * 10-second timer that hangs up unless a VoiceLinkSuccessEvent disposes it first. Room exit,
 * refresh and destroy reset the fields, and call the server to hang up or cancel depending on the
 * state.
 */
package com.ixrovio.live.liveroom.gamecontainer.rtplink

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.Soraka
import com.github.pengfeizhou.jscore.JSONBuilder
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.RTPHangupMessage
import com.ixrovio.baselive.im.msg.RTPJoinSuccessMessage
import com.ixrovio.baselive.im.msg.RTPRequestAnchorMessage
import com.ixrovio.baselive.im.msg.RTPRequestCancelUserMessage
import com.ixrovio.baselive.im.msg.RTPRequestIgnoreAnchorMessage
import com.ixrovio.baselive.im.msg.RTPRequestUserMessage
import com.ixrovio.baselive.im.msg.RTPWarningMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.localangle.LocalRoomUserInfoManager
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.RTPLinkData
import com.ixrovio.live.liveroom.common.data.bean.SecretConfig
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.entity.RoomAVLinkStatus
import com.ixrovio.live.liveroom.common.entity.UpScoreColumnStatus
import com.ixrovio.live.liveroom.common.entity.V_AudioLink
import com.ixrovio.live.liveroom.gamecontainer.rtplink.view.RTPPartView
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SimpleSubscriber
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.widget.toast.LuxToast
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * 语音链接组件
 */
class XYZRTPComponent: LiveComponent() {

    /**
     * The two string keys tag the events posted by showRTPPanelDialog and updatePanelDialog.
     * LINK_STATE_APPLY is state 1; onDestroy and onRoomExit check for it to cancel a pending
     * request.
     */
    companion object {

        // 唤起 Doric 连麦半屏容器
        const val SHOW_DORIC_VOICE_LINK_HALF_CONTAINER = "show_doric_link_half_container"

        // 通知 Doric 更新
        const val UPDATE_DORIC_VOICE_LINK = "update_doric_voice_link"

        // 链接状态：申请中
        const val LINK_STATE_APPLY = 1

    }

    /**
     * Created on the first visible update by getRtpPartView and cleared only in onDestroy, so
     * every use null-checks it.
     */
    private var rtpPartView: RTPPartView? = null

    // 语音链接
    private var linkId = ""
    /**
     * 0 none, 1 applying, 2 linked with mic on, 3 linked with mic off; "linked" checks use >= 2.
     * Change it through updateState so GameStatus stays in step. Only the RESTORE refresh and
     * onDestroy write it directly.
     */
    private var linkState = 0
    /**
     * Epoch millis when the own join arrived. The snapshot reports it only while linkState >= 2,
     * and every teardown zeroes it.
     */
    private var linkStartTime = 0L
    /**
     * Chooses the toast wording on link success and on RTPStopEvent. It is set on join (joiner
     * equals operator), on hangup (hung-up uid equals hangupUid), and to true on a warning or a
     * local hangup.
     */
    private var linkOperatorByMyself = false
    /**
     * Last visibility passed to updateRTPPartStatus. ControlPanelEvent shows the view only when
     * this is also true, so reopening the control panel does not bring back a link view that was
     * hidden.
     */
    private var rtpPartVisibleState = false

    /**
     * Join timeout armed by prepareRTP. VoiceLinkSuccessEvent, stopRTP and onRoomExit dispose it,
     * so it cannot hang up a link that already succeeded or ended.
     */
    private var timeoutControl: Disposable? = null

    // 语音链接申请弹窗
    private var rtpInviteDialog: RTPInviteDialog? = null

    /**
     *根据直播状态是否正在直播，决定请求语音链接接口
     */
    private fun getLinkInfo(liveType: LiveType) {

        // Returns before any request when the room is inactive or the stream is not living, so a
        // restore on a stopped stream does nothing.
        val liveRepository = LiveRepository.instance
        if (!liveRepository.isLiveActive) return

        if (!liveType.isLiving) return

        val result = LiveApi.getRtpLinkData(LiveRepository.instance.liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<RTPLinkData>() {
                    override fun onSuccesses(data: RTPLinkData?) {

                        // Data for the current user is skipped. Any other linked user is shown
                        // with isMyself false; null data shows nothing.
                        val isCurrentUser = LiveUserManager.getInstance().isCurrentUser(data?.uid)
                        if (isCurrentUser) return

                        data?.let {
                            updateRTPPartStatus(true, false, it.uid, it.userAvatar, it.userAvatarFrame, it.secret)
                        }
                    }

                })

        // The subscription's Disposable goes to addToComposite rather than being dropped.
        addToComposite(result)
    }

    /**
     * 更新弹窗内容
     */
    private fun updatePanelDialog(linkData: JSONObject) {
        // Always sends the whole snapshot as a string, never a partial update, so every caller
        // rebuilds it with getRTPData first.
        postEvent(LiveEvent.DoricEvent(UPDATE_DORIC_VOICE_LINK, linkData.toString()))
    }

    /**
     * 唤起新版弹窗
     */
    private fun showRTPPanelDialog() {

        val liveRepository = LiveRepository.instance
        val hasSceneList = liveRepository.hasSceneList()
        // When the repository reports a scene list, the panel is not opened at all.
        if (hasSceneList) return

        val data = getRTPData()
        postEvent(LiveEvent.DoricEvent(SHOW_DORIC_VOICE_LINK_HALF_CONTAINER, data.toString()))

    }

    /**
     * 用户申请成功
     */
    private fun onUserRequest(requestMessage: RTPRequestUserMessage) {

        // Request messages can carry any user's uid; only the current user's own request changes
        // state.
        val isCurrentUser = LiveUserManager.getInstance().isCurrentUser(requestMessage.uid)
        if (!isCurrentUser) return

        // Kept so that onDestroy or onRoomExit can cancel this request on the server by id.
        linkId = requestMessage.linkId.toString()

        // 更新状态
        updateState(LINK_STATE_APPLY)

        // The state change above runs on the calling thread; the panel refresh, toast and event
        // run through runOnUiThread. The snapshot built inside already carries linkState 1 and
        // this linkId.
        runOnUiThread(this) {

            // 更新弹窗
            updatePanelDialog(getRTPData())

            // 提示
            LuxToast.showSuccessToast("申请成功")

            // The codes this class posts are 1 after an own request, 2 after cancel, ignore, CLOSE
            // or TURN, 3 after link success or restore, and 4 on RTPStopEvent.
            postEvent(LiveEvent.RTPUserRequestSuccess(1))

        }

    }

    /**
     * 用户取消申请成功
     */
    private fun onUserCancel(cancelMessage: RTPRequestCancelUserMessage) {

        val isCurrentUser = LiveUserManager.getInstance().isCurrentUser(cancelMessage.uid)
        if (!isCurrentUser) return

        // The field takes the message's id, but at state 0 getRTPData reports linkId as an empty
        // string.
        linkId = cancelMessage.linkId.toString()

        // 更新状态
        updateState(0)

        runOnUiThread(this) {

            postEvent(LiveEvent.RTPUserRequestSuccess(2))

            // 更新弹窗
            updatePanelDialog(getRTPData())

        }
    }


    /**
     * 主播邀请
     */
    private fun onAnchorRequest(requestMessage: RTPRequestAnchorMessage) {

        val isCurrentUser = LiveUserManager.getInstance().isCurrentUser(requestMessage.uid)
        if (!isCurrentUser) return

        // Only the id is recorded and action 2 is posted, which onRTPPanelEvent maps to
        // showRTPInviteDialog. linkState does not change until a join or an ignore message
        // arrives.
        linkId = requestMessage.linkId.toString()
        postEvent(LiveEvent.RTPPanelEvent(2))

    }

    /**
     * 邀请页用户点击忽略
     */
    private fun onAnchorIgnore(ignoreMessage: RTPRequestIgnoreAnchorMessage) {

        // 非当前登录用户无法操作
        val isCurrentUser = LiveUserManager.getInstance().isCurrentUser(ignoreMessage.uid)
        if (!isCurrentUser) return

        // Drops to state 0 from any state; linkId keeps its value.
        updateState(0)

        runOnUiThread(this) {

            postEvent(LiveEvent.RTPUserRequestSuccess(2))

            // 更新面板
            updatePanelDialog(getRTPData())

        }
    }

    /**
     * 用户加入成功
     */
    private fun onJoinSuccess(successMessage: RTPJoinSuccessMessage) {
        // The link view is updated for every join, including other users' joins, so all viewers
        // see who is linked. isMyself marks the own case.
        val isCurrentUser = LiveUserManager.getInstance().isCurrentUser(successMessage.uid)

        runOnUiThread(this) {

            updateRTPPartStatus(true, isCurrentUser, successMessage.uid, successMessage.avatar, successMessage.avatarFrame, successMessage.secret)

        }

        // The rest runs only for the current user when not already linked. A repeated join message
        // in state 2 or 3 therefore neither resets the start time nor re-arms the timer.
        if (!isCurrentUser || linkState >= 2) return

        linkId = successMessage.linkId.toString()

        // 更新状态
        updateState(2)

        linkStartTime = System.currentTimeMillis()
        // For example, uid "a" with operatorUid "a" gives true; any other operatorUid gives false.
        linkOperatorByMyself = successMessage.uid == successMessage.operatorUid

        runOnUiThread(this) {

            // 更新弹窗内容
            updatePanelDialog(getRTPData())

            // 开始进行链接
            prepareRTP(successMessage.supplier)

        }

        // Stores the link details for the RESTORE refresh. updateState(2) above provides a
        // GameStatus when none existed.
        acquire(GameStatus::class.java)?.let {
            it.avlinkStatus = RoomAVLinkStatus(false, successMessage.avatar, successMessage.avatarFrame, successMessage.uid, linkId, getRTPData().toString(), linkStartTime)
        }

    }

    /**
     * 连麦结束
     */
    private fun onHangup(hangupMessage: RTPHangupMessage) {

        // The shared link flags are cleared on any hangup message, whoever hung up, before the
        // own-user check.
        acquire(V_AudioLink::class.java)?.isLinking = false
        acquire(GameStatus::class.java)?.apply {
            isRTPLinking = false
            avlinkStatus = null
        }

        val isCurrentUser = LiveUserManager.getInstance().isCurrentUser(hangupMessage.uid)

        runOnUiThread(this) {
            updateRTPPartStatus(false)
        }

        // For another user's hangup, only the view is hidden; own state is reset only while
        // linked.
        if (!isCurrentUser || linkState < 2) return

        updateState(0)
        linkStartTime = 0
        linkOperatorByMyself = hangupMessage.uid == hangupMessage.hangupUid

        runOnUiThread(this) {
            stopRTP()
        }


    }

    /**
     * 链接异常
     */
    private fun onWarning(warningMessage: RTPWarningMessage) {

        // A warning hides the view for everyone. For the own linked user it tears down like a
        // hangup, but it leaves GameStatus and linkId untouched.
        val isCurrentUser = LiveUserManager.getInstance().isCurrentUser(warningMessage.uid)

        runOnUiThread(this) {
            updateRTPPartStatus(false)
        }

        if (!isCurrentUser || linkState < 2) return

        updateState(0)
        linkStartTime = 0
        linkOperatorByMyself = true
        runOnUiThread(this) {
            stopRTP()
        }
    }

    /**
     * Triggered by SEI voice data and by UserVoiceAnimEvent; does nothing while no view exists.
     */
    private fun startAnimation() {
        // 播放语音动画
        rtpPartView?.playVoiceAnim()
    }

    /**
     * 开始语音链接
     */
    private fun prepareRTP(supplier: String?) {

        // Posts the supplier for whoever sets up audio, then arms a one-shot 10-second timer
        // observed on the main thread. When it fires, it logs the failure with linkId and calls
        // hangup.
        postEvent(LiveEvent.RTPPrepareEvent(supplier))

        timeoutControl = Flowable.timer(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(success: Boolean, aLong: Long?) {

                        // 连麦超时失败
                        Soraka.log(
                                "LIVE_AUDIENCE",
                                "VOICE_LINK_FAILED",
                                "XXQ:语音连麦失败",
                                "linkId : $linkId => timeout"
                        )

                        hangup()
                    }
                })
    }

    /**
     * 语音链接结束
     */
    private fun stopRTP() {

        // The timer is disposed first so it cannot fire after teardown and call hangup again.
        timeoutControl?.apply {
            if (!isDisposed) {
                dispose()
            }
        }

        updateRTPPartStatus(false)
        updatePanelDialog(getRTPData())
    }

    /**
     * 停止连麦
     */
    private fun hangup() {

        // The server hangup is fire-and-forget and uses linkId before the id is blanked. Local
        // state resets at once, without waiting for the response.
        LiveApi.hangupLink(linkId).subscribe()

        linkId = ""
        updateState(0)
        linkStartTime = 0
        linkOperatorByMyself = true

        stopRTP()
    }

    /**
     * 更新语音连麦用户信息
     */
    private fun updateRTPPartStatus(visible: Boolean, isMyself: Boolean = false, uid: String? = null, avatar: String? = null, avatarFrame: String? = null, secret: Boolean? = null) {

        // Only a visible update creates the view; hiding before any link never inflates it.
        if (visible) {
            getRtpPartView()
        }

        rtpPartView?.updateUser(visible, isMyself, uid, avatar, avatarFrame, secret)

        rtpPartVisibleState = visible

        // Re-applies the orientation-specific placement each time the view is shown or hidden.
        requestRtpPartLayout()
    }

    /**
     * 更新连麦状态
     */
    private fun updateState(state: Int) {

        // Returns early when the state is unchanged, so GameStatus and SwipeConfirmEvent react
        // only to real changes. For example, muting moves 2 to 3 and posts the event; a second
        // mute with 3 does not.
        if (linkState == state) return

        linkState = state
        acquire(GameStatus::class.java).let {
            if (it == null) {
                // isRTPLinking is true for states 2 and 3. The first call provides a new
                // GameStatus if none is registered.
                val status = GameStatus(isRTPLinking = state >= 2)
                provide(status)
            } else {
                it.isRTPLinking = state >= 2
            }
        }

        postEvent(LiveEvent.SwipeConfirmEvent)
    }

    private fun getRtpPartView(): RTPPartView? {

        // Two build paths. Inside the live room activity, the view is built in code, anchored
        // bottom-end with margins of 264dp and 6dp, and swapped in for the stub under the root
        // container. Otherwise the stub is inflated. The click listener is set in both cases.
        if (rtpPartView == null) {

            if (LiveRepository.instance.isInLiveRoomActivity(context)) {
                context?.let {
                    rtpPartView = RTPPartView(it)

                    val params = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT)

                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID

                    params.bottomMargin = LuxScreenUtil.dp2px(264f)
                    params.setMarginEnd(LuxScreenUtil.dp2px(6f))

                    rtpPartView?.layoutParams = params

                    replaceView(
                            R.id.rtpViewStub,
                            getView(R.id.clRootContainer) as ViewGroup?,
                            rtpPartView
                    )
                }
            } else {
                val viewStub = getView(R.id.rtpViewStub) as ViewStub?
                rtpPartView = viewStub?.inflate() as RTPPartView?
            }

            rtpPartView?.apply {

                setOnRTPMicClickListener { uid, isMyself ->

                    if (!isVertical) {
                        postEvent(LiveEvent.OrientationChangeEvent(1))
                    }

                    // A tap on the own uid opens the panel. A tap on another uid posts a user
                    // click unless the view reports isMyself.
                    if (LiveUserManager.getInstance().isCurrentUser(uid)) {
                        showRTPPanelDialog()
                    } else {
                        if (isMyself) return@setOnRTPMicClickListener
                        postEvent(LiveEvent.UserClickEvent(uid))
                    }
                }
            }

        }

        return rtpPartView
    }

    /**
     * 视频连麦容器的顶部间距：状态栏高度 + 顶部栏高度
     */
    private fun getTopMargin(): Int {
        // For example, a status bar height of 72 plus a topBarHeight of 132 gives 204.
        return LuxStatusBarHelper.getStatusbarHeight(context) + LiveSpace.topBarHeight
    }

    // 展示邀请弹窗
    private fun showRTPInviteDialog() {
        val data = getInviteData()
        // The invite JSON is passed as a string. The dialog is shown only when a fragment manager
        // exists, but the reference is kept for action 3 and refresh dismissals.
        rtpInviteDialog = RTPInviteDialog.newInstance(data.toString())
        currentFragmentManager?.apply {
            rtpInviteDialog?.show(this)
        }
    }

    /**
     * Snapshot of ids and avatars for the invite dialog: current user, anchor details from the
     * repository, and a fixed type of 1.
     */
    private fun getInviteData(): JSONObject {
        val userInfo = LiveUserManager.getInstance().userInfo
        return JSONBuilder()
            .put("linkId", linkId)
            .put("uid", userInfo.uid)
            .put("userAvatar", userInfo.avatar)
            .put("anchorUid", LiveRepository.instance.anchorUid)
            .put("anchorAvatar", LiveRepository.instance.getAnchorAvatar())
            .put("anchorName", LiveRepository.instance.anchorName)
            .put("type", 1)
            .toJSONObject()
    }

    /**
     * Panel snapshot: link fields, room and anchor ids, and the current user with a fixed role of
     * 2.
     */
    private fun getRTPData(): JSONObject {

        val userInfo = LiveUserManager.getInstance().userInfo
        val localInfo = LocalRoomUserInfoManager.getCachedUserInfo()

        val avatar: String
        val nickname: String
        // With the cached secret flag set, the avatar comes from SecretConfig and the name is
        // SecretConfig's username followed by the suffix shown. Otherwise both come from the
        // logged-in user, with empty strings for null.
        if (booleanOrFalse(localInfo?.secret)) {
            avatar = stringOrEmpty(acquire(SecretConfig::class.java)?.avatar)
            nickname = acquire(SecretConfig::class.java)?.username + "(你自己)"
        } else {
            avatar = stringOrEmpty(userInfo?.avatar)
            nickname = stringOrEmpty(userInfo?.username)
        }

        // For example, state 1 with linkId "42" gives linkId "42" and linkStartTime 0. State 0
        // gives linkId "" whatever the field holds.
        val builder = JSONBuilder()
                .put("linkId", if (linkState == 0) "" else linkId)
                .put("linkStartTime", if (linkState < 2) 0L else linkStartTime)
                .put("linkState", linkState)

        return builder
                .put("liveRoomId", LiveRepository.instance.liveRoomId)
                .put("anchorUid", LiveRepository.instance.anchorUid)
                .put("user", JSONBuilder()
                        .put("uid", stringOrEmpty(userInfo?.uid))
                        .put("nickname", nickname)
                        .put("avatar", avatar)
                        .put("role", 2)
                        .put("avatarFrame", stringOrEmpty(userInfo?.avatarFrame))
                        .toJSONObject())
                .toJSONObject()
    }

    override fun onReceiveMsg(message: CRoomMessage) {

        // Dispatches by message type to the handlers above; other room messages fall through
        // untouched.
        when (message) {

            // 用户申请连麦
            is RTPRequestUserMessage -> {
                onUserRequest(message)
            }

            // 用户取消申请
            is RTPRequestCancelUserMessage -> {
                onUserCancel(message)
            }

            // 用户加入成功
            is RTPJoinSuccessMessage -> {
                onJoinSuccess(message)
            }

            // 主播被忽略
            is RTPRequestIgnoreAnchorMessage -> {
                onAnchorIgnore(message)
            }

            // 主播邀请连麦
            is RTPRequestAnchorMessage -> {
                onAnchorRequest(message)
            }

            // 挂断通知
            is RTPHangupMessage -> {
                onHangup(message)
            }

            // 链接异常
            is RTPWarningMessage -> {
                onWarning(message)
            }

        }

    }

    override fun onReceiveSEI(data: SEIData) {

        // Only voice SEI frames count. The animation plays when the linked view's uid is among the
        // speaking uids.
        if (data !is SEIData.VoiceData) return

        val contains = data.speakingUids.contains(rtpPartView?.uid)
        if (!contains) return

        // 播放动画
        startAnimation()
    }

    override fun onReceiveEvent(event: LiveEvent) {

        when (event) {

            is LiveEvent.UserVoiceAnimEvent -> {
                startAnimation()
            }

            is LiveEvent.RTPStopEvent -> {

                // 重置
                postEvent(LiveEvent.RTPUserRequestSuccess(4))

                // 提示
                if (linkOperatorByMyself) {
                    LuxToast.showToast("连麦已挂断")
                } else {
                    LuxToast.showToast("主播已挂断连麦")
                }

                updatePanelDialog(getRTPData())

            }

            // 控制台事件处理
            is LiveEvent.ControlPanelEvent -> {

                // The view is shown only when the control panel is visible and a link view was
                // last shown; otherwise it is hidden.
                if (event.visible && rtpPartVisibleState) {
                    rtpPartView?.apply {
                        visibleOrGone(this, true)
                    }
                } else {
                    rtpPartView?.apply {
                        visibleOrGone(this, false)
                    }
                }

            }

            is LiveEvent.VoiceLinkEndEvent -> {

                // Same local hangup path as RTPHangupEvent below.
                hangup()

            }

            is LiveEvent.VoiceLinkSuccessEvent -> {

                // In portrait, a landscape stream gets a box below the top bar at a 16:9 ratio,
                // e.g. width 1080 gives height 1080*9/16 = 607 after integer division, and the
                // resolution row is hidden. Otherwise the container fills the parent. In landscape
                // the params are left to onChangeOrientation.
                val params = (getView(R.id.videoLinkContainer) as ConstraintLayout?)?.layoutParams as ConstraintLayout.LayoutParams

                if (isVertical) {
                    if (LiveRepository.instance.landscape) {
                        params.topMargin = getTopMargin()
                        params.width = LuxScreenUtil.getScreenWidth()
                        params.height = params.width * 9 / 16
                        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET

                        val llResolution = getView(R.id.llResolution) as LinearLayoutCompat?
                        llResolution?.visibility = View.GONE
                    } else {
                        params.topMargin = 0
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT
                        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                }

                postEvent(LiveEvent.RequestLayoutEvent)

                // The link succeeded, so the join timeout is disposed before it can call hangup.
                timeoutControl?.apply {
                    if (!isDisposed) {
                        dispose()
                    }
                }

                rtpPartView?.resetLoadingState()

                // 重置
                postEvent(LiveEvent.RTPUserRequestSuccess(3))

                // 提示
                if (linkOperatorByMyself) {
                    LuxToast.showToast("连麦成功")
                } else {
                    LuxToast.showToast("已成功与主播连麦")
                }
            }

            is LiveEvent.RTPPanelEvent -> {
                onRTPPanelEvent(event.action)
            }

            is LiveEvent.RTPHangupEvent -> {
                hangup()
            }

            is LiveEvent.VoiceLinkMicResultEvent -> {

                // A muted result moves to state 3 and an unmuted one to 2; both are still
                // "linked".
                val micOn: Boolean = !event.mute
                updateState(if (micOn) 2 else 3)

                updatePanelDialog(getRTPData())
                if (micOn) {
                    LuxToast.showToast("麦克风已开启")
                } else {
                    LuxToast.showToast("已闭麦，其他人不会听到你的声音")
                }

                rtpPartView?.updateMicStatus(micOn)

                // micOn is written into GameStatus for the RESTORE refresh. When no link status
                // exists yet, one is created holding only micOn.
                val gameStatus = acquire(GameStatus::class.java)
                if (gameStatus != null) {
                    if (gameStatus.avlinkStatus == null) {
                        gameStatus.avlinkStatus = RoomAVLinkStatus(micOn = micOn)
                    } else {
                        gameStatus.avlinkStatus?.let {
                            it.micOn = micOn
                        }
                    }
                }

            }

            is LiveEvent.SwitchMicEvent -> {
                // 切换麦克风
                LiveHelper.postEvent(LiveEvent.VoiceLinkMicEvent)
            }

            is LiveEvent.GameRestoreEvent -> {

                val scene = event.scene
                // Only the VOICE_LINK scene triggers a reload of the link from the server.
                if (scene == "VOICE_LINK") {// 恢复连麦
                    getLinkInfo(LiveRepository.instance.getLiveTypeEnum())
                }
            }

            is LiveEvent.RequestLayoutEvent -> {
                requestRtpPartLayout()
            }

        }

    }

    /**
     * Action 1 opens the panel, 2 shows the invite dialog, 3 dismisses it; other values are
     * ignored.
     */
    private fun onRTPPanelEvent(action: Int) {
        // 刷新弹窗
        when (action) {
            1 -> {
                showRTPPanelDialog()
            }
            2 -> {
                showRTPInviteDialog()
            }
            3 -> {
                rtpInviteDialog?.dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // A pending application is cancelled on the server. A linked state is not hung up here,
        // and the fields are reset directly, so GameStatus is not updated and no swipe event is
        // posted.
        if (linkState == LINK_STATE_APPLY) {
            LiveApi.cancelLinkRequest(linkId).subscribe()
        }

        rtpPartView = null

        rtpInviteDialog = null

        linkId = ""
        linkState = 0
        linkStartTime = 0
        linkOperatorByMyself = false
    }

    /**
     * Landscape makes the video link container fill the parent; portrait uses the same 16:9 box
     * below getTopMargin as VoiceLinkSuccessEvent. The link view is then re-placed.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
        val params = (getView(R.id.videoLinkContainer) as ConstraintLayout?)?.layoutParams as ConstraintLayout.LayoutParams
        if (!isVertical) {
            params.topMargin = 0
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        } else {
            params.topMargin = getTopMargin()
            params.width = LuxScreenUtil.getScreenWidth()
            params.height = params.width * 9 / 16

            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        }

        requestRtpPartLayout()
    }

    /**
     * 每次角度改变，需要动态去重置下 RTPPartView 的位置
     * 横屏：总在视频流左下方
     */
    private fun requestRtpPartLayout() {
        val layoutParams = rtpPartView?.layoutParams
        // Nothing happens unless the view exists and carries ConstraintLayout params.
        if (layoutParams !is ConstraintLayout.LayoutParams) return

        if (isVertical) {

            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

            layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET

            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID

            val upScoreColumnStatus = acquire(UpScoreColumnStatus::class.java)
            // Portrait anchors the view bottom-end. The bottom margin is 200dp while the up-score
            // column is visible, and 264dp otherwise or when no status is registered.
            layoutParams.bottomMargin = LuxScreenUtil.dp2px(if (upScoreColumnStatus != null && upScoreColumnStatus.visible == true) 200f else 264f)

            layoutParams.setMarginEnd(LuxScreenUtil.dp2px(6f))
        } else {

            // Landscape anchors the view bottom-start at 62dp. For the two environment names
            // checked, the start margin is 32dp + 7dp = 39dp instead of 7dp.
            val isOppo = EnvironmentService.getInstance().environmentName.let {
                return@let it != null && (it == "oppo" || it == "bx-oppo")
            }

            val marginStart =
                    if (isOppo) {
                        (LuxScreenUtil.dp2px(32f))
                    } else 0

            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID

            layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET

            layoutParams.bottomMargin = LuxScreenUtil.dp2px(62.0f)

            layoutParams.setMarginStart(marginStart + LuxScreenUtil.dp2px(7f))
        }

        // Reassigning the params makes the view apply the changed constraints.
        rtpPartView?.layoutParams = layoutParams

    }

    override fun onRoomExit(type: WhereType) {
        // The timer is disposed first so it cannot hang up during exit.
        timeoutControl?.apply {
            if (!isDisposed) {
                dispose()
            }
        }

        when {
            // Linked goes through hangup, which already sets state 0, so the later updateState(0)
            // returns early. Applying only cancels the request. State 0 sends nothing.
            linkState >= 2 -> {
                hangup()
            }
            linkState == LINK_STATE_APPLY -> {
                LiveApi.cancelLinkRequest(linkId).subscribe()
            }
            else -> {
                // nothing to do
            }
        }

        linkId = ""
        updateState(0)
        linkStartTime = 0
        linkOperatorByMyself = false
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {

        when (type) {

            RefreshType.RESTORE -> {

                // Rebuilds a link saved by onJoinSuccess or the mic result. linkState is set
                // directly to 2, so the later updateState(2) returns early, and updateState runs
                // fully only when the mic was off (3).
                val avlinkStatus = acquire(GameStatus::class.java)?.avlinkStatus
                if (avlinkStatus != null) {

                    linkId = avlinkStatus.linkId ?: ""
                    linkState = 2
                    linkStartTime = avlinkStatus.startTime ?: 0L

                    // Restored as the own link; no secret flag is passed.
                    updateRTPPartStatus(true, true, avlinkStatus.uid, avlinkStatus.avatar, avlinkStatus.avatarFrame)

                    rtpPartView?.resetLoadingState()

                    // 重置
                    postEvent(LiveEvent.RTPUserRequestSuccess(3))

                    updateState(if (avlinkStatus.micOn) 2 else 3)

                    updatePanelDialog(getRTPData())

                    rtpPartView?.updateMicStatus(avlinkStatus.micOn)
                }

            }

            RefreshType.SWITCH -> {
                val avAudioLink = acquire(V_AudioLink::class.java)
                // A switch clears the link only when a V_AudioLink exists and is not linking.
                // Without one, everything is kept.
                if (avAudioLink != null && !avAudioLink.isLinking) {

                    updateRTPPartStatus(false)

                    // 关闭弹窗
                    rtpInviteDialog?.dismiss()

                    linkId = ""
                    updateState(0)
                    linkStartTime = 0
                }
            }

            RefreshType.CLOSE, RefreshType.TURN -> {
                // Close and turn always clear the view, dialog and state, then post code 2.
                updateRTPPartStatus(false)

                // 关闭弹窗
                rtpInviteDialog?.dismiss()

                linkId = ""
                updateState(0)
                linkStartTime = 0

                postEvent(LiveEvent.RTPUserRequestSuccess(2))
            }

            else -> {
                // nothing todo
            }

        }

    }

    override fun onRoomReset(type: WhereType) {
        // Any reset type other than DEFAULT hides the link view and leaves the state as it is.
        if (type != WhereType.DEFAULT)
            updateRTPPartStatus(false)
    }

}
