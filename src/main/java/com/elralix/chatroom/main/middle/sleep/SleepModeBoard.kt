/*
 * Drives the two-seat sleep-together panel of a chat room. It shows the avatar, nickname and mic
 * icon of the first two seats, runs a one-second elapsed-time counter while sleep mode is on, and
 * keeps the white noise icon and looping audio in step with the room. setup inflates the layout
 * and maps the seat views. onCreate then fills the seats and asks the server whether a session is
 * already running, so the counter can resume from restoreSleepTime. After that, board messages for
 * invite, start, finish and white-noise change update the shared SleepModel and WhiteNoiseSelect
 * state in the container, the audio channel and the panel views. sleepTime is recomputed on every
 * tick and exposed to other boards through SleepTimeInterface.
 */
package com.elralix.chatroom.main.middle.sleep

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.api.ChatRoomCommandApi
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.entity.CRoomSeatModel
import com.elralix.chatroom.entity.SweetSleepModel
import com.elralix.chatroom.entity.WhiteNoiseEntity
import com.elralix.chatroom.im.attachment.FinishSleepAttachment
import com.elralix.chatroom.im.attachment.InviteSleepAttachment
import com.elralix.chatroom.im.attachment.WhiteNoiseAttachment
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.loadRoundImage
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.BoardMessage.MSG_FINISH_SLEEP
import com.elralix.chatroom.main.BoardMessage.MSG_SHOW_INVITE_SLEEP
import com.elralix.chatroom.main.BoardMessage.MSG_START_SLEEP
import com.elralix.chatroom.main.BoardMessage.MSG_WHITE_NOISE_CHANGE
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.MicStatus
import com.elralix.chatroom.main.SleepModel
import com.elralix.chatroom.main.WhiteNoiseSelect
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.getCurrentAccId
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.getDriver
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.getRoomCreateModel
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.main.getRoomId3
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.getSeatConfigs2
import com.elralix.chatroom.main.middle.sleep.noise.WhiteNoiseDialog
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.util.FormatUtils
import com.elralix.chatroom.util.NewDialogUtil
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.dpToPx
import com.velvatra.pattern.Container
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.base.ScreenUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import com.elralix.chatroom.main.getAudioChannel2

class SleepModeBoard(container: Container) : ChatRoomBoard(container) {
    /**
     * Lateinit and assigned only in setup, so every method that touches a view needs setup to have
     * run first.
     */
    private lateinit var rootView: View
    /**
     * Subscription of the running one-second counter. startTimer disposes the previous one before
     * replacing it, so only one counter ticks at a time. It is also disposed on MSG_FINISH_SLEEP
     * and in onDestroy.
     */
    private var disposable: Disposable? = null

    // Seconds already slept before this board was (re)created, restored from the room info
    var restoreSleepTime = 0L
    /**
     * Kept so that showSleepInviteDialog can skip opening a second invite while one is already
     * showing.
     */
    private var receiveInviteSleepDialog: ReceiveInviteSleepDialog? = null
    /**
     * Playing animation, created lazily once and shared by the restore path and the
     * white-noise-change path.
     */
    private var apngDrawable: APNGDrawable? = null

    /**
     * The three maps are keyed by seatIndex from the first two seat configs and filled in
     * loadSeatConfigs. updateAllSeats looks up by the room seat's seatIndex, so a seat whose index
     * matches neither key gets no view updates.
     */
    private val avatarMap = HashMap<String, ImageView>()
    private val nicknameMap = HashMap<String, TextView>()
    private val micMap = HashMap<String, ImageView>()

    /**
     * The white noise dialog currently opened from this board. In MSG_WHITE_NOISE_CHANGE, whether
     * its dialog exists decides if playback is driven here.
     */
    private var whiteNoiseDialog: WhiteNoiseDialog? = null
    /**
     * Total elapsed seconds, equal to the tick count plus restoreSleepTime, written on each tick.
     * It is read by the quit tracking event and by SleepTimeInterface.
     */
    var sleepTime = 0L

