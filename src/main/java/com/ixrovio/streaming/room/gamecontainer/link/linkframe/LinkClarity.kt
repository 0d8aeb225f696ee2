/*
 * Swaps the two sides of a link between avatar views and video. AUDIO in showLinkModel builds a
 * StmLinkPushView through setupLinkView, and VIDEO tears it down through removeLinkView. The local
 * side is kept in firstPushView on the left; the remote side is kept in secondPushView on the
 * right, where the remote video returns when video resumes. linkPushView and linkedUid hold the
 * side set up last.
 */
package com.ixrovio.streaming.room.gamecontainer.link.linkframe

import androidx.fragment.app.FragmentActivity

import com.tencent.rtmp.ui.TXCloudVideoView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.livecommon.link.entity.LinkModel
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.gamecontainer.link.view.StmLinkPushView
import com.mivomex.common.util.XYZUserInfoService

class LinkClarity : AbsLinkClarity() {

    @JvmField
    var linkPushView: StmLinkPushView? = null
    @JvmField
    var linkedUid: String? = null

    /**
     * Frame updates for any uid but the last side set up are dropped, because each setup
     * overwrites linkedUid.
     */
    override fun showAvatarFrame(uid: String?, avatarFrame: String?) {
        if (uid == linkedUid) {
            linkPushView?.setAvatarFrame(avatarFrame)
        }
    }

    /**
     * The remote view is stored first so a later audio setup can detach it and a video switch can
     * re-add it.
     */
    override fun bindRemoteView(remoteView: TXCloudVideoView) {
        remoteVideoView = remoteView
        if (LinkModel.isLinkTypeValue(getLinkData()?.otherLinkModel)) {
            return
        }
        showLinkModel(LinkModel.VIDEO, false)
    }

    fun checkAudioLink() {
        // A null flag reads as false, so the check is skipped only when clarity is explicitly
        // disabled.
        if (getLinkData()?.clarityDisabled.booleanOrFalse) {
            return
        }
        if (LinkModel.isLinkTypeValue(getLinkData()?.linkModel)) {
            showLinkModel(LinkModel.AUDIO, true)
            handleLinkMode(LinkModel.AUDIO)
        }
        if (LinkModel.isLinkTypeValue(getLinkData()?.otherLinkModel)) {
            showLinkModel(LinkModel.AUDIO, false)
        }
    }

    override fun onLinkStarted() {
        super.onLinkStarted()
        checkAudioLink()
    }

    /**
     * isCurUser: true for the local user's side, false for the remote side
     */
    fun setupLinkView(isCurUser: Boolean) {
        // Without a host activity no view is built, and the previous linkPushView and linkedUid
        // are kept.
        val hostActivity: FragmentActivity = activity ?: return
        linkPushView = StmLinkPushView(hostActivity)
        if (isCurUser) {
            linkPushView?.setAvatar(LiveRepository.getInstanceLazy().getAnchorAvatar(), XYZUserInfoService.getAvatarFrame())
            linkedUid = XYZUserInfoService.getUid()
            firstPushView = linkPushView
        } else {
            linkPushView?.setAvatar(getAvLinkData()?.otherAvatar.stringOrEmpty(), getAvLinkData()?.otherAvatarFrame)
            linkedUid = getAvLinkData()?.otherUid.stringOrEmpty()
            secondPushView = linkPushView
            // The remote video is detached so the avatar view takes its right-side slot.
            CommonUtils.removeFromParent(remoteVideoView)
        }
        addClarityView(linkPushView, left = isCurUser)
    }

    override fun stopLink() {
        SonaSingleton.delegate?.setCoverImage(null, false)
    }

    /**
     * Mode changes are applied to the remote side only.
     */
    override fun onLinkModeChange(linkMode: LinkModel) {
        showLinkModel(linkMode, false)
    }

    fun showLinkModel(linkMode: LinkModel, isCurUser: Boolean) {
        when (linkMode) {
            LinkModel.AUDIO -> {
                setupLinkView(isCurUser)
            }
            LinkModel.VIDEO -> {
                removeLinkView(isCurUser)
            }
            else -> {
            }
        }
    }

    fun removeLinkView(isCurUser: Boolean) {
        if (isCurUser) {
            CommonUtils.removeFromParent(firstPushView)
            firstPushView = null
        } else {
            CommonUtils.removeFromParent(secondPushView)
            secondPushView = null
            // Puts the remote video back into the right-side slot the avatar view left.
            addClarityView(remoteVideoView, false)
        }
    }
}
