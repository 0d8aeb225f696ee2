/*
 * Hosts a video gift player and a doodle gift view that are inflated from one layout. play stores
 * the finish callback and report event, configures the player and reports the start. When the
 * player is prepared it fades in; on completion or error it reports, fades out, stops playback and
 * then calls the stored callback. Doodle gifts skip this path and hand their own callback to the
 * doodle view. Detaching releases the player and stops any doodle.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.SpecialSource
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.velvatra.giftplayer.GiftPlayerView
import com.velvatra.giftplayer.PlayerConfig
import com.velvatra.lux.utils.dp

/**
 * @describe 特效礼物播放器
 */
class LiveSpecialPlayView : FrameLayout {
    /**
     * Replaced by each play call, so if a new play starts before the current one finishes, the
     * earlier callback is never invoked.
     */
    private var finishBlock: (() -> Unit)? = null
    /**
     * All three report methods write into this same object before reporting it; when it is null,
     * reporting is skipped.
     */
    private var reportEvent: ReportEvent? = null
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.live_view_special_play, this)
        // Must run after inflate, because it looks up the player by id.
        initVideoView()
    }

    //淡出后停止播放并回调finishBlock
    fun checkNextRunningQueue() {
        if (!isAttachedToWindow) return
        findViewById<GiftPlayerView>(R.id.giftMp4).animate().alpha(0f).setListener(object: AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator?) {
                // Checked again because the view can detach during the fade; in that case
                // finishBlock is never called.
                if (!isAttachedToWindow) return
                findViewById<GiftPlayerView>(R.id.giftMp4).stopPlayback {
                    finishBlock?.invoke()
                }
            }
        })
    }

    private fun fadeIn() {
        if (!isAttachedToWindow) return
        findViewById<GiftPlayerView>(R.id.giftMp4).animate().alpha(1f).setListener(null).start()
    }

    private fun initVideoView() {
        // Each resource the player asks for is loaded through Glide's submit().get(), which blocks
        // the calling thread, and is center-cropped to a 40dp override size.
        findViewById<GiftPlayerView>(R.id.giftMp4).setResourceFetcher { url ->
            Glide.with(context).asBitmap().load(url).centerCrop().override(40f.dp).submit().get()
        }
        findViewById<GiftPlayerView>(R.id.giftMp4).setOnCompletionListener { platformType ->
            reportPlayEnd(platformType)
            checkNextRunningQueue()
        }
        findViewById<GiftPlayerView>(R.id.giftMp4).setOnErrorListener { platformType, errorType, message ->
            reportPlayError(platformType, errorType, message)
            checkNextRunningQueue()
        }
        findViewById<GiftPlayerView>(R.id.giftMp4).setOnPreparedListener { fadeIn()}
    }

    fun playDoodle(giftSpecialPlay: GiftSpecialPlay, finishBlock: () -> Unit) {
        findViewById<DoodleGiftView>(R.id.doodleGift).showDoodleGift(giftSpecialPlay, finishBlock)
    }

    fun play(source: SpecialSource, path: String, reportEvent: ReportEvent?, block: () -> Unit) {
        this.finishBlock = block
        this.reportEvent = reportEvent
        // A null isCustom is treated as false before the value is picked.
        val type = source.isCustom.booleanOrFalse().pickValue(0, 1)
        // A missing extra map is replaced by an empty one.
        val extra = source.extraInfo ?: hashMapOf()
        findViewById<GiftPlayerView>(R.id.giftMp4).applyConfig(PlayerConfig.Builder(type).setUrl(path).setExtraInfo(extra).build())
        reportPlayStart(type)
    }

    fun reportPlayEnd(playType: Int) {
        reportEvent?.also {
            it.platformType = playType
            LiveGiftMonitor.reportSpecialPlayEvent(it)
        }
    }

    fun reportPlayError(platformType: Int, errorType: Int, message: String?) {
        reportEvent?.also {
            it.platformType = platformType
            // The error type is carried in the event's count field.
            it.count = errorType
            it.reason = message.stringOrEmpty()
            LiveGiftMonitor.reportSpecialPlayErrorEvent(it)
        }
    }

    fun reportPlayStart(playType: Int) {
        reportEvent?.also {
            it.platformType = playType
            LiveGiftMonitor.reportSpecialPlayStartEvent(it)
        }
    }

    fun sendDoodle(source: String) {
        findViewById<DoodleGiftView>(R.id.doodleGift).stopDoodle(source)
    }

    /**
     * Stops at once, with no fade-out and no finishBlock call.
     */
    fun stopPlayback() {
        findViewById<GiftPlayerView>(R.id.giftMp4).stopPlayback()
        findViewById<GiftPlayerView>(R.id.giftMp4).animate().cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<GiftPlayerView>(R.id.giftMp4).release()
        findViewById<DoodleGiftView>(R.id.doodleGift).stopDoodle("onDetachedFromWindow")
    }
}