    /**
     * Inflates the panel into root, sets the timer font, publishes SleepTimeInterface to the
     * container, then maps the seat views. loadSeatConfigs reads rootView, so it must follow
     * inflation.
     */
    override fun setup(root: ViewGroup) {
        rootView = LayoutInflater.from(context).inflate(R.layout.chatroom_intimate_sleep, root, true)
        val tvSleepTime: TextView = rootView.findViewById(R.id.tvSleepTime)
        tvSleepTime.typeface = Typeface.createFromAsset(context.assets, "fonts/gilroy-regular.otf")
        provide(SleepTimeInterface())
        loadSeatConfigs()
        initListener()
    }

    /**
     * Wires the two panel buttons. The sound entry drops rapid repeat taps before fetching the
     * noise list. The quit entry asks for confirmation first.
     */
    private fun initListener() {
        rootView.findViewById<LinearLayout>(R.id.llSetSound).setOnClickListener {
            if (FastClickLimitUtil.isFastClick()) {
                return@setOnClickListener
            }
            showWhiteNoise()
        }

        rootView.findViewById<TextView>(R.id.tvQuitSleep).setOnClickListener {
            NewDialogUtil.showConfirmDialog(context, "确定结束连睡模式吗?", "确定", "取消",
                object : NewDialogUtil.DialogCallback {
                    override fun onClick(dialog: Dialog?, action: NewDialogUtil.DialogAction?) {
                        if (action == NewDialogUtil.DialogAction.POSITIVE) {
                            dialog?.dismiss()
                            // On confirmation, the room id and the current sleepTime in seconds
                            // are tracked and a cancel request is sent. The subscriber ignores the
                            // response, so the panel is torn down only when MSG_FINISH_SLEEP
                            // arrives.
                            val map = HashMap<String, String>()
                            map["roomId"] = ChatRoomDriver.getInstance()?.getRoomId2() ?: ""
                            map["time"] = sleepTime.toString()
                            YppTracker.trackEvent(
                                "ElementId-3CD25C9E",
                                "PageId-58F7722D",
                                map
                            )
                            register(ChatRoomApi.cancelRoomRequest(getRoomId3())
                                .subscribeWith(object : ApiSubscriber<Any>() {}))
                        } else {
                            dialog?.dismiss()
                        }
                    }

                })
        }
    }

    /**
     * Only the first two seat configs are used: index 0 binds the left views and index 1 binds the
     * right ones. Further configs are ignored. A null config list leaves the maps empty, so seat
     * updates then draw nothing.
     */
    private fun loadSeatConfigs() {
        getSeatConfigs2()?.forEachIndexed { index, seatConfig ->
            if (index < 2) {
                when (index) {
                    0 -> {
                        avatarMap[seatConfig.seatIndex ?: ""] = rootView.findViewById(R.id.ivAvatarLeft)
                        nicknameMap[seatConfig.seatIndex ?: ""] = rootView.findViewById(R.id.tvNicknameLeft)
                        micMap[seatConfig.seatIndex ?: ""] = rootView.findViewById(R.id.ivMicLeft)
                    }

                    1 -> {
                        avatarMap[seatConfig.seatIndex ?: ""] = rootView.findViewById(R.id.ivAvatarRight)
                        nicknameMap[seatConfig.seatIndex ?: ""] = rootView.findViewById(R.id.tvNicknameRight)
                        micMap[seatConfig.seatIndex ?: ""] = rootView.findViewById(R.id.ivMicRight)
                    }
                }
            }
        }
    }


    /**
     * Fills the seats from the current room info and subscribes to room info and mic status
     * changes. It then asks the server for a running session. Both observers hop to the UI thread
     * because they write to views.
     */
    override fun onCreate() {
        super.onCreate()
        updateAllSeats()

        observe(CRoomInfoModel::class.java)?.addObserver { onRoomInfoChanged(it) }
        observe(MicStatus::class.java)?.addObserver {
            it?.let {
                runOnUIThread {
                    updateMyMuteStatus(it)
                }
            }
        }

        restoreSleep()
    }

