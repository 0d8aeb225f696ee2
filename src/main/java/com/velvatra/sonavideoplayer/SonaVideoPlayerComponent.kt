/*
 * Adapts the VideoPlayerComponent contract onto one ILink connection held in link, which
 * requestLink creates through RTCAudioLinkFactory and pausePush tears down. Most other methods
 * forward to link through a safe call, so before requestLink or after pausePush they do nothing,
 * and queries fall back to null or a fixed default. Each method first calls
 * PatchDispatcher.dispatch with its own index. When the returned PatchResult reports isSupported,
 * the method returns at once, handing back patch.result where a value is expected. The rest of the
 * body sits between AppMethodBeat.i and AppMethodBeat.o calls that share one number.
 */
package com.velvatra.sonavideoplayer

import android.graphics.Bitmap
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.sona.base.BindSona
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.video.OnVideoBeautyControlListener
import com.velvatra.sona.component.video.VideoPlayerComponent
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sonalive.util.StreamUtils
import com.velvatra.sonavideoplayer.link.ILink
import com.velvatra.sonavideoplayer.link.audio.RTCAudioLinkFactory
import io.reactivex.disposables.CompositeDisposable

@BindSona
class SonaVideoPlayerComponent : VideoPlayerComponent() {
    /**
     * The only live connection, and null means none is open. requestLink sets it once, and
     * pausePush stops it and resets it to null so a later requestLink builds a fresh one.
     */
    var link: ILink? = null
    /**
     * Subscriptions collected here are dropped by clearDisposables, which unAssembling calls.
     */
    val disposables = CompositeDisposable()

    override fun assembling() {

    }

