/*
 * Drives the header shown over a linked PK between two rooms: a countdown label, a two-sided score
 * bar and a result animation, all switched by room messages. bindLinkData must store the link data
 * first. start then animates the header, whose alpha is first set to 0, and in a chained block
 * computes the remaining PK time from server time and begins the countdown. onMessage feeds score
 * changes into pkProgressContainer and raises pkStage on result messages, restarting the label
 * timer for each stage, playing the result animation at stage 3 and switching to a count-up clock
 * at stage 4. Every timer shares one timerDisposable, so each new timer cancels the previous one,
 * and release or detaching cancels the last.
 */
package com.ixrovio.streaming.room.gamecontainer.link.pk

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.github.florent37.kotlin.pleaseanimate.please
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.provideService
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.AVPKLinkResultMessage
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.livecommon.link.entity.LinkPKGameResult
import com.ixrovio.livecommon.link.utils.LinkTimeUtils
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmStickerManager
import com.ixrovio.streaming.room.gamecontainer.link.StmLinkPKGameSticker
import com.ixrovio.streaming.room.gamecontainer.link.decor.IStmLinkGameDecor
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.lux.widget.toast.LuxToast
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.stm_layout_link_video_pk_header.view.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class StmLinkPkHeader  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), IStmLinkGameDecor {

    /**
     * The only timer slot: startTimer and startCountdown both dispose whatever is stored here
     * before storing their own subscription, so at most one ticker writes to tvLinkTime at a time.
     */
    private var timerDisposable: Disposable? = null
    /**
     * lateinit: bindLinkData must run before start or handlePkResult. Otherwise reading
     * these throws UninitializedPropertyAccessException.
     */
    private lateinit var avLinkData : AVLinkData
    private lateinit var avLinkExtraData : AVLinkExtraData


    /**
     * Highest PK stage seen. It starts at 0, start sets it to 1, and only result messages with a
     * larger stage raise it, so it never decreases.
     */
    private var pkStage: Int = 0
    /**
     * Scores from the previous score message. Each message animates the difference between the new
     * and old values and then copies new into old; for example, old left 100 and new left 150
     * animate a gain of 50.
     */
    var oldLeftScore = 0
    var newLeftScore = 0
    var oldRightScore = 0
    var newRightScore = 0
    /**
     * Set from outside. When true, the stage-3 countdown reaching zero does not post
     * ExitLinkGameEvent.
     */
    var continueChat = false

    init {
        // Inflates with attachToRoot set to true, so the synthetic view references used below,
        // such as tvLinkTime, resolve against this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.stm_layout_link_video_pk_header, this, true)
        DinFontUtils.setDinFont(tvLinkTime)
        ImageLoaderNew.displayPoint9Drawable(R.drawable.livecommon_bg_video_link_time_bottom, tvLinkTime)
    }

    /**
     * Only stores both objects. It must run before start or any stage-3 result message, since both
     * read them.
     */
    override fun bindLinkData(data: AVLinkData, extraData: AVLinkExtraData) {
        avLinkData = data
        avLinkExtraData = extraData
    }

    /**
     * 开始展示 PK 和 加时倒计时
     */
    override fun start() {
        // When the view is not attached, returns before any animation, timer or punish pendant is
        // set up.
        if (!isAttachedToWindow) return
        please(200L) {
            i(headerPKLayout) {
                headerPKLayout.alpha = 0f
                l()
            }
        }.w {
            pkStage = 1
            // 先获取服务器时间
            val serverTime = ServerTimeUtils.serverTime
            // Remaining milliseconds: the configured duration in seconds times 1000, minus the
            // time elapsed since the link's server timestamp. For example, 300 s with 12.6 s
            // elapsed gives 287400.
            val durationMillisecond = (avLinkExtraData?.ext?.pkInfo?.duration ?: 0) * 1000 - (serverTime- avLinkExtraData.timeStamp.longOrZero())
            // 四舍五入到秒
            val durationSecond = if (durationMillisecond / 1000f + 0.5f >= durationMillisecond / 1000 + 1) durationMillisecond / 1000 + 1 else durationMillisecond / 1000
            startTimer(durationSecond, "PK")
        }.r(2700).start()

        // Called directly after the animation chain is started, so the pendant does not wait for
        // the chained block.
        StmLinkPKGameSticker.instance.applyPunishPendant(avLinkExtraData?.ext?.pkPunishPendant)
    }


    override fun onLiveEvent(event: LiveEvent) {
    }

    override fun onMessage(message: CRoomMessage) {
        if (message is AVPKLinkScoreChangeMessage) {
            // Score handling is posted to the UI thread because it drives view animations.
            runOnUiThread {
                val myRoomPkInfo = message.myRoomPkInfo
                val otherRoomPkInfo = message.otherRoomPkInfo
                val pkBuffInfo = message.pkBuffInfo
                // Leaves the posted block only. With any part missing, nothing animates and the
                // old scores keep their values, so the next complete message animates the combined
                // difference.
                if (myRoomPkInfo == null || otherRoomPkInfo == null || pkBuffInfo == null) return@runOnUiThread
                newLeftScore = myRoomPkInfo.pkScore.intOrZero()
                newRightScore = otherRoomPkInfo.pkScore.intOrZero()
                // A zero buffAddScore means a plain update: both sides animate their own delta
                // since the last message.
                if (pkBuffInfo.buffAddScore == 0) {
                    pkProgressContainer.animateAddLeft(
                        newLeftScore,
                        newRightScore,
                        newLeftScore - oldLeftScore
                    )
                    pkProgressContainer.animateAddRight(newRightScore - oldRightScore)
                } else {
                    // With a buff, the side whose anchorUid equals ownBuffAnchorUid gets the
                    // animation. Type 3 uses the special-gift variant. Any other type shows a
                    // toast naming the buff and then uses the buff variant. If the uid matches
                    // neither anchor, nothing animates, yet the scores below are still recorded.
                    when (pkBuffInfo.buffType) {
                        3 -> {
                            if (pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid) {
                                pkProgressContainer.animateAddRightSpecialGiftBuff(
                                    newLeftScore, newRightScore,
                                    pkBuffInfo.buffAddScore, pkBuffInfo.buffName
                                )
                            } else if (pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid) {
                                pkProgressContainer.animateAddLeftSpecialGiftBuff(
                                    newLeftScore, newRightScore,
                                    pkBuffInfo.buffAddScore, pkBuffInfo.buffName
                                )
                            }
                        }
                        else -> {
                            if (pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid) {
                                LuxToast.showIconToast("对方${pkBuffInfo.buffName}已触发")
                            } else if (pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid) {
                                LuxToast.showIconToast("我方${pkBuffInfo.buffName}已触发")
                            }

                            if (pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid) {
                                pkProgressContainer.animateAddRightWithBuff(
                                    newLeftScore, newRightScore,
                                    pkBuffInfo.buffAddScore, pkBuffInfo.buffName
                                )
                            } else if (pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid) {
                                pkProgressContainer.animateAddLeftWithBuff(
                                    newLeftScore, newRightScore,
                                    pkBuffInfo.buffAddScore, pkBuffInfo.buffName
                                )
                            }
                        }
                    }
                }
                // Recorded even when no animation ran, so the next delta starts from these values.
                oldLeftScore = newLeftScore
                oldRightScore = newRightScore
            }
        } else if (message is AVPKLinkResultMessage) {
            val myRoomPKResult = message.myRoomPKResult
            
            val newPkStage = message.pkStage
            // Stages only move forward. Duplicate, stale or out-of-order result messages are
            // dropped. Because start sets pkStage to 1, a later stage-1 message is ignored.
            if (newPkStage <= pkStage) {//消息的pk阶段不大于当前阶段，不处理
                return
            }
            pkStage = newPkStage
            // 先获取服务器时间
            val serverTime = ServerTimeUtils.serverTime
            // The returned value goes to startTimer, which treats it as seconds.
            val durationMillisecond = LinkTimeUtils.getRemainingSeconds(message.startTime, serverTime, message.duration)
            when(newPkStage){
                1 -> startTimer(durationMillisecond, "PK")

                2 ->{
                    LuxToast.showIconToast("双方战平，进入加时PK")
                    startTimer(durationMillisecond, "加时")
                }

                3 ->{
                    //显示PK结果UI
                    startTimer(durationMillisecond,message.timeTip.stringOrEmpty(), true)
                    playResultAnimation(myRoomPKResult?.result.stringOrEmpty())
                    handlePkResult(message)


                }
                4 -> { // 进入连麦阶段
                    LuxToast.showIconToast("即将进入普通连麦模式...")
                    // Replaces the stage countdown with the count-up clock, since startCountdown
                    // disposes the current timer.
                    startCountdown()
                    pkProgressContainer.visibility = View.GONE
                    ivVictory.visibility = View.GONE
                    ivFailure.visibility = View.GONE
                }
            }
        }
    }

    private fun handlePkResult(msg : AVPKLinkResultMessage){
        // Does nothing while the link sticker is inactive, so neither the result service nor the
        // sticker update happens.
        if(!StmStickerManager.getLinkStickerActive()) return
        var myRoomPKResult = msg.myRoomPKResult
        var result = myRoomPKResult?.result.stringOrEmpty()
        provideService(LinkPKGameResult(result))
        // A null isOnlyAudio counts as false, which selects the video sticker path.
        if (avLinkData?.isOnlyAudio.booleanOrFalse) {
            StmLinkPKGameSticker.instance.audioLinkHandleStick()
        } else {
            StmLinkPKGameSticker.instance.videoLinkHandleStick();
        }
    }

    override fun release() {
        timerDisposable?.dispose()
        timerDisposable = null
    }
    /**
     * 显示在观赛窗结束展现结果动画
     */
    private fun showAnimation(videoItem: SVGAVideoEntity) {
        // The icons loaded by playResultAnimation are hidden while the SVGA plays once through,
        // with loops set to 1.
        ivVictory.visibility = View.INVISIBLE
        ivFailure.visibility = View.INVISIBLE
        pkVictoryAnimation.loops = 1
        val drawable = SVGADrawable(videoItem)
        pkVictoryAnimation.setImageDrawable(drawable)
        pkVictoryAnimation.startAnimation()
        please(200L) {
            i(pkVictoryAnimation) {
                pkVictoryAnimation.scaleX = 0f
                pkVictoryAnimation.scaleY = 0f
                pkVictoryAnimation.alpha = 1f
                h(1f, 1f)
            }
        }.w {
            please(200L) {
                pkVictoryAnimation.alpha = 1f
                i(pkVictoryAnimation) {
                    a(0f)
                }
            }.r(1600).start()

        }.w {
            please(200L) {
                ivVictory.alpha = 0f
                ivFailure.alpha = 0f
                i(ivVictory) {
                    l()
                }
                i(ivFailure) {
                    l()
                }

            }.r(1800).start()
        }

            .start()

    }

    /**
     * 播放结束PK动画
     *
     * @param result 结果
     */
    private fun playResultAnimation(result: String) {
        val animationFileName:String
        // The two image views get opposite icons, swapped for LOSE. Any other value, including the
        // empty string, uses the draw icon on both and the draw animation.
        when (result) {
            "WIN" -> {
                animationFileName = "live_video_link_pk_victory.svga"
                ivVictory.loadResourceId(R.drawable.livecommon_icon_video_link_pk_victory)
                ivFailure.loadResourceId(R.drawable.livecommon_icon_video_link_pk_failure)
            }
            "LOSE" -> {
                animationFileName = "live_video_link_pk_failure.svga"
                ivVictory.loadResourceId(R.drawable.livecommon_icon_video_link_pk_failure)
                ivFailure.loadResourceId(R.drawable.livecommon_icon_video_link_pk_victory)
            }
            else -> {
                animationFileName = "live_video_link_pk_draw.svga"
                ivVictory.loadResourceId(R.drawable.livecommon_icon_video_link_pk_draw)
                ivFailure.loadResourceId(R.drawable.livecommon_icon_video_link_pk_draw)
            }
        }
        val mSVGAParser = SVGAParser(context)
        // Parsing completes asynchronously. onError is empty, so if parsing fails showAnimation
        // never runs and the freshly loaded icons keep their current visibility.
        mSVGAParser.parse(animationFileName, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                showAnimation(videoItem)
            }

            override fun onError() {

            }
        })
    }

    override fun setFragmentManagerProvider(provider: () -> FragmentManager?) {

    }

    /**
     * 开启普通连麦计时
     * @param alreadyPass 已经过去的时间
     */
    fun startCountdown(alreadyPass: Long = 0) {
        // Count-up clock. The counter starts at alreadyPass, is raised before each display and
        // carries into hours at 60. With 0, the first tick shows 00:01 and the sixtieth shows
        // 01:00. With 125, the first tick gives 126, shown as 02:06.
        var hours = 0L
        var mins = alreadyPass
        timerDisposable?.dispose()
        // Emits immediately and then every second. The emitted value itself is ignored; only the
        // local counters drive the text.
        timerDisposable = Flowable.intervalRange(alreadyPass, Int.MAX_VALUE.toLong(), 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                mins++
                if (mins >= 60) {
                    hours += mins / 60
                    mins %= 60
                }
                val minStr = if (mins < 10) "0$mins" else "$mins"
                val timeStr =
                    if (hours < 10) {
                        "0$hours:$minStr"
                    } else {
                        "$hours:$minStr"
                    }
                tvLinkTime.text = timeStr
            }
            .subscribe()
    }

    /**
     * @param innerStart PK加时倒计时
     * @param prefix PK或者加时字符串
     * @param exitOnFinish 倒计时结束时是否退出连麦游戏
     */
    @SuppressLint("SetTextI18n")
    private fun startTimer(innerStart: Long, prefix: String, exitOnFinish: Boolean = false) {
        // Negative remaining times are clamped, so the label shows 00:00 and the range below still
        // emits one item.
        val start = innerStart.coerceAtLeast(0L)
        timerDisposable?.dispose()

        // 准备初始化ui
        val timeFormat = if (start >= 3600) {
            SimpleDateFormat("hh:mm:ss", Locale.CHINA)
        } else {
            SimpleDateFormat("mm:ss", Locale.CHINA)
        }
        // Formats seconds as a clock by reading them as a GMT instant after the epoch; for
        // example, 75 gives 01:15. This first text has no prefix and is replaced by the first
        // tick, which arrives without delay.
        tvLinkTime.text = timeFormat.apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date(start * 1000))

        // Emits start + 1 values, mapped from start down to 0, so 0 is shown. For example, start
        // 90 shows PK 01:30 through PK 00:00.
        timerDisposable = Observable.intervalRange(0, start + 1, 0, 1, TimeUnit.SECONDS)
            .map { start - it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val format = if (it >= 3600) {
                    SimpleDateFormat("hh:mm:ss", Locale.CHINA)
                } else {
                    // The exit event is posted only at 0, only by the anchor, only for the stage-3
                    // timer and only while continueChat is false.
                    if (it == 0L && LiveRepository.instanceLazy.isSelfAnchor() && exitOnFinish && !continueChat) {
                        LiveHelper.postEvent(LiveEvent.ExitLinkGameEvent(false))
                    }
                    SimpleDateFormat("mm:ss", Locale.CHINA)
                }
                val time = format.apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date(it * 1000))
                tvLinkTime.text = "$prefix $time"
            }
    }



    override fun onDetachedFromWindow() {
        // Stops the label timer so it no longer writes to the detached view.
        timerDisposable?.dispose()
        timerDisposable = null
        super.onDetachedFromWindow()
    }

}