    /**
     * Fetches fresh room info for the room id of the create model. Errors are swallowed, so on
     * failure the panel stays in its default hidden state.
     */
    private fun restoreSleep() {
        register(
            ChatRoomCommandApi.getRoomInfo(getRoomCreateModel().roomId)
                .subscribeWith(object : ApiSubscriber<CRoomInfoModel>(false) {
                    override fun handleData(data: CRoomInfoModel?) {
                        onRestoreModel(data)
                    }

                    override fun handleError(e: Throwable?) {

                    }
                })
        )
    }


    private fun onRestoreModel(model: CRoomInfoModel?) {
        model?.let { restoreSleep(it) }
    }

    /**
     * If a session is running, it tells other boards via MSG_RESTORE_SLEEP, rebuilds the elapsed
     * time, shows the panel, restarts the counter and restores the white noise. Otherwise it stops
     * any audio and publishes SleepModel(false).
     */
    private fun restoreSleep(cRoomInfoModel: CRoomInfoModel) {
        if (cRoomInfoModel.isCurrentSleep()) {
            dispatchMessage(BoardMessage.MSG_RESTORE_SLEEP)
            // Server time is in milliseconds and is rounded up to whole seconds. For example,
            // 61500 ms becomes 61.5, which rounds up to 62. A missing sweetSleep or time gives 0.
            restoreSleepTime =
                ceil(((cRoomInfoModel?.sweetSleep?.time ?: 0L) / 1000f)).toLong()
            rootView.findViewById<LinearLayout>(R.id.clSleepContainer)?.visibility = View.VISIBLE
            startTimer()
            cRoomInfoModel.sweetSleep?.let { sweetSleepModel ->
                if (sweetSleepModel.isCloseWhiteNoise()) {
                    rootView.findViewById<ImageView>(R.id.ivSound)
                        .setImageResource(R.drawable.chatroom_icon_white_noise)
                    rootView.findViewById<ImageView>(R.id.ivPlaying).visibility = View.GONE
                    observe(WhiteNoiseSelect::class.java)?.update { resetWhiteNoise(w = it) }
                    ChatRoomDriver.getInstance()?.getAudioChannel2()?.stopAudio()
                } else {
                    // Open noise means the session icon is loaded with a 0.5dp white border, the
                    // animation is shown, the session noise is copied into WhiteNoiseSelect and
                    // its resource is looped.
                    if (apngDrawable == null) {
                        apngDrawable =
                            APNGDrawable.fromResource(
                                EnvironmentService.getInstance().getContext(),
                                R.raw.chatroom_white_noise_playing
                            )
                    }
                    rootView.findViewById<ImageView>(R.id.ivSound)
                        .loadRoundImage(
                            sweetSleepModel.icon,
                            ScreenUtil.dp2px(0.5f).toFloat(),
                            Color.WHITE
                        )
                    rootView.findViewById<ImageView>(R.id.ivPlaying).visibility = View.VISIBLE
                    rootView.findViewById<ImageView>(R.id.ivPlaying).setImageDrawable(apngDrawable)
                    observe(WhiteNoiseSelect::class.java)?.update {
                        applySweetSleepNoise(sweetSleepModel, it)
                    }
                    ChatRoomDriver.getInstance()?.getAudioChannel2()?.playAudioRepeat(sweetSleepModel.resource)
                }
            }
            // SleepModel(true) is published only after the counter and noise are restored.
            observe(SleepModel::class.java)?.update { enableSleepModel(it) }
        } else {
            ChatRoomDriver.getInstance()?.getAudioChannel2()?.stopAudio()
            observe(SleepModel::class.java)?.update { disableSleepModel(it) }
        }
    }

    /**
     * Ignores the passed model and redraws from getRoomInfoModel on the UI thread.
     */
    private fun onRoomInfoChanged(model: CRoomInfoModel) {
        runOnUIThread {
            updateAllSeats()
        }
    }

