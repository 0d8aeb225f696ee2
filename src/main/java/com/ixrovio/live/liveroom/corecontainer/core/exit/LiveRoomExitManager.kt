/*
 * Gates leaving a live room behind a chain of checks, each of which can show a confirmation or
 * retention dialog instead of letting the user leave at once. Every check takes the caller's exit
 * action as `function`, and returns true when it has taken over the exit, either by calling
 * `function` itself or by wiring it to a dialog button; false lets the caller move on. Several
 * checks read shared state from `Provider` and `LivePreference`. `recordEnter` stores the room
 * entry time and counts rooms opened, and `recordExit` adds the session length to a per-day watch
 * duration. The detain and anchor checks then compare against those values, so `recordEnter` has
 * to run before them. `refreshInspireRetainInfo` replaces the config that `checkInspireRetain`
 * reads.
 */
package com.ixrovio.live.liveroom.corecontainer.core.exit

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.bean.TimeBoxData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.utils.getOrProvide
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.common.entity.BarrierPKMyInfo
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.entity.MicStatus
import com.ixrovio.live.liveroom.common.entity.XboxGameMultiLinkData
import com.ixrovio.live.liveroom.corecontainer.core.exit.inspireretain.InspireRetainConfig
import com.ixrovio.live.liveroom.corecontainer.core.exit.inspireretain.RetainListPanel
import com.ixrovio.live.liveroom.pendantcontainer.box.dialog.TimeBoxDetentionDialog
import com.ixrovio.live.utils.TimeConvertUtil
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.abtestservice.AbTestManager
import com.velvatra.accountservice.AccountService
import com.velvatra.configservice.ConfigService
import com.velvatra.liveservice.LiveService
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.tracker.YppTracker
import com.velvatra.util.log.LogUtil

object LiveRoomExitManager {

    /**
     * Room ids already counted while this object lives, so `recordEnter` raises the opened-room
     * count only once per room id, however often the same room is entered.
     */
    private val enteredRoomIds = HashSet<String>()

    /**
     * Passed to `RetainListPanel.setFilter` only when `checkInspireRetain` runs with
     * `isFromLiveRoom` false; nothing in this object assigns them.
     */
    var retainFrom: String? = null
    var retainTag: String? = null

    /**
     * 退出直播间前的逻辑统一拦截
     *
     * @return 是否拦截
     */
    fun checkMicStatus(
        context: Context,
        isFromBackPress: Boolean,
        function: () -> Unit
    ): Boolean {
        // With no `MicStatus` provided, no branch runs and the method returns false.
        val micStatus = Provider.acquire(MicStatus::class.java)
        var result = false
        micStatus?.let {
            when {
                // `online` is tested before `inQueue`, so when both are true the mic-sequence
                // panel event is posted and no dialog appears. `function` is not called in this
                // branch, so the user stays in the room.
                it.online -> {
                    LiveHelper.postEvent(
                        LiveEvent.MicSequencePanelEvent(3)
                    )
                    result = true
                }
                it.inQueue -> {
                    // Only the positive button runs `function`; the negative button has no
                    // listener, so cancelling leaves the user in the room.
                    LuxAlertDialog.Builder(context)
                        .setMessage("你当前正在麦序上，是否确认离开？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认") { _, _ ->
                            function()
                        }.show()
                    result = true
                }
            }
        }
        return result
    }

