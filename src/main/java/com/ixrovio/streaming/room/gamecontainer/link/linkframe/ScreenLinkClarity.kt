/*
 * Clarity for screen-capture streaming: only the remote video view is added, through
 * addClarityView with false, and link-mode changes go straight to handleLinkMode. Stopping the
 * link clears the watermark on SonaSingleton's delegate, if one is set.
 */
package com.ixrovio.streaming.room.gamecontainer.link.linkframe

import com.tencent.rtmp.ui.TXCloudVideoView
import com.ixrovio.livecommon.link.entity.LinkModel
import com.ixrovio.streaming.room.SonaSingleton

/**
 * 录屏推流时的连麦画面：本端画面来自录屏，只把对方的视频画面放在右半边；
 * 连麦画面由 framePushService（SCREEN_LINK，水印方式）推出
 */
class ScreenLinkClarity : AbsLinkClarity() {

    /**
     * Does nothing, so no avatar frame appears in this mode.
     */
    override fun showAvatarFrame(uid: String?, avatarFrame: String?) {
    }

    override fun bindRemoteView(remoteView: TXCloudVideoView) {
        remoteVideoView = remoteView
        addClarityView(remoteView, false)
    }

    override fun onLinkModeChange(linkMode: LinkModel) {
        handleLinkMode(linkMode)
    }

    override fun stopLink() {
        SonaSingleton.delegate?.setWatermark(null, false)
    }
}
