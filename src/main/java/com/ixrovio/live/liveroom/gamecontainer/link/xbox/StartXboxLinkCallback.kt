/*
 * Handles the result of a rotation attempt before an Xbox game link. On success it tags the link
 * data and asks the room's video player plugin to open the link. Only after a success code does it
 * mute the video, unmute the game link and start the mic-state loop on the component. On failure
 * it ends the game when no face id is stored, then requests face verification.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.xbox

import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.sonavideoplayer.data.RtcState
import com.velvatra.util.log.LogUtil

class StartXboxLinkCallback(private val component: LiveLinkXboxGameComponent, private val data: LinkContentData) : (Boolean) -> Unit {
    override fun invoke(startRotationResult: Boolean) {
        if (startRotationResult) {
            data.bizType = "SUD_MULTI_LINK"
            IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)
                ?.requestLinkContent(data) { code, desc ->
                    LogUtil.i("[LiveGame][XYZCoreContainer] startLink code:${code}desc:$desc")
                    if (code == RtcState.SUCCESS.code) {
                        component.postEvent(LiveEvent.VideoMuteEvent(true))
                        component.muteXboxGameLink(false)
                        component.startLoopSendMicStateMessage()
                    }
                }
            // Set right after the request is issued, before its asynchronous result arrives.
            component.linkXBoxGame = true
        } else {
            val avLinkData = Provider.instance.acquire(AVLinkData::class.java)
            // A null AVLinkData counts as empty here, so the game is ended and the link stopped.
            if (avLinkData?.faceId.isNullOrEmpty()) {
                component.sudGameEnd(false)
                component.stopXboxGameLink()
            }
            // Runs in both failure cases, with a face id that may be null; the subscriber passes
            // true as its second argument.
            LiveApiNew.instance.checkFaceVerify(avLinkData?.faceId)
                .subscribe(object : XxqResultSubscriber<Boolean>(null, true) {
                })
        }
    }
}
