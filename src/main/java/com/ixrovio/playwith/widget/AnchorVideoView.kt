/*
 * Shows one anchor's video card. bindVideoInfo stores the item, loads the cover and a blurred
 * avatar background, and picks a tall or 16:9 layout. startVideo then hands the video container
 * and this view's playerCallback to PlayWithVideoPlayerManager. From then on the manager drives
 * the card through playerCallback, which updates the play/pause icon, the error panel, the
 * container's alpha and playState. Every view lookup goes through findCachedView and relies on
 * init having inflated the layout first, and each method returns at once when PatchDispatcher
 * reports the call as supported.
 */
package com.ixrovio.playwith.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper
import com.ixrovio.playwith.PlayWithTrackUtil
import com.ixrovio.playwith.bean.AnchorVideoInfoBean
import com.ixrovio.playwith.event.ClickCurrentAnchorCardEvent
import com.ixrovio.playwith.player.PlayWithVideoPlayerManager
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import jp.wasabeef.glide.transformations.BlurTransformation
import org.greenrobot.eventbus.EventBus

class AnchorVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs ,defStyleAttr) {

    /**
     * Lookup table from view id to the view found for it; it starts null, is created on first use
     * and is filled only by findCachedView.
     */
    var viewCache: HashMap<Int , View?>? = null

