/*
 * Manages the picture-in-link part of a live-room link session: it keeps the video panel, host
 * activity and the two push views plus the remote video view that a concrete subclass fills, and
 * routes live events to those views. attachLinkView has to run before any avatar frame is loaded,
 * because loadAvatarFrame does nothing while activity is null. release undoes the attach: it
 * detaches the views, stops the push and clears pending frame loads. Both the push service and the
 * subclass built by create are chosen from the room's current push type, with the fallback type
 * leading to the screen variants. The first push view shows the local user and the second shows
 * the other side, for stickers and voice ripples.
 */
package com.ixrovio.streaming.room.gamecontainer.link.linkframe

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.tencent.rtmp.ui.TXCloudVideoView
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.toActivity
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.livecommon.link.entity.LinkGameResult
import com.ixrovio.livecommon.link.entity.LinkModel
import com.ixrovio.livecommon.link.entity.LinkPKGameResult
import com.ixrovio.livecommon.link.utils.LinkClarityHelper
import com.ixrovio.streaming.room.RoomSingleton
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.gamecontainer.link.IStmLinkView
import com.ixrovio.streaming.room.gamecontainer.link.StmLinkView
import com.ixrovio.streaming.room.gamecontainer.link.decor.StmLinkVideoDecor
import com.ixrovio.streaming.room.gamecontainer.link.pushjob.StmAbsPushService
import com.ixrovio.streaming.room.gamecontainer.link.pushjob.StmPushServiceType
import com.ixrovio.streaming.room.gamecontainer.link.view.StmLinkPushView
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.mivomex.common.SimpleSubscriber
import com.velvatra.lux.utils.LuxScreenUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class AbsLinkClarity {
    var videoPanel: ViewGroup? = null
        private set
    var activity: FragmentActivity? = null
        private set
    private var linkView: IStmLinkView? = null
    var firstPushView: View? = null
    var secondPushView: View? = null
    var remoteVideoView: TXCloudVideoView? = null

    private val disposables = CompositeDisposable()

    /**
     * Resolved once, on first use, so a later change of nowPushType does not switch services; if
     * nothing touched it before, release creates it through stopLinkPush.
     */
    val framePushService by lazy {
        val serviceType = if (RoomSingleton.getInstance().roomData.nowPushType == PushStmType.fallbackType) {
            StmPushServiceType.SCREEN_LINK
        } else {
            StmPushServiceType.LINK
        }
        return@lazy StmAbsPushService.createService(serviceType)
    }

    fun getAvLinkData(): AVLinkData? {
        return acquireService(AVLinkData::class.java)
    }

    fun getLinkData(): LinkData? {
        return acquireService(LinkData::class.java)
    }

    fun getLinkVideoDecor(): StmLinkVideoDecor? {
        // Null when no view is attached or its decor is not a video decor; addClarityView then
        // adds nothing.
        return (linkView?.stmLinkDecor) as? StmLinkVideoDecor
    }

    open fun attachLinkView(stmLinkView: IStmLinkView, videoPanel: ViewGroup?) {
        this.videoPanel = videoPanel
        linkView = stmLinkView
        // Left null when the view is not a StmLinkView, which turns every avatar frame load into a
        // no-op.
        activity = (stmLinkView as? StmLinkView)?.context?.toActivity()
    }

    fun setupAvatarLinkFrames() {
        // Avatar frames are only built for non-video links.
        if (getLinkData()?.isVideoLink().booleanOrFalse()) return
        loadAvatarFrame(LiveRepository.getInstanceLazy().getAnchorAvatar()) {
            SonaSingleton.delegate?.setBackgroundImage(it)
        }
        loadAvatarFrame(getAvLinkData()?.getOtherAvatar().stringOrEmpty()) {
            SonaSingleton.delegate?.setOtherAvatarFrame(it)
        }
    }

    fun stopLinkPush() {
        // stopLink runs only while a push is active, so repeated calls do nothing; stopPushJob
        // always runs, so a start still posted to the view is dropped too.
        if (framePushService.isPushing) {
            stopLink()
        }
        framePushService.stopPushJob()
    }

    fun addClarityView(clarityView: View?, left: Boolean) {
        // The view is added only when removeFromParent reports success; index 0 places it below
        // the decor's other children.
        if (clarityView != null && CommonUtils.removeFromParent(clarityView)) {
            val params = createLayoutParams(left)
            getLinkVideoDecor()?.addView(clarityView, 0, params)
        }
    }

    /**
     * Scoped to this class so subclasses can register their own subscriptions, which release
     * clears together with the frame loads.
     */
    fun Disposable.addToComposite() {
        disposables.add(this)
    }

    /**
     * Views are detached before the push stops, and disposables are cleared last so pending avatar
     * callbacks no longer reach the delegate.
     */
    open fun release() {
        linkView = null
        activity = null
        CommonUtils.removeFromParent(firstPushView)
        firstPushView = null
        CommonUtils.removeFromParent(secondPushView)
        secondPushView = null
        CommonUtils.removeFromParent(remoteVideoView)
        remoteVideoView = null
        stopLinkPush()
        disposables.clear()
    }

    open fun onLinkStarted() {
        setupAvatarLinkFrames()
    }

    fun loadAvatarFrame(avatar: String?, resultBlock: (Bitmap) -> Unit) {
        activity?.let { activity ->
            val width = LuxScreenUtil.getScreenWidth()
            // A 1080 px screen gives height 810 and avatarSize (540 / 187 * 64).toInt() = 184.
            val height = width * 3 / 4
            val unit = LinkClarityHelper
                .generateLinkFrame(
                    activity,
                    avatar,
                    avatarSize = ((width / 2f) / 187 * 64).toInt()
                ) { bitmap ->
                    // place the avatar frame on a half-screen canvas, then fit it to the 720x1280 push size
                    val frameBitmap = LinkClarityHelper.centerOnBackground(bitmap, width / 2, height)
                    // Uses Glide's bitmap pool for the scaled frame.
                    TransformationUtils.fitCenter(GlideApp.get(activity).bitmapPool, frameBitmap, 720, 1280)
                }.subscribeWith(object : SimpleSubscriber<Bitmap>() {
                    override fun onResult(success: Boolean, t: Bitmap?) {
                        // Failed loads and null bitmaps are dropped without calling resultBlock.
                        if (t != null && success) {
                            resultBlock(t)
                        }
                    }
                })
            unit.addToComposite()
        }
    }

    private fun createLayoutParams(left: Boolean): ConstraintLayout.LayoutParams {
        val screenWidth = LuxScreenUtil.getScreenWidth()
        // Half the screen wide at a 3:4 ratio, so 1080 px gives 540 x 810, pinned to the top and
        // to the left or right edge.
        return ConstraintLayout.LayoutParams(screenWidth / 2, screenWidth * 3 / 4).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            if (left) {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            } else {
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
    }

    fun handleLinkMode(linkMode: LinkModel) {
        // Only audio mode starts a frame push, fed from firstPushView; other modes, or a missing
        // view, leave the push unchanged here.
        if (LinkModel.AUDIO == linkMode) {
            firstPushView?.let {
                framePushService.startPushJob(it)
            }
        }
    }

    open fun onLiveEvent(event: LiveEvent) {
        // Subclasses may override this, and any event type not listed is ignored.
        when (event) {
            is LiveEvent.CommonVoiceData -> {
                onCommonVoiceData(event)
            }
            is LiveEvent.ShowLinkPushViewStickerEvent -> {
                onShowStickerEvent(event)
            }
            is LiveEvent.RemoveLinkStickerEvent -> {
                removeLinkSticker()
            }
            else -> {

            }
        }
    }

    private fun onShowStickerEvent(event: LiveEvent.ShowLinkPushViewStickerEvent) {
        // Stickers apply only to non-video links.
        if (getLinkData()?.isVideoLink().booleanOrFalse()) return
        // A LOSE result puts the sticker on the first push view and a WIN result on the second;
        // any other parsed result changes nothing.
        when (LinkGameResult.parse(acquireService(LinkPKGameResult::class.java)?.gameResult)) {
            LinkGameResult.LOSE -> {
                (firstPushView as? StmLinkPushView)?.setStick(event.path.stringOrEmpty())
            }
            LinkGameResult.WIN -> {
                (secondPushView as? StmLinkPushView)?.setStick(event.path.stringOrEmpty())
            }
            else -> Unit
        }
    }

    private fun onCommonVoiceData(event: LiveEvent.CommonVoiceData) {
        // The two checks are independent, so one event naming both uids animates both views.
        if (event.uidArray.contains(LiveUserManager.getInstance().getUid5())) {
            (firstPushView as? StmLinkPushView)?.loadRippleAnimation()
        }
        if (event.uidArray.contains(getAvLinkData()?.getOtherUid())) {
            (secondPushView as? StmLinkPushView)?.loadRippleAnimation()
        }
    }

    /**
     * Clears both views whatever the game result, so a sticker is removed from whichever side got
     * it.
     */
    private fun removeLinkSticker() {
        (secondPushView as? StmLinkPushView)?.clearStick()
        (firstPushView as? StmLinkPushView)?.clearStick()
    }

    abstract fun showAvatarFrame(uid: String?, avatarFrame: String?)

    abstract fun bindRemoteView(remoteView: TXCloudVideoView)

    abstract fun onLinkModeChange(linkMode: LinkModel)

    /**
     * Called by stopLinkPush only while the push service reports it is pushing.
     */
    abstract fun stopLink()

    companion object {
        fun create(): AbsLinkClarity {
            // Uses the same push-type test as framePushService, so ScreenLinkClarity pairs with
            // the SCREEN_LINK service while the type stays the same.
            return if (RoomSingleton.getInstance().roomData.nowPushType == PushStmType.fallbackType) {
                ScreenLinkClarity()
            } else {
                LinkClarity()
            }
        }
    }
}
