package com.ixrovio.live.liveroom.playercontainer.main

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.data.bean.SlideInfo
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.dpToPx
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class XYZPlayMainComponent : BaseComponent(), AppLifecycleManager.AppStatusListener {

    companion object {
        private const val TAG = "PlayMain"
    }

    private var videoBackground: YppImageView? = null
    private var resolutionDis: Disposable? = null
    private var isPKResolution = false
    private var isPlayBack: Boolean? = null
    /**
     * Defaults are read at each call, so a bare call uses the current live state and no room info.
     */
    private fun modifyVideoView(isLiving: Boolean = LiveRepository.instance.isLiveActive, liveRoomInfo: SlideInfo.LiveRoomInfo? = null) {
        // When the dispatcher reports the call as supported, the body below is skipped.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isLiving, liveRoomInfo), this, false, 7278, 35).isSupported) return
        AppMethodBeat.i(102827)

        // With the SEI config on, a known player ratio takes over the whole layout and the rest is
        // skipped; without a ratio it falls through to the branches below.
        if (getAppConfigUserSEI()) {
            if (isVertical && !isLiving && LiveRepository.instance.playerRatioData == null) {
                notLivingPlayerLayout()
            }
            val playerRatio = LiveRepository.instance.playerRatioData
            if (playerRatio != null) {
                modifyVideoRatio(playerRatio, isLiving)
                AppMethodBeat.o(102827)
                return
            }
        }
        videoViewContainer?.apply {
            val videoLayoutParams = layoutParams as ConstraintLayout.LayoutParams
            // Room info supplied by the caller wins; without it the AVLink component answers, and
            // false is the last fallback.
            val isAVLinking =
                    liveRoomInfo?.faceLinkInfo?.hasFaceLink ?: acquire(AVLink::class.java)?.isLinking ?: false
            // Both flags are forced to false whenever liveRoomInfo is passed in, so only the
            // repository path can reach the new-link and adventure branches.
            val isNewAVLinking = liveRoomInfo == null && acquire(AVLink::class.java)?.isNewLinking ?: false
            val isAdventureExits = liveRoomInfo == null && (acquire(GameStatus::class.java)?.isAdventureExits
                    ?: false)
            val isMultiLink: Boolean = LiveRepository.instance.hasSceneList()
            val isScreenInCaming: Boolean = LiveRepository.instance.isScreenInCaming
            // Prefers the landscape flag from the passed room info over the repository value.
            val isLandscape: Boolean = liveRoomInfo?.landscape
                    ?: LiveRepository.instance.isLandscape
            val isVideo = LiveRepository.instance.isBarrageGameAvailable()
            LogUtil.log("[XYZPlayMainComponent]  modifyVideoView isVertical:${isVertical}  isLiving: $isLiving  " +
                    "isAVLinking:$isAVLinking isMultiLink:$isMultiLink  isAdventureExits:$isAdventureExits  video:$isVideo" +
                    " islandScape: $isLandscape  isNewAVLinking:$isNewAVLinking  liveRoomInfo:$liveRoomInfo")
            // Cancels any resolution poll still pending from an earlier call, so at most one poll
            // ever waits to re-lay out the video.
            resolutionDis?.dispose()
            checkLivePlayerVideoScaleMode()
            // Branch order sets priority: not live, then multi-link, then AV link, then PK
            // resolution, then landscape stream, then adventure, then plain live.
            if (isVertical) {
                if (!isLiving) {
                    //竖屏、未开播/游戏状态保持原有样式
                    videoLayoutParams.topMargin = getTopMargin(isVideo)
                    videoLayoutParams.width = this@XYZPlayMainComponent.screenWidth
                    // Integer 16:9 height, e.g. screenWidth 1080 gives 1080 * 9 / 16 = 607.
                    videoLayoutParams.height = this@XYZPlayMainComponent.screenWidth * 9 / 16
                    videoLayoutParams.s = 0
                    videoLayoutParams.u = 0
                    videoLayoutParams.h = 0
                    videoLayoutParams.k = -1
                    LiveSpace.logMessage(TAG, "isVertical:${isVertical}, isLiving")
                } else if (isMultiLink) {
                    //竖屏、开播、多人互动
                    linkingLayout(videoLayoutParams, isVideo)
                    // Posted only on the multi-link branch, after the linking layout is applied.
                    postEvent(LiveEvent.VideoScalingModeEvent(0))
                    LiveSpace.logMessage(TAG, "isVertical:${isVertical}, isMultiLink")
                } else if (isAVLinking) {
                    //竖屏、开播、连麦中
                    if (isNewAVLinking) {
                        //新连麦来源情况需要等待横竖屏resolution更新后在进行布局
                        if (isPKResolution) {
                            linkingLayout(videoLayoutParams, isVideo)
                        } else {
                            // Polls every millisecond on the main thread until isPKResolution
                            // turns true, then stops itself and applies the linking layout once;
                            // resolutionDis holds it so the next call can cancel it.
                            resolutionDis = Observable.interval(0, 1, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Consumer<Long> {
                                    override fun accept(aLong: Long) {
                                        AppMethodBeat.i(102748)
                                        onTick(aLong)
                                        AppMethodBeat.o(102748)
                                    }

                                    private fun onTick(aLong: Long) {
                                        if (PatchDispatcher.dispatch(arrayOf<Any?>(aLong), this, false, 7255, 0).isSupported) return
                                        AppMethodBeat.i(102749)
                                        if (isPKResolution) {
                                            resolutionDis?.dispose()
                                            linkingLayout(videoLayoutParams, isVideo)
                                        }
                                        AppMethodBeat.o(102749)
                                    }
                                }).addToComposite()
                        }
                    } else {
                        //线上连麦来源情况
                        linkingLayout(videoLayoutParams, isVideo)
                    }
                    LiveSpace.logMessage(TAG, "isVertical:${isVertical}, isAVLinking")
                } else {
                    if (isPKResolution) {
                        linkingLayout(videoLayoutParams, isVideo)
                        LiveSpace.logMessage(TAG, "isVertical:${isVertical}, isPKResolution")
                    } else if (isLandscape) {
                        if (isAdventureExits) {
                            //横屏冒险模式，且摄像头缩放模式
                            if (isScreenInCaming) {
                                videoLayoutParams.topMargin = getTopMargin(isVideo)
                                videoLayoutParams.height = this@XYZPlayMainComponent.screenWidth * 9 / 16
                                // Portrait-shaped box inside the 16:9 height, e.g. 607 * 9 / 16 =
                                // 341 for a 1080 wide screen.
                                videoLayoutParams.width = videoLayoutParams.height * 9 / 16
                                videoLayoutParams.s = 0
                                videoLayoutParams.u = -1
                                videoLayoutParams.h = 0
                                videoLayoutParams.k = -1
                            } else {
                                // Always passes true here, unlike the other branches, which pass
                                // isVideo.
                                videoLayoutParams.topMargin = getTopMargin(true)
                                videoLayoutParams.width = this@XYZPlayMainComponent.screenWidth
                                videoLayoutParams.height = this@XYZPlayMainComponent.screenWidth * 9 / 16
                                videoLayoutParams.s = 0
                                videoLayoutParams.u = 0
                                videoLayoutParams.h = 0
                                videoLayoutParams.k = -1
                            }
                        } else {
                            //横屏、其他
                            if (isScreenInCaming) {
                                matchLayout(videoLayoutParams)
                                // Match layout while the camera view is up on a landscape stream;
                                // the scaling mode is set directly on the player here.
                                livePlayer?.setVideoScalingMode(0)
                            } else {
                                videoLayoutParams.topMargin = getTopMargin(isVideo)
                                videoLayoutParams.width = this@XYZPlayMainComponent.screenWidth
                                videoLayoutParams.height = this@XYZPlayMainComponent.screenWidth * 9 / 16
                                videoLayoutParams.s = 0
                                videoLayoutParams.u = 0
                                videoLayoutParams.h = 0
                                videoLayoutParams.k = -1
                                (videoBackground?.layoutParams as ConstraintLayout.LayoutParams).apply {
                                    topMargin = getTopMargin(isVideo)
                                    width = this@XYZPlayMainComponent.screenWidth
                                    height = this@XYZPlayMainComponent.screenWidth * 9 / 16
                                    s = 0
                                    u = 0
                                    h = 0
                                    k = -1
                                }

                            }
                        }
                        LiveSpace.logMessage(TAG, "isVertical:${isVertical}, islandScape, $isAdventureExits, $isScreenInCaming")

                    } else if (isAdventureExits) {
                        //竖屏、冒险模式
                        videoLayoutParams.topMargin = getTopMargin(isVideo)
                        videoLayoutParams.height = this@XYZPlayMainComponent.screenWidth * 9 / 16
                        videoLayoutParams.width = videoLayoutParams.height * 9 / 16
                        videoLayoutParams.s = 0
                        videoLayoutParams.u = -1
                        videoLayoutParams.h = 0
                        videoLayoutParams.k = -1
                        LiveSpace.logMessage(TAG, "isVertical:${isVertical}, isAdventureExits")
                    } else {
                        //竖屏、开播状态
                        if (!isPKResolution) {
                            matchLayout(videoLayoutParams)
                        } else {
                            // Mirror of the poll above: waits for isPKResolution to turn false,
                            // then stops itself and applies the match layout once.
                            resolutionDis = Observable.interval(0, 1, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Consumer<Long> {
                                    override fun accept(aLong: Long) {
                                        AppMethodBeat.i(102750)
                                        onTick(aLong)
                                        AppMethodBeat.o(102750)
                                    }

                                    private fun onTick(aLong: Long) {
                                        if (PatchDispatcher.dispatch(arrayOf<Any?>(aLong), this, false, 7256, 0).isSupported) return
                                        AppMethodBeat.i(102751)
                                        if (!isPKResolution) {
                                            resolutionDis?.dispose()
                                            matchLayout(videoLayoutParams)
                                        }
                                        AppMethodBeat.o(102751)
                                    }
                                }).addToComposite()
                        }
                        LiveSpace.logMessage(TAG, "isVertical:${isVertical}, else.")
                    }

                }

            } else {
                if (isAdventureExits) {
                    //横屏状态冒险模式
                    videoLayoutParams.topMargin = 0
                    // Landscape adventure box: 65% of screenWidth high at 16:9, e.g. 1080 gives
                    // 702 high and 702 * 16 / 9 = 1248 wide.
                    videoLayoutParams.height = (this@XYZPlayMainComponent.screenWidth * 0.65f).toInt()
                    videoLayoutParams.width = videoLayoutParams.height * 16 / 9
                    videoLayoutParams.s = 0
                    videoLayoutParams.u = 0
                    videoLayoutParams.h = 0
                    videoLayoutParams.k = 0
                } else {
                    //横屏状态
                    videoLayoutParams.topMargin = 0
                    // -1 is MATCH_PARENT for both dimensions, so the video fills the container in
                    // landscape.
                    videoLayoutParams.width = -1
                    videoLayoutParams.height = -1
                    videoLayoutParams.s = 0
                    videoLayoutParams.u = 0
                    videoLayoutParams.h = 0
                    videoLayoutParams.k = 0
                }
                LiveSpace.logMessage(TAG, "isVertical:${isVertical}, isAdventureExits: ${isAdventureExits}")
            }
            LiveSpace.logMessage(TAG, "topMargin: ${videoLayoutParams.topMargin}, wh: ${videoLayoutParams.width}, ${videoLayoutParams.height}")
            // Reassigning the params makes the view request a new layout, so the edits above take
            // effect.
            this.layoutParams = videoLayoutParams
            // Clears any vertical offset left on the control layer by earlier layouts.
            videoControl?.translationY = 0f
        }
        AppMethodBeat.o(102827)
    }

    /**
     * Computes the adventure layout into the given params without applying them; the caller has to
     * assign them back to a view.
     */
    private fun modifyVideoViewWhileAdventure(layoutParams: ConstraintLayout.LayoutParams) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(layoutParams), this, false, 7278, 34).isSupported) return
        AppMethodBeat.i(102826)

        val isScreenInCaming: Boolean = LiveRepository.instance.isScreenInCaming
        val isLandscape: Boolean = LiveRepository.instance.isLandscape
        if (isVertical) {
            if (isLandscape) {
                if (isScreenInCaming) {
                    layoutParams.topMargin = getTopMargin(false)
                    layoutParams.height = screenWidth * 9 / 16
                    layoutParams.width = layoutParams.height * 9 / 16
                    layoutParams.s = 0
                    layoutParams.u = -1
                    layoutParams.h = 0
                    layoutParams.k = -1
                } else {
                    layoutParams.topMargin = getTopMargin(true)
                    layoutParams.width = screenWidth
                    layoutParams.height = screenWidth * 9 / 16
                    layoutParams.s = 0
                    layoutParams.u = 0
                    layoutParams.h = 0
                    layoutParams.k = -1
                }
            } else {
                layoutParams.topMargin = getTopMargin(false)
                layoutParams.height = screenWidth * 9 / 16
                layoutParams.width = layoutParams.height * 9 / 16
                layoutParams.s = 0
                layoutParams.u = -1
                layoutParams.h = 0
                layoutParams.k = -1
            }
        } else {
            layoutParams.topMargin = 0
            layoutParams.height = (screenWidth * 0.65f).toInt()
            layoutParams.width = layoutParams.height * 16 / 9
            layoutParams.s = 0
            layoutParams.u = 0
            layoutParams.h = 0
            layoutParams.k = 0
        }
        AppMethodBeat.o(102826)
    }

    private fun modifyWatermark() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 39).isSupported) return
        AppMethodBeat.i(102832)

        (watermark?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            if (isVertical) {
                k = -1
                bottomMargin = 0
                topMargin =
                    LiveSpace.chatBottomSpace + dpToPx(52) - LuxStatusBarHelper.getStatusBarHeight(context)
                h = 0
            } else {
                k = 0
                bottomMargin = LuxScreenUtil.dp2px(10f)
                topMargin = 0
                h = -1
            }
        }?.let {
            // Reassigns the params so the watermark requests a new layout.
            watermark?.layoutParams = it
        }
        AppMethodBeat.o(102832)
    }

    /**
     * True when the playback flag differs from the cached isPlayBack; while that cache is still
     * null, the comparison always reports a change.
     */
    private fun needLiveRoomChangeMode():Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 27)
        if (result.isSupported) return result.result as Boolean
        AppMethodBeat.i(102816)

        val liveTypeEnum = LiveRepository.instance.getLiveTypeEnum()
        val changed = liveTypeEnum.isPlayBack != isPlayBack
        AppMethodBeat.o(102816)
        return changed
    }

    /**
     * The default reads the repository's playback flag at each call, not once.
     */
    private fun needRestoreVideoPlayer(isPlayBack: Boolean = LiveRepository.instance.getLiveTypeEnum().isPlayBack): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(isPlayBack), this, false, 7278, 26)
        if (result.isSupported)
            return result.result as Boolean
        AppMethodBeat.i(102814)

        // True when the player scene disagrees with the mode: scene 1 during live or scene 0
        // during playback; with no player it is false.
        val restore = (!isPlayBack && livePlayer?.scene == 1) || (isPlayBack && livePlayer?.scene == 0)
        AppMethodBeat.o(102814)
        return restore
    }
    /**
     * Same layout as the portrait not-live branch of modifyVideoView, but applied right away for
     * the SEI path before any ratio is known.
     */
    private fun notLivingPlayerLayout() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 36).isSupported) return
        AppMethodBeat.i(102829)

        videoViewContainer?.apply {
            val videoLayoutParams = layoutParams as ConstraintLayout.LayoutParams
            videoLayoutParams.topMargin = getTopMargin(LiveRepository.instance.isBarrageGameAvailable())
            videoLayoutParams.width = this@XYZPlayMainComponent.screenWidth
            videoLayoutParams.height = this@XYZPlayMainComponent.screenWidth * 9 / 16
            videoLayoutParams.s = 0
            videoLayoutParams.u = 0
            videoLayoutParams.h = 0
            videoLayoutParams.k = -1
            LiveSpace.logMessage(TAG, "isVertical:${isVertical}, isLiving")
            layoutParams = videoLayoutParams
        }
        AppMethodBeat.o(102829)
    }

    /**
     * Slides the buffering tip up by 50dp when the panel shows, and back to 0 when it hides, over
     * 500 ms.
     */
    private fun panelchange(visible: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(visible), this, false, 7278, 17).isSupported) return
        AppMethodBeat.i(102805)

        var animator: ObjectAnimator
        if (visible) {
            animator =
                    ObjectAnimator.ofFloat(bufferingTipContainer, "translationY", -LuxScreenUtil.dp2px(50f).toFloat())
        } else {
            animator =
                    ObjectAnimator.ofFloat(bufferingTipContainer, "translationY", -LuxScreenUtil.dp2px(0f).toFloat())
        }
        animator.duration = 500
        animator.start()
        AppMethodBeat.o(102805)
    }

    private fun restoreSystemUI() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 52).isSupported) return
        AppMethodBeat.i(102848)

        // Replaces the whole flag set, so any earlier hide flags are cleared while content still
        // lays out behind the system bars.
        videoViewContainer?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        AppMethodBeat.o(102848)
    }

    private fun setCover(img: Bitmap?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(img), this, false, 7278, 16).isSupported) return
        AppMethodBeat.i(102804)

        // Makes the cover visible before loading; a null bitmap is passed on as is.
        coverView?.visibility = View.VISIBLE
       coverView?.loadModel(img)
        AppMethodBeat.o(102804)
    }

    private fun showBufferingTipView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7278, 54).isSupported) return
        AppMethodBeat.i(102850)

        // Only shown while live is active; portrait uses the second tip container, landscape uses
        // the first.
        if (LiveRepository.instance.isLiveActive) {
            hideControl()
            if (!LiveRepository.instance.isLandscape)
                bufferingTipContainer2?.showStallTip()
            else
                bufferingTipContainer?.showStallTip()
        }
        AppMethodBeat.o(102850)
    }

    private fun showCompleteTipView(result: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 7278, 56).isSupported) return
        AppMethodBeat.i(102852)

        // Same rule as the buffering tip: only while live, and the container is chosen by the
        // landscape flag.
        if (LiveRepository.instance.isLiveActive) {
            hideControl()
            if (!LiveRepository.instance.isLandscape)
                bufferingTipContainer2?.showSwitchResult(result)
            else
                bufferingTipContainer?.showSwitchResult(result)
        }
        AppMethodBeat.o(102852)
    }
}
