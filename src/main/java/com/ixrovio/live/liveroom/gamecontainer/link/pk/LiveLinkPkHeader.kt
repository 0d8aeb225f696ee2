/*
 * Shows the header of a two-room PK link battle: a countdown label, a score progress bar and the
 * end result. Stage changes come from stream SEI frames, score changes from room IM messages, and
 * the full state comes from a server fetch. lastStage lets stages only move forward, so stale SEI
 * frames are dropped. Each fetch restarts the countdown from the server-corrected remaining time,
 * animates score gains against the remembered old scores, and passes the data to the footer given
 * through setFooter. When a countdown reaches zero, a refetch runs three seconds later, and
 * hideGame or detaching cancels the timer, the pending refetch and any request still running.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.cancel
import com.ixrovio.baselive.extension.delayOnUiThread
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.data.bean.AVPKLinkData
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKProgressContainer
import com.ixrovio.live.liveroom.gamecontainer.link.IDriverDecorView
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView
import com.ixrovio.live.liveroom.gamecontainer.link.base.formatDuration
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.livecommon.link.utils.LiveStickerDownLoadManager
import com.ixrovio.livecommon.link.widget.LinkFlagGameResultView
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.HashMap
import java.util.concurrent.TimeUnit

class LiveLinkPkHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    ILiveLinkDecorGameView, IDriverDecorView {

    /**
     * Kept apart from disposables, so each startTimer call can dispose only the previous countdown
     * and leave requests running.
     */
    private var timerDisposable: Disposable? = null
    private var linkData: AVLinkData? = null
    private var linkExtraData: AVLinkExtraData? = null
    private var pkLinkData: AVPKLinkData? = null
    /**
     * Highest PK stage seen so far, from SEI or from a fetch; onSeiReceived ignores any state not
     * above it.
     */
    private var lastStage = 0
    private var timeStamp = 0L

    private var footer: LiveLinkPKFooter? = null

    override fun setFooter(footer: View?) {
        // The cast means only a LiveLinkPKFooter or null may be passed; any other View throws
        // ClassCastException.
        this.footer = footer as LiveLinkPKFooter?
    }

    /**
     * Old scores are the last values animated; new minus old gives the gain shown, e.g. old 100
     * and new 130 animate +30 on the left.
     */
    var oldLeftScore = 0
    var newLeftScore = 0
    var oldRightScore = 0
    var newRightScore = 0

    private var viewCache: HashMap<Int, View>? = null

    override fun setPopup(popup: View?) {
    }

    private val disposables = CompositeDisposable()

    private var isVideoType = true

    init {
        LayoutInflater.from(context).inflate(R.layout.live_layout_link_pk_header, this, true)
        DinFontUtils.setDinFont((findCachedView(R.id.tvLinkTime) as TextView))
        ImageLoaderNew.displayPoint9Drawable(
            R.drawable.livecommon_bg_video_link_time_bottom,
            (findCachedView(R.id.tvLinkTime) as TextView)
        )

        // The header starts hidden and is shown only after a valid SEI stage or a fetched PK
        // result.
        visibleOrInvisible(false)
    }

    /**
     * Looks up each id once with findViewById and reuses that View on every later call; the map is
     * created on first use.
     */
    private fun findCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(id) { findViewById(id) }
    }

    override fun onLiveEvent(event: LiveEvent) {
    }

    override fun onRoomMessage(message: CRoomMessage) {
        if (message is AVPKLinkScoreChangeMessage) {
            //同步到界面上
            runOnUiThread {
                Log.e("ScoreMessage", "${message.pkBuffInfo}")
                val myRoomPkInfo = message.myRoomPkInfo
                val otherRoomPkInfo = message.otherRoomPkInfo
                val pkBuffInfo = message.pkBuffInfo
                // Without all three parts the message is dropped before the old scores are
                // updated, so the next message's gain covers this change too.
                if (myRoomPkInfo == null || otherRoomPkInfo == null || pkBuffInfo == null)
                    return@runOnUiThread
                newLeftScore = myRoomPkInfo.pkScore.intOrZero()
                newRightScore = otherRoomPkInfo.pkScore.intOrZero()
                // A zero buff score means a plain score change, so both sides animate by their own
                // gain since the last message.
                if (pkBuffInfo.buffAddScore == 0) {
                    (findCachedView(R.id.pkProgressContainer) as PKProgressContainer)
                        .animateAddLeft(
                            newLeftScore,
                            newRightScore,
                            newLeftScore - oldLeftScore
                        )
                    (findCachedView(R.id.pkProgressContainer) as PKProgressContainer)
                        .animateAddRight(newRightScore - oldRightScore)
                } else {
                    // The side is chosen by matching the buff owner's uid against each room's
                    // anchor; if neither matches, nothing animates, but the old scores still move
                    // forward.
                    when (pkBuffInfo.buffType) {
                        3 -> {
                            // 大额特效
                            if (pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid) {
                                (findCachedView(R.id.pkProgressContainer) as PKProgressContainer)
                                    .animateAddRightSpecialGiftBuff(
                                        newLeftScore,
                                        newRightScore,
                                        pkBuffInfo.buffAddScore,
                                        pkBuffInfo.buffName
                                    )
                            } else if (pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid) {
                                (findCachedView(R.id.pkProgressContainer) as PKProgressContainer)
                                    .animateAddLeftSpecialGiftBuff(
                                        newLeftScore,
                                        newRightScore,
                                        pkBuffInfo.buffAddScore,
                                        pkBuffInfo.buffName
                                    )
                            }
                        }
                        else -> {
                            // 其他Buff加分
                            if (pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid) {
                                // This toast names the other side when the buff owner is the other
                                // room's anchor; the next one names our side.
                                LuxToast.show("对方" + pkBuffInfo.buffName + "已触发")
                            } else if (pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid) {
                                LuxToast.show("我方" + pkBuffInfo.buffName + "已触发")
                            }

                            if (pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid) {
                                (findCachedView(R.id.pkProgressContainer) as PKProgressContainer)
                                    .animateAddRightWithBuff(
                                        newLeftScore,
                                        newRightScore,
                                        pkBuffInfo.buffAddScore,
                                        pkBuffInfo.buffName
                                    )
                            } else if (pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid) {
                                (findCachedView(R.id.pkProgressContainer) as PKProgressContainer)
                                    .animateAddLeftWithBuff(
                                        newLeftScore,
                                        newRightScore,
                                        pkBuffInfo.buffAddScore,
                                        pkBuffInfo.buffName
                                    )
                            }
                        }
                    }
                }
                // The old scores are saved only after the animation, so the next message's gain is
                // measured from these values.
                oldLeftScore = newLeftScore
                oldRightScore = newRightScore
            }
        }
    }

    override fun hideGame() {
        cancel(dismissRunnable)
        timerDisposable?.dispose()
        timerDisposable = null

        // clear cancels pending requests but keeps the container usable, so a later showGameStart
        // can fetch again.
        disposables.clear()
    }

    override fun onSeiReceived(data: SEIData) {
        if (data !is SEIData.PKLinkData) return
        // Example: with lastStage 1, a repeated state 1 frame is ignored and state 2 is accepted;
        // handleData also resets this value.
        if (data.state <= lastStage) return
        lastStage = data.state

        // A refetch left pending by a finished countdown is cancelled, because the new stage
        // replaces it.
        cancel(dismissRunnable)
        when (data.state) {
            1 -> {
                startTimer(data.duration.toLong(), "PK")
            }
            2 -> {
                LuxToast.show("双方战平，进入加时PK")
                startTimer(data.duration.toLong(), "加时")
            }
            3 -> {
                // On the end stage there is no local timer; the result and final scores come from
                // the server.
                getAVPKLinkData()
            }
        }
        visibleOrGone(true)
    }

    // 倒计时显示，结束3秒后重新拉取PK信息
    @SuppressLint("SetTextI18n")
    private fun startTimer(start: Long, c: String) {
        // A zero or negative remaining time starts nothing, e.g. when a fetch arrives after the
        // stage has already run out.
        if (start <= 0) return
        timerDisposable?.dispose()

        (findCachedView(R.id.tvLinkTime) as TextView).text = formatDuration(start)
        // intervalRange emits 0 to start, and the map turns this into start down to 0; for start 5
        // the ticks are 5,4,3,2,1,0, with the first one right away.
        timerDisposable =
            Observable.intervalRange(0, start + 1, 0, 1, TimeUnit.SECONDS)
                .map { start - it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val formatDuration = formatDuration(it)
                    (findCachedView(R.id.tvLinkTime) as TextView).text = "$c $formatDuration"
                    if (it == 0L) {
                        // Three seconds after zero, dismissRunnable refetches so the server's next
                        // stage or result is shown.
                        delayOnUiThread(3000, dismissRunnable)
                    }
                }
    }

    private val dismissRunnable = Runnable {
        getAVPKLinkData()
    }

    private fun getAVPKLinkData() {
        val instance = LiveRepository.instance
        // Without a room id no request is sent, and only a log line is written.
        if (TextUtils.isEmpty(instance.liveRoomId)) {
            LogUtil.i("VideoLinkPKFooter liveroomId is null ")
            return
        }
        // Adding the subscription to disposables lets hideGame and onDetachedFromWindow cancel a
        // request that is still running.
        LiveApiNew.getPKLinkData(instance.liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<Any>() {
                override fun reportError(reason: String) {
                    super.reportError(reason)
                    LogUtil.i("VideoLinkPkHeader PK信息获取失败")
                    ToastUtil.show("PK信息获取失败")
                }

                override fun onSuccesses(data: Any?) {
                    handleData(data as AVPKLinkData?)
                }
            }).addTo(disposables)
    }

    private fun handleData(data: AVPKLinkData?) {
        if (data == null) return
        LogUtil.i("[LiveRoom][LinkProcess] PkHeader Req")
        pkLinkData = data
        // Starts fetching the punishment sticker early, so the path is ready when the result
        // animation ends.
        data.punishPendant?.pendantFile?.let { file ->
            LiveStickerDownLoadManager.instance.downloadIfMissing(file)
        }
        val duration = data.duration
        // Elapsed time is the server-corrected current time minus the PK start time, both treated
        // as milliseconds.
        val clientTimeStamp = ServerTimeUtils.toServerTime(
            LiveRepository.instance.clientTimestamp,
            LiveRepository.instance.serverTimestamp,
            System.currentTimeMillis()
        ) - data.startTime
        // Example: a duration of 300 with 120500 ms elapsed leaves 179500 ms, which becomes 179
        // seconds below by integer division.
        var millisecond = duration * 1000 - clientTimeStamp
        // Taking the server stage makes later SEI frames at the same or a lower stage ignored.
        lastStage = data.pkStage

        val secondCounter = millisecond / 1000L

        // status = 1, PK阶段; =2 加时阶段; =3 结束阶段
        when (data.pkStage) {
            1 -> {
                startTimer(secondCounter, "PK") }
            2 -> {
                startTimer(secondCounter, "加时")
            }
            3 -> {
                // On the end stage the countdown uses the server's timeTip text as its label, and
                // the result view plays the win or loss animation.
                startTimer(secondCounter, data.timeTip.stringOrEmpty())
                (findCachedView(R.id.resultView) as LinkFlagGameResultView)
                    .showGameResult(data.myRoomPkInfo.result, true)
                (findCachedView(R.id.resultView) as LinkFlagGameResultView).setAnimationFinishBlock {
                    // After the result animation, a type 1 pendant with a positive duration is
                    // resolved to a local file and posted on EventBus for the punishment face
                    // effect.
                    data.punishPendant?.pendantFile?.let { file ->
                        if (data.punishPendant?.type == 1 && data.punishPendant?.duration.intOrZero() > 0) {
                            LiveStickerDownLoadManager.instance.getResPath(file) { path ->
                                EventBus.getDefault().post(
                                    LiveEvent.ShowAudioPunishFaceEvent(
                                        data.punishPendant?.duration,
                                        data.punishPendant?.startTime,
                                        data.myRoomPkInfo?.result.stringOrEmpty(),
                                        path
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        // Fetched totals are animated against the old scores, so a gain missed by the IM messages
        // still shows up here.
        newLeftScore = data.myRoomPkInfo?.pkScore.intOrZero()
        newRightScore = data.otherRoomPkInfo?.pkScore.intOrZero()

        (findCachedView(R.id.pkProgressContainer) as PKProgressContainer).animateAddLeft(newLeftScore, newRightScore, newLeftScore - oldLeftScore)
        (findCachedView(R.id.pkProgressContainer) as PKProgressContainer).animateAddRight(newRightScore - oldRightScore)

        oldLeftScore = data.myRoomPkInfo.pkScore
        oldRightScore = data.otherRoomPkInfo.pkScore

        // The footer gets the same fetched data so both views show one state.
        footer?.updateView(data)
        visibleOrGone(true)
    }

    /**
     * Only stores the link data; the PK state is loaded later by showGameStart.
     */
    override fun showLinkGame(
        data: AVLinkData,
        extraData: AVLinkExtraData,
        isVideoType: Boolean
    ) {
        linkData = data
        linkExtraData = extraData
        timeStamp = extraData.timeStamp
        this.isVideoType = isVideoType
    }

    override fun setFragmentManagerProvider(provider: () -> FragmentManager) {
    }

    override fun showGameStart(isOpen: Boolean, isAnim: Boolean) {
        // A fetch is started only while attached, because detaching clears disposables and the
        // timer.
        if (!isAttachedToWindow) return

        getAVPKLinkData()
    }

    override fun onDetachedFromWindow() {
        // Same cleanup as hideGame, done before super so no timer tick or result reaches a
        // detached view.
        cancel(dismissRunnable)
        timerDisposable?.dispose()
        timerDisposable = null

        disposables.clear()

        super.onDetachedFromWindow()
    }
}
