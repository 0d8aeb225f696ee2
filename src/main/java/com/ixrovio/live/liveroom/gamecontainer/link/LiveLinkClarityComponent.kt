/*
 * Places avatar clarity views on the left side (room anchor) and right side (other anchor) of the
 * link decor while a side is in audio media, and removes them for video media. On
 * LiveLinkStartEvent both sides are built from the models stored in LinkData. Later SEI
 * AnchorLinkData compares the reported media with the stored models, rebuilds or removes a side,
 * and writes the new value back into LinkData. VoiceData ripples the speaking side, punish-face
 * events play or clear stickers, and room exit or an empty faceId releases both views. The two
 * nullable view fields are the only state: handleClarity sets them and the release functions null
 * them.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.toActivity
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.livecommon.link.entity.LinkGameResult
import com.velvatra.lux.utils.LuxScreenUtil

class LiveLinkClarityComponent : LiveComponent() {

    companion object {
        /**
         * Media codes compared with linkModel and the SEI liveMedia values; any other value leaves
         * that side untouched in handleClarity.
         */
        private const val AUDIO_MEDIA = 1
        private const val VIDEO_MEDIA = 0
    }

    // 左右两侧的清晰度视图
    private var leftClarityView: LiveLinkClarityView? = null
    /**
     * The right view shows the other anchor's avatar and the left view shows the room anchor's, as
     * bound in handleClarity.
     */
    private var rightClarityView: LiveLinkClarityView? = null

    override fun onReceiveEvent(event: LiveEvent) {
        if (event is LiveEvent.LiveLinkStartEvent) {
            // A null LinkData passes null media to both sides, and handleClarity then does
            // nothing.
            val linkData = getLinkData()
            handleClarity(linkData?.linkModel, true)
            handleClarity(linkData?.otherLinkModel, false)
        } else if (event is LiveEvent.ShowAudioPunishFaceEvent) {
            showPunishFaceView(event)
        } else if (event is LiveEvent.RemoveAudioPunishFaceEvent) {
            // Stickers are cleared on both sides, whichever side played.
            rightClarityView?.clearStick()
            leftClarityView?.clearStick()
        }
    }

    private fun showPunishFaceView(event: LiveEvent.ShowAudioPunishFaceEvent) {
        val linkData = getLinkData()
        // Stickers are shown only for audio links; a null LinkData or a null isVideoLink reads as
        // false and carries on.
        if (linkData?.isVideoLink.booleanOrFalse) {
            return
        }
        val repository = LiveRepository.getInstance()
        // Remaining time: a duration of 10 and an elapsed value of 4000 give 10 - 4000/1000 = 6.
        val duration = event.duration.intOrZero - repository.getElapsedTime(event.startTime.longOrZero) / 1000
        // WIN plays on the right view and LOSE on the left; any other result shows nothing.
        when (LinkGameResult.from(event.result)) {
            LinkGameResult.WIN -> rightClarityView?.playStick(event.animFileUrl.stringOrEmpty, duration)
            LinkGameResult.LOSE -> leftClarityView?.playStick(event.animFileUrl.stringOrEmpty, duration)
            else -> {}
        }
    }

    override fun onRoomExit(type: WhereType) {
        super.onRoomExit(type)
        releaseAllClarity()
    }

    override fun onReceiveSEI(data: SEIData) {
        super.onReceiveSEI(data)
        if (data is SEIData.AnchorLinkData) {
            // The check runs only while LinkData reports linking; a null LinkData or a null
            // isLinking skips it.
            val linkData = getLinkData()?.isLinking
            if (linkData.booleanOrFalse) {
                // A null or empty faceId removes both views and skips the media comparison.
                if (data.faceId.isNullOrEmpty()) {
                    releaseAllClarity()
                    return
                }
                checkLinkModelChange(data.liveMedia, data.otherLiveMedia)
            }
        } else if (data is SEIData.VoiceData) {
            // One packet can ripple both sides: the right when the other anchor's uid is speaking,
            // the left when the room anchor's uid is.
            if (data.speakingUids.contains(acquire(AVLinkData::class.java)?.otherUid)) {
                rightClarityView?.playRipple()
            }
            if (data.speakingUids.contains(LiveRepository.getInstance().getAnchorUid())) {
                leftClarityView?.playRipple()
            }
        }
    }

    private fun checkLinkModelChange(liveMedia: Int?, otherLiveMedia: Int?) {
        val linkData = getLinkData() ?: return
        // Video links skip the comparison, so SEI never updates their stored models.
        if (linkData.isVideoLink.booleanOrFalse) {
            return
        }
        val actualMedia = linkData.linkModel
        // Example: a stored linkModel of 0 and an SEI liveMedia of 1 adds a left view and stores
        // 1. A null liveMedia against a stored value changes no view but stores 0.
        if (actualMedia != liveMedia) {
            // 需要重新添加view
            handleClarity(liveMedia, true)
            linkData.linkModel = liveMedia.intOrZero
        }
        val otherActualMedia = linkData.otherLinkModel
        if (otherActualMedia != otherLiveMedia) {
            handleClarity(otherLiveMedia, false)
            linkData.otherLinkModel = otherLiveMedia.intOrZero
        }
    }

    // 音频连麦时添加清晰度视图，视频连麦时移除
    private fun handleClarity(liveMedia: Int?, isLeft: Boolean) {
        // Returns with no change when there is no context or it does not resolve to an activity.
        val context = context ?: return
        val activity = context.toActivity() ?: return
        if (liveMedia != null && liveMedia == AUDIO_MEDIA) {
            val backgroundView = LiveLinkClarityView(activity)
            // Each view is half the screen width wide and three quarters of the screen width tall,
            // pinned to the top and to the start or end edge.
            val params = ConstraintLayout.LayoutParams(getClarityWidth(), getClarityHeight())
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            val avLinkData = acquire(AVLinkData::class.java)
            when (isLeft) {
                true -> {
                    backgroundView.bindAvatar(
                        LiveRepository.getInstance().getAnchorAvatar(),
                        avLinkData?.avatarFrame.stringOrEmpty
                    )
                    leftClarityView = backgroundView
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                }
                else -> {
                    backgroundView.bindAvatar(avLinkData?.otherAvatar.stringOrEmpty, avLinkData?.otherAvatarFrame.stringOrEmpty)
                    rightClarityView = backgroundView
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
            // addView fails if the child already has a parent, so the view is detached first.
            CommonUtils.instance.removeFromParent(backgroundView)
            // Only a LiveLinkCommonVideoDecorView receives the view. For any other decor type, or
            // none, the view stays in the field but is never added.
            val liveLinkDecorView = getLiveLinkDecor() as? LiveLinkCommonVideoDecorView
            // Index 0 places the clarity view behind the decor's existing children.
            liveLinkDecorView?.addView(backgroundView, 0, params)
        } else if (liveMedia != null && liveMedia == VIDEO_MEDIA) {
            if (isLeft) {
                releaseLeftClarity()
            } else {
                releaseRightClarity()
            }
        }
    }

    private fun releaseAllClarity() {
        releaseLeftClarity()
        releaseRightClarity()
    }

    /**
     * Detaches the view and drops the reference, so later ripple and sticker calls on this side
     * become no-ops through the safe calls.
     */
    private fun releaseLeftClarity() {
        CommonUtils.instance.removeFromParent(leftClarityView)
        leftClarityView = null
    }

    private fun releaseRightClarity() {
        CommonUtils.instance.removeFromParent(rightClarityView)
        rightClarityView = null
    }

    private fun getLiveLinkDecor(): ILiveLinkDecorCommonView? {
        // Looks up the link container by id and returns its commonView, or null if the container
        // is not found.
        val linkContainer: LiveLinkDecorView? = getView(R.id.linkDecorViewContainer)
        return linkContainer?.commonView
    }

    private fun getLinkData(): LinkData? {
        return acquire(LinkData::class.java)
    }

    private fun getClarityWidth(): Int {
        return LuxScreenUtil.getScreenWidth() / 2
    }

    private fun getClarityHeight(): Int {
        // Example: a screen 1080 px wide gives 540 by 810 per view.
        return LuxScreenUtil.getScreenWidth() * 3 / 4
    }
}
