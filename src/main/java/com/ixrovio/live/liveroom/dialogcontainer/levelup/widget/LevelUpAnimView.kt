/*
 * Shows the level-up celebration. The view inflates its layout and hands ivTop, ivLevel and
 * rlLevelTv to a LevelUpAnimHelper. bindLevelUp loads one-shot image animations, picks either an
 * image or a text level title, starts the helper and plays an optional video. The video's
 * completion is passed to animListener. release2 runs on detach and frees the image animations,
 * the video, the helper and the disposables; after that, animHelper is null, so a later bind skips
 * the helper animation.
 */
package com.ixrovio.live.liveroom.dialogcontainer.levelup.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.dialogcontainer.levelup.helper.LevelUpAnimHelper
import com.ixrovio.live.liveroom.dialogcontainer.levelup.helper.LevelUpAnimRes
import com.ixrovio.livecommon.common.widget.SimpleListener
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.velvatra.lux.utils.dp2px
import com.velvatra.lux.utils.getString
import com.velvatra.lux.utils.setSize
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.live_view_level_up_anim.view.*

class LevelUpAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    // This is nullable because release2 clears it.
    var animHelper: LevelUpAnimHelper? = null

    val disposables = CompositeDisposable()


    init {
        // Inflation must come before the synthetic view properties below (tvLv, ivTop, ivLevel,
        // rlLevelTv) are read.
        inflate(context, R.layout.live_view_level_up_anim, this)
        DinFontUtils.applyDinFont(tvLv)
        animHelper = LevelUpAnimHelper(
            ivTop,
            ivLevel,
            rlLevelTv
        )
        initVideoLayout()
    }

    // This mutates the existing layout params in place to a 375dp square. bindLevelUp runs it
    // again, so the video view stays gone until playVideo shows it.
    fun initVideoLayout() {
        videoView.visibleOrGone(false)
        val layoutParams = videoView.layoutParams
        layoutParams.width = 375.dp2px()
        layoutParams.height = 375.dp2px()
    }

    // Nothing happens when levelUpAnimRes is null. For example, level 50 gives a text title and a
    // 204dp ivLevel, level 70 gives a text title and 222dp, and level 90 loads ivLevelText instead
    // of text and uses 222dp.
    fun bindLevelUp(level: Int, levelTitle: String, levelUpAnimRes: LevelUpAnimRes?) {
        levelUpAnimRes?.apply {
            initVideoLayout()
            // Each image is loaded to play a single loop.
            ivTop.setLoopCount(1).setPlayListener(object : DrawablePlayListener() {
                override fun onPlayStart(drawable: Drawable?) {
                    super.onPlayStart(drawable)
                    ivTop?.releaseAnimation()
                }
            }).loadString(levelUpCongratsUrl)
            ivLevel.setLoopCount(1).setPlayListener(object : DrawablePlayListener() {
                override fun onPlayStart(drawable: Drawable?) {
                    super.onPlayStart(drawable)
                    ivLevel?.releaseAnimation()
                }
            }).loadString(levelUpTextLineUrl)
            val useImageLevelText = level >= 81
            val isSecondRound = level >= 61
            ivLevelText.visibleOrGone(useImageLevelText)
            llLevelTv.visibleOrGone(!useImageLevelText)
            if (useImageLevelText) {
                ivLevelText.loadString(levelUpHighTextLineIconUrl)
            } else {
                tvLv.text = getString(R.string.live_level_up_title, level)
                tvLvName.text = levelTitle
            }
            ivLevel.setSize((if (isSecondRound) 222 else 204).dp2px())
            animHelper?.startAnimation()
            playVideo(levelUpVideoUrl)
        }
    }

    // With a null or empty URL, the video view stays gone and onVideoFinished never fires.
    fun playVideo(videoUrl: String?) {
        if (videoUrl.isNullOrEmpty()) return
        videoView.visibleOrGone(true)
        videoView.setDataSource(videoUrl, 3)
        videoView.videoListener = (object : SimpleListener.SimpleVideoViewListener() {
            override fun onPrepared() {
                LogUtil.i("[LevelUpAnimView]onPrepared")
            }

            override fun onCompletion() {
                LogUtil.i("[LevelUpAnimView][onCompletion]")
                animListener?.onVideoFinished()
            }
        })
        videoView.prepareAsyncToPlay()
    }

    fun releaseVideoView() {
        // The listener is detached before stop and release, so no further callbacks reach
        // animListener.
        videoView.videoListener = null
        videoView.stop(false)
        videoView.release()
    }

    // Each step uses safe calls, so calling this more than once leaves animHelper null and clears
    // the disposables again.
    fun release2() {
        LogUtil.i("[LevelUpAnimView][release]")
        ivTop?.releaseAnimation()
        ivLevel?.releaseAnimation()
        releaseVideoView()
        animHelper?.cancelAnimations()
        animHelper = null
        disposables.clear()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release2()
    }

    // This is the only way the owner learns that the video finished; it is never called when
    // bindLevelUp had no video URL.
    var animListener: LevelUpAnimViewListener? = null

    interface LevelUpAnimViewListener {
        fun onVideoFinished()
    }

    companion object

}