    fun checkMultiLinkMyInfo(
        context: Context,
        isFromBackPress: Boolean,
        function: () -> Unit
    ): Boolean {
        val myInfo = Provider.acquire(LinkMultiModel::class.java)
        val xboxMyInfo = Provider.acquire(XboxGameMultiLinkData::class.java)
        // A missing xbox link model counts as not linking; `let` carries that flag into the
        // condition and the return value.
        xboxMyInfo?.isLinkingOnly().booleanOrFalse().let {
            // The dialog is shown when the user holds a multi-link seat and is not the anchor, or
            // when the xbox link is linking-only.
            return if ((myInfo?.myselfOnSeat().booleanOrFalse() && !LiveRepository.getInstance().isSelfAnchor) || it) {
                LuxAlertDialog.Builder(context)
                    .setMessage("当前正在麦上，离开直播间会下麦。确定要离开吗？")
                    .setPositiveButton("确定") { _, _ ->
                        val multiLinkId = myInfo?.multiLinkId.stringOrEmpty()
                        // With a link id, the request is sent and `function` runs right after it
                        // is sent, so the exit does not wait for the reply. The toast and the seat
                        // reset happen later, only on success.
                        if (multiLinkId.isNotEmpty()) {
                            LiveApiNew.fetchMultiLinkInfo(multiLinkId)
                                .subscribeWith(object : XxqResultSubscriber<Boolean>(showToast = true) {
                                    override fun onSuccesses(t: Boolean?) {
                                        super.onSuccesses(t)
                                        LuxToast.show("已退出多人连麦")
                                        myInfo?.myselfSeat()?.unSeatReset()
                                    }
                                })
                        } else {
                            // With no link id, only the linking-only xbox case posts a stop event;
                            // the exit still goes ahead below.
                            if (it) {
                                LiveHelper.postEvent(LiveEvent.LiveXBoxGameMultiLinkStopEvent())
                            }

                            LogUtil.debug("[LiveRoomExitManager][exitMultiLink] multiLinkId is empty")
                        }
                        function()
                    }
                    .setNegativeButton("取消", null)
                    .show()
                true
            } else {
                false
            }
        }
    }