    override fun unAssembling() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11996, 8).isSupported) return
        AppMethodBeat.i(1026)
        clearDisposables()
        AppMethodBeat.o(1026)
    }

    fun clearDisposables() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11996, 1).isSupported) return
        AppMethodBeat.i(1010)
        // clear disposes the held subscriptions but leaves the container usable, so it can accept
        // new ones afterwards.
        disposables.clear()
        AppMethodBeat.o(1010)
    }

    override fun setOverlayBitmap(bmp: Bitmap?, needOverLay: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bmp, needOverLay), this, false, 11996, 14).isSupported) return
        AppMethodBeat.i(1043)
        // Both conditions must hold: with needOverLay false or a null bitmap nothing is sent. The
        // conversion to I420 runs before link is checked, so it still happens when no link is
        // open.
        if (needOverLay && bmp != null) {
            val i420data = StreamUtils.bitmapToI420(bmp)
            link?.sendCustomVideoFrame(i420data, bmp.width, bmp.height)
        }
        AppMethodBeat.o(1043)
    }

    override fun setMicMute(mute: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(mute), this, false, 11996, 3).isSupported) return
        AppMethodBeat.i(1015)
        link?.muteLocalVideo(mute)
        AppMethodBeat.o(1015)
    }

    override fun setSpeakerMute(mute: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(mute), this, false, 11996, 4).isSupported) return
        AppMethodBeat.i(1018)
        link?.setLocalAudioMuted(mute)
        AppMethodBeat.o(1018)
    }

    override fun isMicMuted(): Boolean {
        return link != null
    }

    override fun isFrontCamera(): Boolean {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11996, 29)
        // The dispatched result is cast straight to Boolean and returned instead of querying the
        // link.
        if (patch.isSupported) return patch.result as Boolean
        AppMethodBeat.i(1081)
        // With no link open the answer defaults to true.
        var result = link?.isFrontCamera() ?: true
        AppMethodBeat.o(1081)
        return result
    }

    override fun setMute(mute: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(mute), this, false, 11996, 12).isSupported) return
        AppMethodBeat.i(1037)
        link?.setAllRemoteAudioMuted(mute)
        AppMethodBeat.o(1037)
    }

    override fun getPreviewView(): View? {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11996, 9)
        if (patch.isSupported) return patch.result as View?
        AppMethodBeat.i(1029)
        // Null whenever no link is open.
        var result = link?.getView()
        AppMethodBeat.o(1029)
        return result
    }

    override fun <T> getComponent(clz: Class<out T>): T? {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(clz), this, false, 11996, 28)
        if (patch.isSupported) {
            // T is erased at runtime, so the cast cannot be checked here and the warning is
            // suppressed.
            @Suppress("UNCHECKED_CAST")
            return patch.result as T?
        }
        AppMethodBeat.i(1079)
        // The view lookup by class is delegated to the link, and it yields null when no link
        // exists.
        var result = link?.getViewAs(clz)
        AppMethodBeat.o(1079)
        return result
    }

    override fun switchCamera() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11996, 25).isSupported) return
        AppMethodBeat.i(1073)
        link?.switchCamera()
        AppMethodBeat.o(1073)
    }

    override fun setSticker(sticker: String?, type: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sticker, type), this, false, 11996, 27).isSupported) return
        AppMethodBeat.i(1077)
        link?.applyBeauty(sticker, type)
        AppMethodBeat.o(1077)
    }

    override fun requestLink(data: LinkContentData, callBack: (String, String) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data, callBack), this, false, 11996, 2).isSupported) return
        AppMethodBeat.i(1012)
        // Repeated calls are ignored while a link exists. The new data is dropped and callBack is
        // never passed on, so switching to a different link needs pausePush first.
        if (link == null) {
            link = RTCAudioLinkFactory.createLink(data)
            // Forward user volume updates to the other components
            link?.setVolumeCallback {
                AppMethodBeat.i(1000)
                dispatchMessage(ComponentMessage.VIDEO_USER_VOLUME, it)
                AppMethodBeat.o(1000)
            }
            // The volume callback is registered before startLink, so it is already in place when
            // the link starts.
            link?.startLink(callBack)
        }
        AppMethodBeat.o(1012)
    }

    override fun setBeautyType(type: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 11996, 21).isSupported) return
        AppMethodBeat.i(1056)
        // The beauty type value is handed to the link unchanged as its push type.
        link?.switchPushType(type)
        AppMethodBeat.o(1056)
    }

    override fun getBeautyControlListener(): OnVideoBeautyControlListener? {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11996, 26)
        if (patch.isSupported) return patch.result as OnVideoBeautyControlListener?
        AppMethodBeat.i(1075)
        // Null when no link is open, so callers must handle a missing listener.
        val listener = link?.getBeautyControlListener()
        AppMethodBeat.o(1075)
        return listener
    }

    override fun getVoiceVolume(): Float? {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11996, 11)
        if (patch.isSupported) return patch.result as Float?
        AppMethodBeat.i(1034)
        // Null rather than zero when no link exists, which lets callers tell "no link" apart from
        // silence.
        val volumeLevel = link?.getVolumeLevel()
        AppMethodBeat.o(1034)
        return volumeLevel
    }

    override fun startPush() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11996, 22).isSupported) return
        AppMethodBeat.i(1057)
        // Starting the push only starts the link's video preview, and it needs a link already
        // created by requestLink.
        link?.startPreviewVideo()
        AppMethodBeat.o(1057)
    }

    override fun stopPush() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11996, 23).isSupported) return
        AppMethodBeat.i(1058)
        link?.stopPreviewVideo()
        AppMethodBeat.o(1058)
    }

    override fun pausePush() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11996, 7).isSupported) return
        AppMethodBeat.i(1024)
        // The observer is detached first, so it is no longer registered when stop runs.
        link?.setLinkObserver(null)
        link?.stop()
        // Dropping the reference turns every forwarding method into a no-op and lets the next
        // requestLink open a new link.
        link = null
        AppMethodBeat.o(1024)
    }

    override fun stopPreview() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11996, 24).isSupported) return
        AppMethodBeat.i(1071)
        // This makes the same link call as stopPush.
        link?.stopPreviewVideo()
        AppMethodBeat.o(1071)
    }

    override fun sendCommand(cmdID: Int, data: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(cmdID, data), this, false, 11996, 15).isSupported) return
        AppMethodBeat.i(1046)
        // The command ID and payload go to the link as they are. Without a link the command is
        // lost, not queued.
        link?.sendCustomCmd(cmdID, data)
        AppMethodBeat.o(1046)
    }

    override fun joinSubRoom(data: SubCloudRoomData) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 11996, 18).isSupported) return
        AppMethodBeat.i(1050)
        // Sub-room joins are forwarded only while a link is open and are not kept for a later
        // link.
        link?.addRoom(data)
        AppMethodBeat.o(1050)
    }

    override fun leaveSubRoom(data: SubCloudRoomData) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 11996, 19).isSupported) return
        AppMethodBeat.i(1051)
        // Leaving a sub-room also needs an open link, and with none it does nothing.
        link?.removeRoom(data)
        AppMethodBeat.o(1051)
    }

    override fun isPlayingMusic(): Boolean {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11996, 16)
        if (patch.isSupported) return patch.result as Boolean
        AppMethodBeat.i(1047)
        var result = link?.isMute() ?: false
        AppMethodBeat.o(1047)
        return result
    }

    override fun setLinkObserver(observer: LinkObserver?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(observer), this, false, 11996, 6).isSupported) return
        AppMethodBeat.i(1022)
        // Without a link the observer is simply discarded and not stored for a link created later,
        // so it must be set after requestLink.
        link?.setLinkObserver(observer)
        AppMethodBeat.o(1022)
    }

    override fun bindUserPosition(uid: String, selfPosition: Int, showPosition: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid, selfPosition, showPosition), this, false, 11996, 30).isSupported) return
        AppMethodBeat.i(1083)
        // The uid and both seat positions pass to the link unchanged.
        link?.updateSeatPosition(uid, selfPosition, showPosition)
        AppMethodBeat.o(1083)
    }
}
