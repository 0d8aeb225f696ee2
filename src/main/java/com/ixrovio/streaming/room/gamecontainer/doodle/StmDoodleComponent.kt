/*
 * Runs a live-room drawing game by reacting to room events and IM messages. A start event fetches
 * the channel, sets the driver's channel type and creates an RTS session. It then calls the start
 * or paid-switch API, stores the returned game info, joins the session, starts a countdown and
 * shows DoodleFragment. The game ends on a settle message or when the countdown passes zero. Each
 * path clears doodleGameInfo, flips isDoodleGaming through updateDoodleStatus and leaves the
 * session. Two sponsor counters, increasedPeople and tipPeople, use -1 to mean nothing counted
 * yet.
 */
package com.ixrovio.streaming.room.gamecontainer.doodle

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.DoodleGameMessage
import com.ixrovio.baselive.im.msg.DoodleSettleMessage
import com.ixrovio.baselive.im.msg.DoodleSponsorMessage
import com.ixrovio.baselive.im.msg.DoodleUpdateMessage
import com.ixrovio.baselive.im.msg.UpdateTopAudienceMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.DoodleChannel
import com.ixrovio.live.liveroom.common.data.bean.LiveHeadInfo
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.helper.LiveEmpiricHelper
import com.ixrovio.live.liveroom.gamecontainer.doodle.board.IIMChannel
import com.ixrovio.live.liveroom.gamecontainer.doodle.board.LiveRTSDriver
import com.ixrovio.live.liveroom.gamecontainer.doodle.board.OnRTSResultListener
import com.ixrovio.live.liveroom.headercontainer.toppanel.online.OnlineRefreshImpl
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.room.StmComponent
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ActivityUtils
import com.velvatra.mercury.library.whiteboard.RTSConference
import com.velvatra.mercury.library.whiteboard.RTSError
import com.velvatra.pattern.Setter
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class StmDoodleComponent : StmComponent() {

    /**
     * Kept so stopCountdown can dispose the running countdown before another one starts or the
     * game ends.
     */
    private var countDownSubscriber: SimpleSubscriber<Long>? = null
    /**
     * Created in initRTSSession, reused by joinRTSSession, and set to null by leaveRTSSession.
     */
    private var conference: RTSConference? = null
    /**
     * Lets leaveRTSSession leave and dissolve the session only once per game, however many end
     * paths call it.
     */
    private var isRTSInit = false
    /**
     * Changed only inside updateDoodleStatus; while true it blocks a new start dialog and makes
     * doodleGameInfo() ignore further API results.
     */
    internal var isDoodleGaming = false
    internal var doodleFragment: DoodleFragment? = null
    private var doodleGameDialog: DoodleStartDialog? = null
    /**
     * Holds the current game, including its answer; it must be non-null when
     * updateDoodleStatus(true) builds the fragment with !!.
     */
    internal var doodleGameInfo: DoodleGameMessage.DoodleGameInfo? = null
    /**
     * -1 means no sponsor counted yet; sponsor messages raise it, a game start or settle lowers
     * it, a clean event sets it to 0, and the start dialog receives it.
     */
    private var increasedPeople = -1
    /**
     * Sponsors counted since the start dialog was last opened; it is posted with each TipShowEvent
     * and reset to 0 when the dialog is shown.
     */
    private var tipPeople = -1

    //是否最小化
    internal var minimization = false

    /**
     * 过滤答案
     */
    private fun getEncodeMessage(content: String): String {
        //如果是画画间,需要过滤答案
        doodleGameInfo?.run {
            // Every occurrence of the answer is replaced by as many asterisks as it has
            // characters, so answer "cat" in "is it cat" becomes "is it ***".
            if (content.contains(answer)) {
                val length = answer.length
                val builder = StringBuilder()
                for (i in 0 until length) {
                    builder.append("*")
                }
                return content.replace(answer, builder.toString())
            }

        }
        // Returned unchanged when no game is running or the answer does not appear.
        return content
    }

    /**
     * 接受画画消息
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        // UI changes from these messages are posted to the main thread, while the sponsor counters
        // are updated on the calling thread.
        if (message is DoodleSponsorMessage) {
            doodleSponsor()
        } else if (message is DoodleUpdateMessage) {
            updateRightCount(message)
        } else if (message is DoodleSettleMessage) {
            doodleSettle(message)
        } else if (message is UpdateTopAudienceMessage) {
            runOnUiThread {
                doodleFragment?.updateOnlineCount(message.audienceCount.intOrZero())
            }

        }
    }

    /**
     * leaveRTSSession runs first because it returns early once isRTSInit is false, which this
     * method later sets.
     */
    override fun onDestroy() {
        super.onDestroy()
        leaveRTSSession()
        stopCountdown()
        doodleGameDialog?.dismiss()
        // Removes the listener that updateDoodleStatus(true) registered, in case the game never
        // reached its normal end.
        OnlineRefreshImpl.removeListener(onlineRefreshListener)
        doodleFragment = null
        doodleGameInfo = null
        isDoodleGaming = false
        isRTSInit = false
        doodleGameDialog = null
    }

    /**
     * 有人赞助时累加人数,并显示提示
     */
    private fun doodleSponsor() {
        // The -1 sentinel makes the first sponsor count as 1, so the sequence is -1 → 1 → 2 → 3.
        if (increasedPeople == -1) {
            increasedPeople = 1
        } else {
            increasedPeople += 1
        }
        if (tipPeople == -1) {
            tipPeople = 1
        } else {
            tipPeople += 1
        }
        // The tip shows how many sponsors arrived since the start dialog was last opened.
        postEvent(LiveEvent.TipShowEvent("DRAW", tipPeople))
    }

    /**
     * 更新答对数量
     */
    private fun updateRightCount(rightCount: DoodleUpdateMessage) {
        runOnUiThread {
            doodleFragment?.updateAnswerCount(rightCount.rightCount)
        }
    }

    /**
     * 收到结算消息
     */
    private fun doodleSettle(settleMessage: DoodleSettleMessage) {
        // Teardown runs only while a game is active; the countdown is still stopped and the settle
        // dialog still shown either way.
        if (isDoodleGaming) {
            doodleGameInfo = null
            updateDoodleStatus(false)
            leaveRTSSession()
            // The counter is lowered by one unless it still holds the -1 sentinel, so 2 becomes 1.
            if (increasedPeople != -1) {
                increasedPeople--
            }
        }
        // Stopping here keeps a stale countdown from later running the client-side end after the
        // server has settled.
        stopCountdown()

        runOnUiThread {
            // With no settle info there is nothing to show, so no dialog appears.
            if (null == settleMessage.settleInfo) {
                return@runOnUiThread
            }
            currentFragmentManager?.let {
                val settleDialog = DoodleSettleDialog.newInstance(settleMessage.settleInfo!!)
                settleDialog.setDismissListener(object : DoodleSettleDialog.DismissListeaner {
                    override fun dismiss() {
                        // Closing the settle dialog sets the observed show state to hidden.
                        observe(DoodleShowState::class.java)
                                .update(HiddenShowStateSetter)

                    }
                })
                settleDialog.show(it)
                // When the panel is minimized, the show state is forced to shown while the settle
                // dialog is up.
                if (minimization) {
                    observe(DoodleShowState::class.java)
                            .update(ShownShowStateSetter)

                }
            }
        }


    }

    /**
     * 接收直播间事件
     */
    override fun onReceiveEvent(event: LiveEvent) {
        // DoodleStart and DoodleSpendStart differ only in the spend flag they pass on; a
        // DoodleClickEvent action other than 1 or 2 is ignored.
        when (event) {
            is LiveEvent.DoodleStart -> {
                getDoodleChannel(false)
                doodleGameDialog?.dismiss()
            }
            is LiveEvent.DoodleSpendStart -> {
                getDoodleChannel(true)
                doodleGameDialog?.dismiss()
            }
            is LiveEvent.DoodleClickEvent -> {
                if (event.action == 2) {
                    doodleGameDialog?.dismiss()
                } else if (event.action == 1) {
                    showDoodleDialog()
                }
            }
            is LiveEvent.DoodleCleanIncreasePeople -> {
                // Resets to 0 rather than -1, so the next sponsor goes through the increment
                // branch: 0 → 1.
                toSponsorList()
                increasedPeople = 0
                doodleGameDialog?.updateIncreasedPeople(0)
            }
            is LiveEvent.EncodeMsgEvent -> {
                // Outgoing chat text is masked through getEncodeMessage before sending, so the
                // answer cannot be posted in clear.
                IMSdk.instance.sendTextMessage(event.replied, getEncodeMessage(event.content), event.repeat, false, event.msgType, event.emoticonId, event.bigImage)
                LiveEmpiricHelper.reportEmpiric(1, 1)
            }
        }
    }

    /**
     * 跳转到赞助列表
     */
    private fun toSponsorList() {
        ARouter.getInstance().build("/stream/sponsor")
                .withString("liveId", LiveRepository.instance.liveId)
                .navigation()
    }

    /**
     * 获取画画频道信息
     */
    private fun getDoodleChannel(spend: Boolean) {
        // The response body is never used; success and error both build the channel from
        // IIMChannel.getState(), so a failed request still starts the game.
        addToComposite(LiveApi.instance
                .getDoodleChannel()
                .subscribeWith(object : XxqResultSubscriber<DoodleChannel>() {
                    override fun onSuccesses(channelSwitch: DoodleChannel?) {
                        setChanel(DoodleChannel(IIMChannel.getState()), spend)
                    }

                    override fun reportError(reason: String) {
                        super.reportError(reason)
                        setChanel(DoodleChannel(IIMChannel.getState()), spend)
                        LogUtil.i("[LiveRoom][game] game error DRAW频道接口失败")
                    }
                }))

    }

    /**
     * 设置频道并开始游戏
     */
    private fun setChanel(channelSwitch: DoodleChannel, spend: Boolean) {
        // The channel type is set on the driver before the session is created, and the start APIs
        // read it back from the driver.
        LiveRTSDriver.getInstance().setChannelType(channelSwitch.channelSwitch)
        // Marks the session so that any later end path will leave and dissolve it.
        isRTSInit = true
        initRTSSession(Runnable {
            // Stops here when the screen is already destroyed, before any game API call is made.
            if (ActivityUtils.isActivityDestroyed(context)) {
                return@Runnable
            }
            // A paid start calls switchDoodleGameChannel without a loading indicator; a free start
            // calls startDoodleGame with one. Both pass their result to doodleGameInfo().
            if (spend) {
                //花费猪仔玩游戏
                addToComposite(StreamApi.switchDoodleGameChannel(LiveRepository.instance.liveId, LiveRTSDriver.getInstance().getChannelType())
                        .subscribeWith(object : XxqResultSubscriber<DoodleGameMessage.DoodleGameInfo>() {
                            override fun onSuccesses(model: DoodleGameMessage.DoodleGameInfo?) {
                                super.onSuccesses(model)
                                doodleGameInfo(model)
                            }
                        }))
            } else {
                addToComposite(StreamApi.startDoodleGame(LiveRepository.instance.liveId, LiveRTSDriver.getInstance().getChannelType())
                        .subscribeWith(object : XxqResultSubscriber<DoodleGameMessage.DoodleGameInfo>(showLoading = true) {
                            override fun onSuccesses(model: DoodleGameMessage.DoodleGameInfo?) {
                                super.onSuccesses(model)
                                doodleGameInfo(model)
                            }
                        }))
            }
        })

    }

    /**
     * 初始化RTS Session
     */
    private fun initRTSSession(b: Runnable) {
        // A new conference is built from the user id and the chat room id with
        // ConferenceDataCallback, and it overwrites the field.
        conference = RTSConference(LiveUserManager.getInstance().uid5, LiveRepository.instance.chatroomId, "", ConferenceDataCallback, "")
        // The runnable runs only on success and only while the activity is alive; on error the
        // user gets a toast and the game is not started.
        LiveRTSDriver.getInstance().createActiveSession(conference
                ?: return, object : OnRTSResultListener {
            override fun onSuccess(t: RTSConference) {
                if (ActivityUtils.isActivityDestroyed(context)) {
                    return
                }
                b.run()
            }

            override fun onError(error: RTSError) {
                ToastUtil.showToast("开始游戏失败，请重试")
                LogUtil.i("[LiveRoom][game] game error DRAWcreateAnchorSession")

            }
        })
    }

    /**
     * Added when the game panel opens and removed when the fragment is removed or the component is
     * destroyed; it pushes the shown audience count to the fragment.
     */
    internal val onlineRefreshListener: (LiveHeadInfo?) -> Unit = { liveHeadInfo: LiveHeadInfo? ->
        doodleFragment?.updateOnlineCount(liveHeadInfo?.displayedAudienceCount().intOrZero())
    }

    /**
     * 加入RTS Session
     */
    private fun joinRTSSession(b: Runnable? = null) {
        // Does nothing when no conference exists; doodleGameInfo() calls it without a runnable.
        conference?.let {
            LiveRTSDriver.getInstance().joinActiveSession(it, object : OnRTSResultListener {
                override fun onSuccess(t: RTSConference) {
                    if (ActivityUtils.isActivityDestroyed(context)) {
                        return
                    }
                    b?.run()
                }

                override fun onError(error: RTSError) {
                    // An error whose code equals IIMChannel.getCode() is treated like success and
                    // runs the runnable.
                    if (error.code == IIMChannel.getCode()) {
                        b?.run()
                    } else {
                        ToastUtil.showToast("开始游戏失败，请重试")
                        LogUtil.i("[LiveRoom][game] game error DRAWjoinAnchorSession")
                    }
                }

            })
        }
    }

    /**
     * 离开RTS Session
     */
    private fun leaveRTSSession() {
        // The flag is cleared before leaving, so settle, countdown end and destroy can all call
        // this and only the first call acts.
        if (!isRTSInit) {
            return
        }
        isRTSInit = false
        conference?.let {
            // The session is left and then dissolved, both without listeners, before the reference
            // is dropped.
            LiveRTSDriver.getInstance().leaveActiveSession(it, null)
            LiveRTSDriver.getInstance().dissolveActiveSession(it, null)
            conference = null
        }
    }

    private fun doodleGameInfo(gameInfo: DoodleGameMessage.DoodleGameInfo?) {
        // A second result, such as from a repeated start, is dropped while a game runs.
        if (isDoodleGaming) {
            return
        }
        // Stored before updateDoodleStatus(true) because fragment creation there reads it with !!.
        doodleGameInfo = gameInfo

        updateDoodleStatus(true)
        isRTSInit = true
        joinRTSSession()
        if (increasedPeople != -1) {
            increasedPeople--
        }
        doodleGameInfo?.run {
            // The countdown covers both phases, so readyDuration 10 and gameDuration 60 give 70
            // seconds; a null drawId becomes an empty string.
            startCountdown(readyDuration + gameDuration, drawId.orEmpty())
        }
    }

    /**
     * 显示画画游戏弹框
     */
    private fun showDoodleDialog() {
        //当前已经在游戏了（或者最小化）,暂时不支持开始新游戏
        if (isDoodleGaming) {
            // This also applies while the panel is minimized, because isDoodleGaming stays true
            // then.
            ToastUtil.showToast("游戏中暂不支持开始新游戏哦")
            return
        }
        currentFragmentManager?.let {
            // The dialog receives the current counter, which may still be -1; tipPeople resets
            // only when a fragment manager exists and the dialog is shown.
            doodleGameDialog = DoodleStartDialog.newInstance(increasedPeople)
            doodleGameDialog?.show(it)
            tipPeople = 0
        }
    }

    /**
     * 开启倒计时
     */
    private fun startCountdown(duration: Long, gameId: String) {
        // Emits 0 to duration+1, the first one immediately and then one per second, mapped to
        // remaining seconds; duration 70 gives 70, 69, …, 0, -1.
        val countDown = Flowable.intervalRange(0, duration + 2, 0, 1, TimeUnit.SECONDS)
                .map {
                    duration - it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(success: Boolean, remain: Long) {
                        // The final -1 arrives only if no settle message stopped the countdown
                        // first, and it ends the game on the client.
                        if (remain < 0) {
                            if (isDoodleGaming) {
                                //画画游戏自动结束了,暂停倒计时
                                //如果服务端没有结算消息，那么客户端自动结束
                                doodleGameInfo = null
                                updateDoodleStatus(false)
                                leaveRTSSession()
                                stopCountdown()
                                // The detail request is subscribed without handlers, so its result
                                // and any error are ignored.
                                LiveApi.instance.getDrawDetail(gameId).subscribe()
                            }
                        } else {
                            doodleFragment?.updateCountDown(remain)
                        }
                    }
                })
        // Also added to the composite, so disposing the component stops the countdown.
        countDownSubscriber = countDown
        addToComposite(countDown)
    }


    /**
     * 停止倒计时
     */
    private fun stopCountdown() {
        // Does nothing when no countdown is running.
        countDownSubscriber?.dispose()
        countDownSubscriber = null
    }

    /**
     * 改变画画游戏状态（进行中）
     */
    private fun updateDoodleStatus(status: Boolean) {
        // Repeated calls with the same status return here, so no second layout request or fragment
        // change happens.
        if (isDoodleGaming == status) {
            return
        }
        isDoodleGaming = status
        //是否游戏中
        if (status) {
            // GameStatus is shared through acquire/provide; the first start creates it, and an end
            // only updates it if it already exists.
            val gameStatus = acquire(GameStatus::class.java)
            if (null == gameStatus) {
                provide(GameStatus(isDoodleGaming = true))
            } else {
                gameStatus.isDoodleGaming = true
            }
        } else {
            val gameStatus = acquire(GameStatus::class.java)
            gameStatus?.isDoodleGaming = false
        }
        postEvent(LiveEvent.RequestLayoutEvent)
        // The block reads isDoodleGaming when it runs rather than the status argument, so the
        // latest state wins if the flag flips again first.
        runOnUiThread {
            currentFragmentManager?.let {
                if (isDoodleGaming) {
                    // commitAllowingStateLoss lets the swap go through even after the activity has
                    // saved its state.
                    doodleFragment = DoodleFragment.newInstance(doodleGameInfo!!)
                    it.beginTransaction()
                            .setCustomAnimations(R.anim.stm_top_in, R.anim.stm_top_out)
                            .replace(R.id.fl_doodle, doodleFragment!!)
                            .commitAllowingStateLoss()
                    // The callback's flag is stored as minimization, and its negation becomes the
                    // show state and the panel-visible event.
                    doodleFragment?.setVisibilityCallback {
                        postEvent(LiveEvent.GamePanelShowEvent(!it))
                        minimization = it
                        provide(DoodleShowState(!it))
                        observe(DoodleShowState::class.java)
                                .update(object : Setter<DoodleShowState> {
                                    override fun set(state: DoodleShowState?): DoodleShowState {
                                        return DoodleShowState(!it)
                                    }
                                })
                    }

                    // refresh() fills the online count right away instead of waiting for the next
                    // update.
                    OnlineRefreshImpl.addListener(onlineRefreshListener)
                    OnlineRefreshImpl.refresh()
                    //展示游戏面板
                    provide(DoodleShowState(true))
                    observe(DoodleShowState::class.java)
                            .update(VisibleShowStateSetter)
                    postEvent(LiveEvent.GamePanelShowEvent(true))
                    LogUtil.i("[LiveRoom][game] game start DRAW")
                } else {
                    // Only an existing fragment is removed, so ending a game that never showed one
                    // posts no panel event.
                    if (doodleFragment != null) {
                        postEvent(LiveEvent.GamePanelShowEvent(false))
                        it.beginTransaction()
                                .remove(doodleFragment!!)
                                .commitAllowingStateLoss()
                        doodleFragment = null
                        OnlineRefreshImpl.removeListener(onlineRefreshListener)
                        LogUtil.i("[LiveRoom][game] game end DRAW")
                    }
                }

            }
        }
    }
}