    /**
     * Returns the child with the given id, searching the hierarchy only on the first request and
     * answering later requests from viewCache. A null result is stored, but it is searched again
     * next time because a null entry counts as a miss. The cast to T is unchecked, so asking for
     * the wrong type fails where the caller uses the result.
     */
    fun <T : View> findCachedView(id : Int): T? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(id), this, false, 555, 6)
        if (patchResult.isSupported) {
            // When the dispatcher handles the call, its result replaces the lookup entirely and
            // viewCache is left untouched.
            return patchResult.result as T
        }
        AppMethodBeat.i(45178);
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view : View? = viewCache?.get(id)
        if (view == null) {
            view = findViewById<T>(id)
            viewCache!![id] = view
        }
        AppMethodBeat.o(45178);
        return view as T?
    }

    /**
     * Item from the last bindVideoInfo call; startVideo reads its videoUrl, so starting before any
     * bind passes a null URL to the manager.
     */
    var videoInfo: AnchorVideoInfoBean? = null
        private set

    // 播放状态：1 初始，2 播放中，3 暂停，4 出错，5 停止
    var playState = 1
        /**
         * Written only by playerCallback; bindVideoInfo does not reset it, so a rebound card keeps
         * the previous value until the player reports again.
         */
        private set

    /**
     * Receives player events only after startVideo registers it with PlayWithVideoPlayerManager;
     * each handler keeps the start/pause icon in step with what the player reports.
     */
    private val playerCallback = object : PlayWithVideoPlayerManager.PlayWithPlayerCallback {

        override fun onPlaying() {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 554, 0)
            if (patchResult.isSupported)
                return
            AppMethodBeat.i(45128);
            // Setting alpha to 1 undoes the 0 set in bindVideoInfo, so the video container shows
            // only once the player reports playing.
            findCachedView<FrameLayout>(R.id.videoContainer)!!.alpha = 1f
            playState = 2
            IconFontUtils.applyIconFontRes(findCachedView<TextView>(R.id.tvVideoStart), R.string.icon_font_anchor_card_video_pause)
            findCachedView<LinearLayout>(R.id.layVideoError)!!.visibility = View.GONE
            FloatWindowHelper.instance.closeFloatWindow()
            AppMethodBeat.o(45128);
        }

        override fun onPause() {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 554, 1)
            if (patchResult.isSupported)
                return
            AppMethodBeat.i(45132);
            // Pause changes only the icon and the state; the error panel and the container alpha
            // stay as they are.
            super.onPause()
            IconFontUtils.applyIconFontRes(findCachedView<TextView>(R.id.tvVideoStart), R.string.icon_font_anchor_card_video_start)
            playState = 3
            AppMethodBeat.o(45132);
        }

        override fun onError() {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 554, 2)
            if (patchResult.isSupported)
                return
            AppMethodBeat.i(45135);
            super.onError()
            IconFontUtils.applyIconFontRes(findCachedView<TextView>(R.id.tvVideoStart), R.string.icon_font_anchor_card_video_start)
            // Shows the retry panel; its retry button calls startVideo and hides the panel again.
            findCachedView<LinearLayout>(R.id.layVideoError)!!.visibility = View.VISIBLE
            playState = 4
            AppMethodBeat.o(45135);
        }

        override fun onStop() {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 554, 3)
            if (patchResult.isSupported)
                return
            AppMethodBeat.i(45138);
            super.onStop()
            IconFontUtils.applyIconFontRes(findCachedView<TextView>(R.id.tvVideoStart), R.string.icon_font_anchor_card_video_start)
            // Stop is handled like pause apart from the state value it records.
            playState = 5
            AppMethodBeat.o(45138);
        }

        override fun onCompletion() {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 554, 4)
            if (patchResult.isSupported)
                return
            AppMethodBeat.i(45140);
            // Completion leaves playState, the icon and the error panel as they were.
            super.onCompletion()
            PlayWithTrackUtil.trackCardChatClick()
            AppMethodBeat.o(45140);
        }
    }

    /**
     * Prepares the card for a new item without starting playback or touching playState, so callers
     * bind first and then call startVideo.
     */
    fun bindVideoInfo(item: AnchorVideoInfoBean) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(item), this, false, 555, 0)
        if (patchResult.isSupported)
            return
        AppMethodBeat.i(45146);
        videoInfo = item
        findCachedView<YppImageView>(R.id.ivVideoCover)?.loadString(item.videoCoverImage)
        // The container stays transparent until onPlaying sets alpha back to 1, so the card shows
        // no video area until playback is reported.
        findCachedView<FrameLayout>(R.id.videoContainer)!!.alpha = 0f
        IconFontUtils.applyIconFontRes(findCachedView<TextView>(R.id.tvVideoStart), R.string.icon_font_anchor_card_video_start)
        findCachedView<YppImageView>(R.id.ivLiveBg)?.transform(BlurTransformation(40, 8))?.loadString(item.anchorAvatar)
        // Only a width strictly greater than the height counts as wide. For example, 1280x720
        // takes the 16:9 layout, while 720x1280, 1080x1080 or any zero dimension keeps the default
        // one. Both views are switched on every bind because the two layouts overwrite the same
        // three constraint fields.
        if (item.videoHeight == 0 || item.videoWidth == 0 || item.videoWidth.intOrZero() <= item.videoHeight.intOrZero()) {
            // 长图
            findCachedView<YppImageView>(R.id.ivVideoCover)!!.applyDefaultLayout()
            findCachedView<FrameLayout>(R.id.videoContainer)!!.applyDefaultLayout()
        } else {
            // 宽图
            (findCachedView(R.id.videoContainer) as FrameLayout?)!!.applyWideLayout()
            findCachedView<YppImageView>(R.id.ivVideoCover)!!.applyWideLayout()
        }
        AppMethodBeat.o(45146);
    }


    /**
     * Shows the pause icon before the player answers, registers playerCallback as the manager's
     * callback and asks the manager to play videoInfo's URL inside the video container. Later icon
     * and state changes come from the callback.
     */
    fun startVideo() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 555, 5)
        if (patchResult.isSupported)
            return
        AppMethodBeat.i(45158);
        IconFontUtils.applyIconFontRes(findCachedView<TextView>(R.id.tvVideoStart), R.string.icon_font_anchor_card_video_pause)
        PlayWithVideoPlayerManager.callback = playerCallback
        PlayWithVideoPlayerManager.startPlayVideo(videoInfo?.videoUrl,
            findCachedView<FrameLayout>(R.id.videoContainer)!!)
        PlayWithTrackUtil.trackCardGiftClick()
        AppMethodBeat.o(45158);
    }

    /**
     * Restores the tall layout: bottom pinned to the parent, no aspect ratio and no top margin.
     * Views whose params are not ConstraintLayout params are left alone.
     */
    fun View.applyDefaultLayout() {
        val patchResult = PatchDispatcher.dispatch(arrayOf(this), this@AnchorVideoView, false, 555, 2)
        if (patchResult.isSupported)
            return
        AppMethodBeat.i(45150);
        val layoutParam = layoutParams
        if (layoutParam is LayoutParams) {
            layoutParam.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParam.dimensionRatio = null
            layoutParam.topMargin = 0
        }
        AppMethodBeat.o(45150);
    }

    /**
     * Wide videos get a fixed 16:9 ratio and a top margin from LuxScreenUtil.dp2px(80F).
     */
    fun View.applyWideLayout() {
        // Clears the parent bottom constraint that applyDefaultLayout sets, so the two functions
        // can switch a view back and forth any number of times.
        val patchResult = PatchDispatcher.dispatch(arrayOf(this), this@AnchorVideoView, false, 555, 1)
        if (patchResult.isSupported)
            return
        AppMethodBeat.i(45148);
        val layoutParam = layoutParams
        if (layoutParam is LayoutParams) {
            layoutParam.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            layoutParam.dimensionRatio = "16:9"
            layoutParam.topMargin = LuxScreenUtil.dp2px(80F)
        }
        AppMethodBeat.o(45148);
    }

    init {
        AppMethodBeat.i(45161);
        // Inflation must come first, because every findCachedView call below and in the other
        // methods depends on these children being attached to this view.
        View.inflate(context, R.layout.layout_anchor_card_video, this)
        findCachedView<FrameLayout>(R.id.videoContainer)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val patchResult = PatchDispatcher.dispatch(arrayOf(view), this, false, 550, 0)
                if (patchResult.isSupported)
                    return
                AppMethodBeat.i(45108);
                // 点击视频区域按点击当前主播卡片处理
                EventBus.getDefault().post(ClickCurrentAnchorCardEvent)
                AppMethodBeat.o(45108);
            }
        })
        findCachedView<TextView>(R.id.tvRetryVideo)?.easyBackgroundRadius(20f, color = R.color.c_4DFFFFFF)
        findCachedView<TextView>(R.id.tvVideoStart)?.easyBackgroundRadius(24f, color = R.color.c_29000000)
        IconFontUtils.applyIconFontRes(findCachedView<TextView>(R.id.tvVideoStart), R.string.icon_font_anchor_card_video_start)
        findCachedView<TextView>(R.id.tvRetryVideo)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val patchResult = PatchDispatcher.dispatch(arrayOf(view), this, false, 551, 0)
                if (patchResult.isSupported)
                    return
                AppMethodBeat.i(45114);
                // Retry restarts playback through startVideo and hides the error panel at once,
                // rather than waiting for onPlaying.
                startVideo()
                findCachedView<LinearLayout>(R.id.layVideoError)!!.visibility = View.GONE
                AppMethodBeat.o(45114);
            }
        })
        findCachedView<TextView>(R.id.tvVideoStart)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val patchResult = PatchDispatcher.dispatch(arrayOf(view), this, false, 552, 0)
                if (patchResult.isSupported)
                    return
                AppMethodBeat.i(45117);
                // Chooses the action from the button's current text: the start icon string starts
                // playback and the pause icon string stops it; any other text does nothing.
                if (findCachedView<TextView>(R.id.tvVideoStart)!!.text == ResourceUtil.getString(R.string.icon_font_anchor_card_video_start)) {
                    // start
                    startVideo()
                    IconFontUtils.applyIconFontRes(findCachedView<TextView>(R.id.tvVideoStart), R.string.icon_font_anchor_card_video_pause)
                } else if (findCachedView<TextView>(R.id.tvVideoStart)!!.text == ResourceUtil.getString(R.string.icon_font_anchor_card_video_pause)) {
                    // pause
                    PlayWithVideoPlayerManager.stopVideoPlayAndNotify()
                    IconFontUtils.applyIconFontRes(findCachedView<TextView>(R.id.tvVideoStart), R.string.icon_font_anchor_card_video_start)
                }
                AppMethodBeat.o(45117);
            }
        })
        AppMethodBeat.o(45161);
    }

    companion object
}
