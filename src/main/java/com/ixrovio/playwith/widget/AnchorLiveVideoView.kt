/*
 * Shows an anchor card with a blurred avatar background, a cover image and, while the anchor is
 * live, a video stream in a container. bind stores the info and resets the card so the video is
 * transparent and the play button is hidden. startPlayback, called from outside or from the play
 * button, gives the shared player manager this view's callback and container. The callback then
 * shows the video when it plays, or hides it and offers the play button when it stops. Card and
 * enter-button clicks post ClickCurrentAnchorCardEvent.
 */
package com.ixrovio.playwith.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.app.R
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.easyStroke
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper
import com.ixrovio.playwith.PlayWithTrackUtil
import com.ixrovio.playwith.bean.AnchorLiveVideoInfoBean
import com.ixrovio.playwith.event.ClickCurrentAnchorCardEvent
import com.ixrovio.playwith.player.PlayWithVideoPlayerManager
import com.elralix.ui.widget.yppmageview.YppImageView
import jp.wasabeef.glide.transformations.BlurTransformation
import org.greenrobot.eventbus.EventBus

class AnchorLiveVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set by bind and read by startPlayback and the callback, so before bind no playback starts
     * and the play button stays hidden.
     */
    private var anchorInfo: AnchorLiveVideoInfoBean? = null
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * startPlayback assigns this to the manager's single callback property, so only the card that
     * started playback last gets the events.
     */
    private val playerCallback = object : PlayWithVideoPlayerManager.PlayWithPlayerCallback {
        override fun onPlaying() {
            (findCachedView(R.id.layLiveContainer) as FrameLayout).alpha = 1F
            // Any floating live window is closed once this card's video actually plays.
            FloatWindowHelper.instance.closeFloatWindow()
            (findCachedView(R.id.ivLiveVideoStart) as ImageView).visibility = View.GONE
        }

        // Fading the container out reveals the cover underneath again.
        override fun onStop() {
            super.onStop()

            // 直播中才显示播放按钮
            if (anchorInfo?.living.booleanOrFalse) {
                (findCachedView(R.id.ivLiveVideoStart) as ImageView).visibility = View.VISIBLE
            }
            (findCachedView(R.id.layLiveContainer) as FrameLayout).alpha = 0F
        }
    }

    init {
        // The layout must be inflated into this view before any findCachedView call, or every
        // lookup returns null.
        View.inflate(context, R.layout.layout_anchor_live_video, this)
        setOnClickListener {
            EventBus.getDefault().post(ClickCurrentAnchorCardEvent)
        }

        (findCachedView(R.id.tvEnterLiveRoom) as TextView?)?.easyStroke(R.dimen.dp_20, R.dimen.px_1, R.color.white20)
        (findCachedView(R.id.tvEnterLiveRoom) as TextView?)?.setOnClickListener {
            // Unlike a plain card click, the enter button also records a tracking event before
            // posting the same event.
            PlayWithTrackUtil.trackCardFollowClick()
            EventBus.getDefault().post(ClickCurrentAnchorCardEvent)
        }

        (findCachedView(R.id.ivLiveVideoStart) as ImageView).setOnClickListener {
            (findCachedView(R.id.ivLiveVideoStart) as ImageView).visibility = View.GONE
            startPlayback()
        }
    }

    /**
     * Looks each id up once and then serves it from the map. A null result is stored too, but
     * reads back as null, so that id is searched again next time.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    fun bind(item: AnchorLiveVideoInfoBean) {
        anchorInfo = item

        // 视频之前，先将其设为透明
        (findCachedView(R.id.layLiveContainer) as FrameLayout).alpha = 0F
        (findCachedView(R.id.ivLiveBg) as YppImageView?)?.transform(BlurTransformation(40, 8))?.loadString(item.anchorAvatar)
        (findCachedView(R.id.ivLiveCover) as YppImageView).loadString(item.coverImageUrlOfRectangle)
        // A null living flag counts as not live, so the rest label is shown.
        if (item.living.booleanOrFalse) {
            (findCachedView(R.id.tvPlayerRest) as TextView).visibility = View.GONE
            (findCachedView(R.id.tvEnterLiveRoom) as TextView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.tvPlayerRest) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.tvEnterLiveRoom) as TextView).visibility = View.GONE
        }

        // 在决定是否开始播放之前，先隐藏播放按钮
        (findCachedView(R.id.ivLiveVideoStart) as ImageView).visibility = View.GONE
    }

    /**
     * Does nothing if bind has not run or the anchor is not live. The player's callback changes
     * the visibility afterwards.
     */
    fun startPlayback() {
        if (anchorInfo?.living.booleanOrFalse) {
            val manager = PlayWithVideoPlayerManager
            manager.callback = playerCallback
            manager.startPlayLive(anchorInfo?.videoUrl, findCachedView(R.id.layLiveContainer) as FrameLayout)
        }
    }

}