    /**
     * 多人游戏退出状态判断
     */
    fun checkGameStatus(
        context: Context,
        isFromBackPress: Boolean,
        function: () -> Unit,
        stopCallback: () -> Unit
    ): Boolean {
        // The branches are tested in order and the first match wins: xbox player who is not the
        // anchor, voice link, adventure game, then anchor xbox link.
        val gameStatus = Provider.acquire(GameStatus::class.java)
        return when {
            //    荒野的玩家
            Provider.acquire(XboxGameMultiLinkData::class.java)?.isPlayer.booleanOrFalse() && !LiveRepository.getInstance().isSelfAnchor -> {
                YppTracker.track("", "PageId-AEABHC2H", mapOf("userType" to "1"))
                LuxAlertDialog.Builder(context)
                    .setMessage("离开当前直播间会结束游戏，确定要离开？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ ->
                        YppTracker.track(
                            "ElementId-2A29EBF2",
                            "PageId-AEABHC2H", mapOf("userType" to "1")
                        )
                        // `getOrProvide` falls back to a new default model, so a missing model
                        // reads as not gaming. `stopCallback` then runs only while a game is in
                        // progress, and always before the exit.
                        if (getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData()).isGaming) {
                            stopCallback()
                        }
                        function()
                    }
                    .show()
                true
            }
            //    语音连线的情况下
            gameStatus?.isRTPLinking == true -> {
                // Floating playback needs both audio enabled and the overlay permission.
                val isHavePermission =
                    LiveService.getInstance().isAudioEnabled && Settings.canDrawOverlays(
                        context
                    )
                // On a back press with floating playback possible, the dialog only informs the
                // user and has a single button that exits. Otherwise the user must confirm, and
                // the voice link end event is posted before the exit.
                val isBack2Float = isFromBackPress && isHavePermission
                when {
                  // 返回键退出且支持悬浮窗播放
                  isBack2Float -> {
                      LuxAlertDialog.Builder(context)
                          .setMessage("当前正在连麦，小窗后离开直播间将会自动结束连麦哦")
                          .setPositiveButton("知道了") { _, _ ->
                              function()
                          }.show()
                    }
                    else -> {
                        LuxAlertDialog.Builder(context).setMessage("确认结束连麦？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton(
                                "确认"
                            ) { _, _ ->
                                LiveHelper.postEvent(LiveEvent.VoiceLinkEndEvent(1))
                                function()
                            }.show()

                    }
                }
                true
            }

            gameStatus?.isAdventureGaming == true -> {
                LuxAlertDialog.Builder(context).setMessage("确认离开游戏？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton(
                        "确认"
                    ) { _, _ ->
                        function()
                    }.show()
                true
            }

            gameStatus?.anchorLinkXboxGaming == true -> {
                LuxAlertDialog.Builder(context)
                    .setMessage("当前在互动玩法中，离开直播间后将自动退出互动玩法，确认要离开吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ ->
                        val avData = Provider.acquire(AVLinkData::class.java)
                        // Sends `checkFaceVerify` with the current AV link's `faceId` (null if no
                        // AV data) and ignores the result. `function` runs without waiting for it.
                        LiveApiNew.checkFaceVerify(
                            avData?.faceId,
                        ).subscribe(object : XxqResultSubscriber<Boolean>(showToast = true) {
                        })
                        function()
                    }.show()
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * 免费宝箱退出状态判断
     */
    fun checkTimeBoxDetain(
        fragmentManager: FragmentManager?,
        isFromBackPress: Boolean,
        function: () -> Unit
    ): Boolean {
        // No time-box dialog while `carryAccompany` is true.
        if (LiveRepository.getInstance().carryAccompany == true) return false
        val timeBoxData = Provider.acquire(TimeBoxData::class.java)
        var result = false
        timeBoxData?.let {
            // A missing untaken count reads as 0, which fails the `unTakenNum > 0` test.
            val unTakenNum = it.unTakenNum.intOrZero()
            val hasTimeBoxDetain = LivePreference.getInstance().hasTimeBoxDetain()
            // 重新判断是否为新用户
            val isNewUser = it.newUser.booleanOrFalse()
            // 没有领取过 && 还有未领取的 && 没有展示过对应弹窗 && 是返回键触发退出
            if (isNewUser && unTakenNum > 0 && !hasTimeBoxDetain && isFromBackPress) {
                // The preference flag is set right after the dialog is shown, so later back
                // presses return false. Example: new user, 2 untaken boxes, flag unset, back
                // press: dialog with 2 and flag set; the next back press returns false.
                showTimeBoxDetentionDialog(fragmentManager, unTakenNum, function)
                LivePreference.getInstance().change2DetainHasShown()
                result = true
            }
        }
        return result
    }

    fun showTimeBoxDetentionDialog(
        fragmentManager: FragmentManager?,
        timeBoxNum: Int,
        function: () -> Unit
    ) {
        // Nothing is shown when `fragmentManager` is null.
        fragmentManager?.let {
            val timeBoxDetentionDialog = TimeBoxDetentionDialog.newInstance(timeBoxNum)
            // Accepting posts the box-collect event and does not exit; only rejecting runs
            // `function`.
            timeBoxDetentionDialog.setAcceptBlock {
                LiveHelper.postEvent(LiveEvent.DoricEvent("TimeBoxGetBoxEvent"))
                LiveTraceUtil.reportSimpleS()
            }
            timeBoxDetentionDialog.setRejectBlock {
                LiveTraceUtil.reportSimpleU()
                function()
            }
            LiveTraceUtil.reportSimpleT()
            timeBoxDetentionDialog.show(it)
        }
    }

    fun checkBarrierPKMyInfo(context: Context, isFromBackPress: Boolean, function: () -> Unit): Boolean {
        val barrierPKMyInfo = Provider.acquire(BarrierPKMyInfo::class.java)
        // When `BarrierPKMyInfo` exists, every branch ends in `return true`, whether it shows a
        // dialog or exits at once; false comes only when the info is absent.
        barrierPKMyInfo?.let {
            when {
                // On a seat before the game starts, confirming posts `VideoMuteEvent(false)` and
                // `DownSeatEvent(0)` before exiting.
                it.isSeatBusy() && !it.isGameStarted() -> {
                    LuxAlertDialog.Builder(context)
                            .setMessage("当前正在麦上，离开直播间会下麦，是否确定离开")
                            .setPositiveButton("确定") { _, _ ->
                                LiveHelper.postEvent(LiveEvent.VideoMuteEvent(false))
                                LiveHelper.postEvent(LiveEvent.DownSeatEvent(0))
                                function()
                            }
                            .setNegativeButton("取消", null)
                            .show()
                }

                it.isSeatBusy() && it.isGameStarted() -> {
                    LuxAlertDialog.Builder(context)
                            .setMessage("正在游戏，是否确定退出直播间")
                            .setPositiveButton("确定") { _, _ ->
                                LiveHelper.postEvent(LiveEvent.VideoMuteEvent(false))
                                // During a game, confirming removes the shared `BarrierPKMyInfo`
                                // and stops the room's video playback before exiting.
                                Provider.remove(BarrierPKMyInfo::class.java)
                                IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)
                                        ?.stopPlayback()
                                function()
                            }
                            .setNegativeButton("取消", null)
                            .show()
                }

                else -> {
                    function()
                }
            }
            return true
        }

        return false
    }


    fun checkSupportFloatPlay(context: Context, isFromBackPress: Boolean, function: () -> Unit): Boolean {
        // `and` evaluates both operands. When both hold, the exit runs at once and the caller is
        // told the exit was handled.
        val isHavePermission = Settings.canDrawOverlays(context) and LiveService.getInstance().isAudioEnabled
        LogUtil.info("LiveRoomExitManager, checkSupportFloatPlay $isHavePermission")
        val result = isHavePermission
        if (result) {
            function()
        }
        return result
    }

    fun checkDetainThreeDialog(context: Context, isFromBackPress: Boolean, function: () -> Unit): Boolean {
        if (LiveRepository.getInstance().carryAccompany == true) return false
        // Needs the `RoomExitEnvInfo` that `recordEnter` provides; without it no dialog is shown.
        val exitInfo = Provider.acquire(RoomExitEnvInfo::class.java) ?: return false
        val currentTime = System.currentTimeMillis()

        // 如果5日内展示过挽留弹窗 则不展示
        if (currentTime - LivePreference.getInstance().getDetainDialogShownTime() < (432000000L)) {
            LogUtil.info("LiveRoomExitManager, checkDetainThreeDialog 5日内展示过挽留弹窗")
            return false
        }

        // The dialog is offered only when the watch time has not passed 60 s, by this session
        // alone or by today's running total.
        if (isDayTimeMatch(currentTime, exitInfo.lastEnterTime)) {
            LogUtil.info("LiveRoomExitManager, checkDetainThreeDialog 单日累计时长超过60s")
            return false
        }

        // The shown time is stored before the activity cast, so the 5-day window starts, and true
        // is returned, even when `context` is not a `FragmentActivity`.
        LivePreference.getInstance().setDetainDialogShownTime(currentTime)

        (context as? FragmentActivity)?.let {
            LogUtil.info("LiveRoomExitManager, dialog show")
            DetainJudgeDialog.newInstance(object : DetainJudgeDialog.OnChoiceListener {
                override fun onExit() {
                    function()
                }

                override fun onStay() {
                    // Staying asks for more recommendations and does not exit.
                    LiveHelper.postEvent(LiveEvent.RecommendMoreEvent(true, true))
                }
            }).show(it.supportFragmentManager)
        }

        return true
    }

    /**
     * True when this session alone passes 60000 ms, or when the last exit fell on the same day as
     * now and the stored daily duration plus this session passes 60000 ms. Example: entered 40 s
     * ago with 30 s already stored for today gives 70000, so true; if the last exit was on a
     * previous day, 40 s gives false.
     */
    fun isDayTimeMatch(currentTime: Long, lastEnterTime: Long): Boolean {
        val dv = currentTime - lastEnterTime
        LogUtil.info("LiveRoomExitManager isDayTimeMatch val = $dv")
        if (currentTime - lastEnterTime > 60000L) {
            return true
        } else if (TimeConvertUtil
                .isSameDay(currentTime, LivePreference.getInstance().getLastExitTime())
        ) {
            val diff = LivePreference.getInstance().getDayWatchDuration() + currentTime - lastEnterTime
            LogUtil.info("LiveRoomExitManager isDayTimeMatch diff $diff")
            return diff > 60000L
        }
        return false
    }

    /**
     * 激励挽留
     */
    var inspireRetainConfig: InspireRetainConfig = InspireRetainConfig("exp", 300)

    @SuppressLint("CheckResult")
    fun refreshInspireRetainInfo() {
        // Only a non-null success result replaces the config; otherwise the previous value stays.
        LiveApiNew.fetchInspireRetainConfig()
            .subscribeWith(object : XxqResultSubscriber<InspireRetainConfig>(){
                override fun onSuccesses(t: InspireRetainConfig?) {
                    super.onSuccesses(t)
                    if (t != null) {
                        inspireRetainConfig = t
                    }
                }
            })
    }

    fun checkInspireRetain(fragmentManager: FragmentManager?, isFromBackPress: Boolean, isFromLiveRoom: Boolean, function: () -> Unit): Boolean {
        if (inspireRetainConfig.testGroup != "exp") {
            LogUtil.info("LiveRoomExitManager, checkInspireRetain, 非实验组")
            return false
        }
        // If the stored open time falls on today, the opened-room count is reset to 0 and no panel
        // is shown.
        if (TimeConvertUtil.isSameDay(LivePreference.getInstance().getInspireRetainOpenTime(), System.currentTimeMillis())) {
            // 今日的挽留弹窗已弹出过
            LivePreference.getInstance().setOpenedLiveRoomCount(0)
            LogUtil.info("LiveRoomExitManager, checkInspireRetain, 激励弹窗，今日已打开过")
            return false
        }
        val openedLiveRoomCount = LivePreference.getInstance().getOpenedLiveRoomCount()
        // Example: a count of 3 from `recordEnter` against a limit of 3 returns false; a count of
        // 2 passes.
        if (openedLiveRoomCount >= inspireRetainConfig.viewLiveRoomLimitCount) {
            LogUtil.info("LiveRoomExitManager, checkInspireRetain, 直播间个数超, $openedLiveRoomCount")
            return false
        }
        fragmentManager?.let {
            LogUtil.info("LiveRoomExitManager, checkInspireRetain, show RetainListPanel")
            val retainDialog = RetainListPanel.newInstance(isFromLiveRoom, object: RetainListPanel.OnInspireRetainClickListener {
                override fun onExit() {
                    function()
                }
            })
            // The from/tag filter applies only when the panel is opened from outside the live
            // room.
            if (!isFromLiveRoom) {
                retainDialog.setFilter(retainFrom, retainTag)
            }
            retainDialog.show(it)
        }
        return true
    }

    /**
     * Each entry replaces the provided `RoomExitEnvInfo`, so `lastEnterTime` always refers to the
     * latest entry.
     */
    fun recordEnter() {
        Provider.provide(
            RoomExitEnvInfo(
                lastEnterTime = System.currentTimeMillis()
            )
        )
        enteredRoomIds.run {
            if (!contains(LiveRepository.getInstance().liveRoomId)) {
                add(LiveRepository.getInstance().liveRoomId)
                LivePreference.getInstance().setOpenedLiveRoomCount(LivePreference.getInstance().getOpenedLiveRoomCount() + 1)
            }
        }
        LogUtil.info("LiveRoomExitManager, enter")
    }

    /**
     * Without a prior `recordEnter`, nothing is recorded. On the same day as the last exit, the
     * session adds to the daily duration; on a new day, the duration restarts at this session and
     * the recommended anchor list is cleared. Example: 30000 stored, session of 20000 on the same
     * day gives 50000.
     */
    fun recordExit() {
        val result = Provider.acquire(RoomExitEnvInfo::class.java)

        result?.let {
            LogUtil.info("LiveRoomExitManager, exit")
            val currentTime = System.currentTimeMillis()
            if (TimeConvertUtil
                    .isSameDay(currentTime, LivePreference.getInstance().getLastExitTime())) {
                val acc = LivePreference.getInstance().getDayWatchDuration() + currentTime - result.lastEnterTime
                LivePreference.getInstance().setLastExitTime(currentTime)
                LivePreference.getInstance().setDayWatchDuration(acc)
            } else {
                LivePreference.getInstance().setLastExitTime(currentTime)
                LivePreference.getInstance().setDayWatchDuration(currentTime - result.lastEnterTime)
                it.recommendAnchorList.clear()
            }
        }
    }

    fun checkAnchorDetain(
        fragmentManager: FragmentManager?,
        isFromBackPress: Boolean,
        function: () -> Unit
    ): Boolean {
        // Only the "exp2" group of this test sees the anchor detain dialog.
        val tag = AbTestManager.getInstance().getTestGroup("MVP_video_carry_on")
        if (tag != "exp2") {
            LogUtil.info("LiveRoomExitManager, checkAnchorDetain, 非实验组, key: $tag")
            return false
        }
        val currentTime = System.currentTimeMillis()
        // The daily count restarts at 0 when the last show was not today. Example: limit 1 (the
        // default) and one show today gives `pDay` 1 ≥ 1, so false.
        val pCount = ConfigService.getInstance().getInt("live_anchor_detain_count", 1)
        val pDay = if (TimeConvertUtil
            .isSameDay(currentTime, LivePreference.getInstance().getAnchorDetainShownTime())) {
            LivePreference.getInstance().getAnchorDetainShownCount()
        } else {
            0
        }
        if (pDay >= pCount) {
            LogUtil.info("LiveRoomExitManager, checkAnchorDetain, 已经展示了 $pDay 次")
            return false
        }
        val pTime = ConfigService.getInstance().getInt("live_anchor_detain_time", 60000)
        val pFollowing = LiveRepository.getInstance().isFollowingAnchor()
        val exitInfo = Provider.acquire(RoomExitEnvInfo::class.java)
        // With no `RoomExitEnvInfo`, `lastEnterTime` becomes now, so the elapsed time is 0 and the
        // time test passes only if `pTime` ≤ 0.
        val lastEnterTime = exitInfo?.lastEnterTime ?: currentTime
        val timeMatch = currentTime - lastEnterTime >= pTime
        return if (!pFollowing && timeMatch) {
            LogUtil.info("LiveRoomExitManager, checkAnchorDetain, 准备展示 挽留弹窗")
            fragmentManager?.let {
                AnchorDetainDialog.newInstance(object : AnchorDetainDialog.OnChoiceListener {
                    @SuppressLint("CheckResult")
                    override fun onFollow() {
                        LogUtil.info("LiveRoomExitManager, checkAnchorDetain, 挽留弹窗, 关注并退出")

                        // The follow request is sent only when logged in, and its result is not
                        // observed; `function` runs right away in both cases.
                        if (AccountService.getInstance().isLoggedIn) {
                            val anchorUid = LiveRepository.getInstance().anchorUid
                            val liveId = LiveRepository.getInstance().liveRoomId
                            LiveApi.followUserFromRoom(anchorUid, liveId, 302)
                                .subscribe()
                        }

                        function()
                    }

                    override fun onExit() {
                        function()
                    }
                }).show(it)
                // The count and time are saved only when a fragment manager exists, after the
                // dialog is shown.
                LivePreference.getInstance().setAnchorDetainShownCount(pDay + 1)
                LivePreference.getInstance().setAnchorDetainShownTime(currentTime)
            }
            true
        } else {
            LogUtil.info("LiveRoomExitManager, checkAnchorDetain, follow: $pFollowing, timeMatch: $timeMatch")
            LogUtil.info("LiveRoomExitManager, checkAnchorDetain, $currentTime, $lastEnterTime, $pTime")
            false
        }
    }
}