    /**
     * Walks the first two seats of the room list. Each gets a circular avatar with a 1dp border
     * and a default placeholder, plus its nickname.
     */
    private fun updateAllSeats() {
        getRoomInfoModel().seatList?.forEachIndexed { index, seatModel ->
            if (index < 2) {
                val seatIndex = seatModel.seatIndex
                val avatar = avatarMap[seatIndex]
                avatar?.apply {
                    ImageLoader.loadCircleBorderUrlWithPlaceholder(
                        seatModel.userInfo?.avatar,
                        avatar,
                        dpToPx(1).toFloat(),
                        Color.parseColor("#E6FFFFFF"),
                        R.drawable.img_avatar_default
                    )
                }
                nicknameMap[seatIndex]?.text = seatModel.userInfo?.nickname

                // Without a MicStatus in the container, the mic icon is left unchanged. Local mute
                // counts only for the seat whose user accId equals the current account; other
                // seats pass false.
                acquire(MicStatus::class.java)?.let {
                    val isLocalMute =
                        if (seatModel.userInfo?.accId == getDriver()?.getCurrentAccId()) it.localMute else false
                    updateMuteStatus(seatModel, isLocalMute, micMap[seatIndex])
                }

            }
        }
    }

    /**
     * Picks the mic icon. A server-muted seat gets the gendered muted icon. An unmuted seat gets
     * that icon only when it belongs to the current account, the user is locally muted and the
     * seat is opened. Every other case yields 0. For example, if my seat is not muted, localMute
     * is true and isOpened is true, the muted icon is shown; with isOpened false, the icon is
     * cleared.
     */
    private fun updateMuteStatus(
        seatModel: CRoomSeatModel?,
        myLocalMute: Boolean,
        imageView: ImageView?,
    ) {
        val source = if (seatModel?.isMute() == true) {
            getMicMuteIcon(seatModel)
        } else if (seatModel?.isMute() == false && myLocalMute && !seatModel?.accId.isNullOrEmpty() && TextUtils.equals(
                seatModel?.accId, ChatRoomDriver.getInstance()?.getCurrentAccId())
        ) {
            if (seatModel?.isOpened != true) {
                0
            } else {
                getMicMuteIcon(seatModel)
            }
        } else {
            0
        }
        // A resource of 0 leaves the ImageView with no drawable.
        imageView?.setImageResource(source)
    }


    /**
     * Chooses between the woman and man muted icons by userInfo.isGirl, treating a missing user or
     * flag as false.
     */
    private fun getMicMuteIcon(seatModel: CRoomSeatModel?): Int {
        return chooseValue(
            seatModel?.userInfo?.isGirl ?: false,
            R.drawable.chatroom_ic_intimate_silence_woman,
            R.drawable.chatroom_ic_intimate_silence_man
        )
    }

    /**
     * Redraws only the seats whose accId equals the current account, using the new localMute.
     * Seats without a micMap entry are looked up as null, so nothing is drawn for them.
     */
    private fun updateMyMuteStatus(micStatus: MicStatus) {
        getDriver()?.getCurrentAccId()?.let {
            getRoomInfoModel().seatList?.forEach { seat ->
                if (TextUtils.equals(it, seat.accId)) {
                    updateMuteStatus(seat, micStatus.localMute, micMap[seat.seatIndex])
                }
            }
        }
    }


    /**
     * Only these four message types reach onReceiveMessage.
     */
    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        return msgType == MSG_SHOW_INVITE_SLEEP
                || msgType == MSG_START_SLEEP
                || msgType == MSG_FINISH_SLEEP
                || msgType == MSG_WHITE_NOISE_CHANGE

    }

    override fun onReceiveMessage(msgType: BoardMessage, body: Any?) {
        when (msgType) {
            MSG_SHOW_INVITE_SLEEP -> {
                runOnUIThread {
                    // A non-attachment body is passed as null.
                    showSleepInviteDialog(body as? InviteSleepAttachment)
                }
            }

            // restoreSleepTime is zeroed before startTimer, so a fresh session counts from zero
            // instead of continuing a restored total.
            MSG_START_SLEEP -> {
                runOnUIThread {
                    observe(SleepModel::class.java)?.update { enableSleepModel(it) }
                    rootView.findViewById<LinearLayout>(R.id.clSleepContainer)?.visibility = View.VISIBLE
                    restoreSleepTime = 0L
                    startTimer()

                    val map = HashMap<String, String>()
                    map["roomId"] = ChatRoomDriver.getInstance()?.getRoomId2() ?: ""
                    YppTracker.trackEvent(
                        "ElementId-F3GF3AE2",
                        "PageId-58F7722D",
                        map
                    )
                }
            }
            // Tears the session down. It clears the noise icon and state, stops audio, closes the
            // noise dialog, publishes SleepModel(false), hides the panel and blanks the time. It
            // then stops the counter and zeroes restoreSleepTime.
            MSG_FINISH_SLEEP -> {
                runOnUIThread {
                    rootView.findViewById<ImageView>(R.id.ivSound)
                        .setImageResource(R.drawable.chatroom_icon_white_noise)
                    rootView.findViewById<ImageView>(R.id.ivPlaying).visibility = View.GONE
                    observe(WhiteNoiseSelect::class.java)?.update { resetWhiteNoise(w = it) }
                    ChatRoomDriver.getInstance()?.getAudioChannel2()?.stopAudio()
                    whiteNoiseDialog?.dismiss()
                    whiteNoiseDialog = null
                    observe(SleepModel::class.java)?.update { disableSleepModel(it) }
                    rootView.findViewById<LinearLayout>(R.id.clSleepContainer)?.visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.tvSleepTime)?.text = ""
                    // sleepTime is not reset here, so SleepTimeInterface keeps reporting the last
                    // tick until the next session starts.
                    disposable?.dispose()
                    restoreSleepTime = 0L
                    (body as? FinishSleepAttachment)?.apply {
                        if (canShare()) {
                            val intent = Intent(context, SleepShareActivity::class.java)
                            intent.putExtra("shareInfo", Gson().toJson(this))
                            context.startActivity(intent)
                        } else {
                            showToast("连睡时长低于30分钟，无法生成报告")
                        }
                    }
                }
            }
            MSG_WHITE_NOISE_CHANGE -> {
                runOnUIThread {
                    // Bodies of any other type are ignored entirely.
                    if (body is WhiteNoiseAttachment) {
                        // Changes sent by the current user skip the state and audio update; only
                        // the icon below is refreshed for them.
                        if (!TextUtils.equals(body.uid, ChatRoomDriver.getInstance()?.getCurrentUid())) {
                            // An existing WhiteNoiseSelect is mutated in place; a missing one is
                            // created from the attachment.
                            observe(WhiteNoiseSelect::class.java)?.update {
                                if (it != null) {
                                    it.apply {
                                        type = body.type
                                        resource = body.resource
                                        icon = body.icon
                                    }
                                } else {
                                    WhiteNoiseSelect(body.type, body.resource, body.icon)
                                }
                            }
                            // Only drive playback here while no white noise dialog is shown
                            if (whiteNoiseDialog?.dialog == null) {
                                // Type 0 stops audio and any other type loops the attachment's
                                // resource.
                                if (body.type == 0) {
                                    ChatRoomDriver.getInstance()?.getAudioChannel2()?.stopAudio()
                                } else {
                                    ChatRoomDriver.getInstance()?.getAudioChannel2()?.playAudioRepeat(body.resource)
                                }


                            }
                        }
                        // A type of 0 means no white noise: the plain icon is shown and the
                        // playing animation is hidden.
                        if (body.type == 0) {
                            rootView.findViewById<ImageView>(R.id.ivSound)
                                .setImageResource(R.drawable.chatroom_icon_white_noise)
                            rootView.findViewById<ImageView>(R.id.ivPlaying).visibility =
                                View.GONE
                        } else {
                            // The animation is created lazily and shared with the restore path.
                            if (apngDrawable == null) {
                                apngDrawable =
                                    APNGDrawable.fromResource(
                                        EnvironmentService.getInstance().getContext(),
                                        R.raw.chatroom_white_noise_playing
                                    )
                            }
                            rootView.findViewById<ImageView>(R.id.ivSound)
                                .loadRoundImage(
                                    body.icon,
                                    ScreenUtil.dp2px(0.5f).toFloat(),
                                    Color.WHITE
                                )
                            rootView.findViewById<ImageView>(R.id.ivPlaying)
                                .visibility = View.VISIBLE
                            rootView.findViewById<ImageView>(R.id.ivPlaying)
                                .setImageDrawable(apngDrawable)
                        }


                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Skips a new invite while the previous invite dialog is showing. A null attachment opens the
     * dialog with an empty uid and name.
     */
    private fun showSleepInviteDialog(msg: InviteSleepAttachment?) {
        if (receiveInviteSleepDialog?.dialog?.isShowing == true) {
            return
        }
        receiveInviteSleepDialog = ReceiveInviteSleepDialog.newInstance(
            msg?.fromUid ?: "",
            msg?.fromUserName ?: ""
        )
        receiveInviteSleepDialog?.showDialog(getFragmentManager())
    }


    /**
     * Flowable.interval emits 0 after the first second, then 1, 2 and so on, observed on the main
     * thread so the view writes are safe for the UI. With restoreSleepTime at 62, the first tick
     * shows 62 one second after the start, the next shows 63.
     */
    private fun startTimer() {
        disposable?.dispose()
        disposable = Flowable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(t: Long?) {
                    val timeCount = t ?: 0L
                    // sleepTime is set before the text, so the quit tracking event and
                    // SleepTimeInterface read the same value as the display.
                    sleepTime = timeCount + restoreSleepTime
                    val timeFormat = FormatUtils.formatHms(timeCount + restoreSleepTime)
                    rootView.findViewById<TextView>(R.id.tvSleepTime)?.text = timeFormat
                }
            })
    }

    /**
     * Fetches the noise list and, on success, replaces any open noise dialog with a new one built
     * from a copy of the list. On error nothing opens.
     */
    private fun showWhiteNoise() {
        register(ChatRoomApi.getWhiteNoiseList().subscribeWith(object : ApiSubscriber<List<WhiteNoiseEntity>>() {
            override fun handleData(data: List<WhiteNoiseEntity>) {
                whiteNoiseDialog?.dismiss()
                whiteNoiseDialog = null
                whiteNoiseDialog = WhiteNoiseDialog.newInstance(ArrayList(data))
                whiteNoiseDialog?.showDialog(getFragmentManager())
            }

            override fun handleError(e: Throwable?) {
            }
        }))
    }

    /**
     * Clears the selection to type 0 with an empty resource and icon, mutating an existing
     * instance or creating one. Type 0 is read elsewhere as no white noise.
     */
    private fun resetWhiteNoise(w: WhiteNoiseSelect?): WhiteNoiseSelect {
        return if (w != null) {
            w.apply {
                type = 0
                resource = ""
                icon = ""
            }
        } else {
            WhiteNoiseSelect(0, "", "")
        }
    }

    /**
     * Copies the session noise into the selection. The string type goes through
     * ConvertUtils.toInt, and a null type is passed as "0".
     */
    private fun applySweetSleepNoise(
        sweetSleep: SweetSleepModel,
        w: WhiteNoiseSelect?
    ): WhiteNoiseSelect {
        return if (w != null) {
            w.apply {
                type = ConvertUtils.toInt(sweetSleep.type ?: "0")
                resource = sweetSleep.resource
                icon = sweetSleep.icon
            }
        } else {
            WhiteNoiseSelect(
                ConvertUtils.toInt(sweetSleep.type ?: "0"),
                sweetSleep.resource,
                sweetSleep.icon,
            )
        }
    }

    /**
     * Both helpers ignore the previous value and publish a new SleepModel with the given flag.
     */
    private fun enableSleepModel(sleepModel: SleepModel?): SleepModel {
        return SleepModel(true)
    }

    private fun disableSleepModel(sleepModel: SleepModel?): SleepModel {
        return SleepModel(false)
    }

    /**
     * Disposing the counter stops ticks from writing to views after the board is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    // Exposes the elapsed sleep time to other boards through the container
    inner class SleepTimeInterface {
        /**
         * Returns the elapsed seconds last written by the counter.
         */
        fun getSleepTime2(): Long {
            return sleepTime
        }
    }
}
