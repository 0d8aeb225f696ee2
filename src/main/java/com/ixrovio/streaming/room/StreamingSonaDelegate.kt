/*
 * Wraps a VideoPlugin and implements the same interface by forwarding each call to it, so room
 * code can use this object anywhere a VideoPlugin is expected. Almost every forwarded method first
 * calls PatchDispatcher.dispatch with its arguments, this object and a per-method index. When the
 * result reports isSupported, the method returns at once, or returns that result cast to its own
 * return type, and the wrapped plugin is never called. Otherwise the forwarded call sits between
 * AppMethodBeat.i and AppMethodBeat.o, which both carry the same number. A few helpers rename
 * calls, keep local flags the plugin never sees, or build a beauty listener that routes events to
 * the plugin's own beauty listener.
 */
package com.ixrovio.streaming.room

import android.graphics.Bitmap

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.OnBeautyControlListener
import com.ixrovio.beauty.bean.Node
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.component.ComponentDataScene
import com.velvatra.sona.component.video.IMixBuffer
import com.velvatra.sona.component.video.IMusicPlayer
import com.velvatra.sona.component.video.IMusicPlayerCallback
import com.velvatra.sona.component.video.OnVideoBeautyControlListener
import com.velvatra.sona.component.video.SEIProvider
import com.velvatra.sona.component.video.SnapshotListener
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.MixLayoutModel
import com.velvatra.sona.data.entity.StreamStatus
import com.velvatra.sona.data.entity.VideolinkData
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.VideoPlugin
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sona.plugin.observer.StreamStatusCallback
import com.velvatra.sona.plugin.observer.VideoPluginObserver

import io.reactivex.disposables.CompositeDisposable

import org.json.JSONException

/**
 * Forwards every [VideoPlugin] call to the wrapped push plugin.
 */
class StreamingSonaDelegate(videoPushPlugin: VideoPlugin) : VideoPlugin {
    @JvmField
    val videoPlugin = videoPushPlugin
    /**
     * Owned by this delegate and disposed only in destroy, before the wrapped plugin is destroyed.
     * After dispose, a CompositeDisposable disposes anything added to it right away, so it cannot
     * be reused once destroy has run.
     */
    private val disposables = CompositeDisposable()

    /**
     * The local disposables are disposed first and the wrapped plugin is destroyed second. If the
     * dispatch check reports isSupported, neither step runs.
     */
    override fun destroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1301, 0).isSupported) {
            return
        }
        AppMethodBeat.i(75435)
        disposables.dispose()
        videoPlugin.destroy()
        AppMethodBeat.o(75435)
    }

    /**
     * Returns whatever the wrapped plugin gives for clz, including null. A dispatched result is
     * cast to T without a check, because T is erased at runtime, so a wrong type only surfaces
     * where the caller uses the value.
     */
    override fun <T : Any?> acquire(clz: Class<T>?): T? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(clz), this, false, 1301, 2)
        return if (patchResult.isSupported) {
            (patchResult.result as T?)
        } else {
            AppMethodBeat.i(75442)
            val r = videoPlugin.acquire(clz)
            AppMethodBeat.o(75442)
            r
        }
    }

    /**
     * handleCrossRoomMessage below uses this path to find the IVideoPush component, so that lookup
     * also goes through this dispatch check and its tracing.
     */
    override fun <T : Any?> getComponent(clz: Class<out T>): T? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(clz), this, false, 1301, 12)
        return if (patchResult.isSupported) {
            (patchResult.result as T?)
        } else {
            AppMethodBeat.i(75460)
            val r = videoPlugin.getComponent(clz)
            AppMethodBeat.o(75460)
            r
        }
    }

    /**
     * scene and data, which may be null, go to the plugin unchanged, in the same order as in the
     * dispatch argument array.
     */
    override fun dispatchComponentData(scene: ComponentDataScene, data: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(scene, data), this, false, 1301, 7).isSupported) {
            return
        }
        AppMethodBeat.i(75452)
        videoPlugin.dispatchComponentData(scene, data)
        AppMethodBeat.o(75452)
    }

    @Throws(JSONException::class)
    override fun refreshLyric(jsonStr: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(jsonStr), this, false, 1301, 4).isSupported) {
            return
        }
        AppMethodBeat.i(75447)
        videoPlugin.refreshLyric(jsonStr)
        AppMethodBeat.o(75447)
    }

    /**
     * Not an override. It calls the wrapped plugin's stopPreview directly instead of this class's
     * stopPreview, so its own dispatch check (index 54) applies, not the one stopPreview uses
     * (47).
     */
    fun stopRecord() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1301, 54).isSupported) {
            return
        }
        AppMethodBeat.i(75547)
        videoPlugin.stopPreview()
        AppMethodBeat.o(75547)
    }

    /**
     * This class keeps no capture state between startCapture, resumeCapture and stopCapture. The
     * order of those calls is left entirely to the caller and the wrapped plugin.
     */
    override fun startCapture() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1301, 18).isSupported) {
            return
        }
        AppMethodBeat.i(75474)
        videoPlugin.startCapture()
        AppMethodBeat.o(75474)
    }

    /**
     * Nullable. The value is either the dispatched result, cast to StreamStatus?, or whatever the
     * wrapped plugin returns, passed on without inspection.
     */
    override fun getStreamStatus(): StreamStatus? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1301, 13)
        return if (patchResult.isSupported) {
            (patchResult.result as StreamStatus?)
        } else {
            AppMethodBeat.i(75461)
            val r = videoPlugin.getStreamStatus()
            AppMethodBeat.o(75461)
            r
        }
    }

    /**
     * sticker may be null. It is boxed into the dispatch argument array together with type, in
     * that order, before being forwarded unchanged.
     */
    override fun setSticker(sticker: String?, type: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sticker, type), this, false, 1301, 40).isSupported) {
            return
        }
        AppMethodBeat.i(75518)
        videoPlugin.setSticker(sticker, type)
        AppMethodBeat.o(75518)
    }

    /**
     * A null provider is forwarded as-is. No provider is kept here, so the wrapped plugin alone
     * decides what clearing it means.
     */
    override fun setSeiProvider(provider: SEIProvider?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(provider), this, false, 1301, 37).isSupported) {
            return
        }
        AppMethodBeat.i(75510)
        videoPlugin.setSeiProvider(provider)
        AppMethodBeat.o(75510)
    }

    override fun resumeCapture() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1301, 14).isSupported) {
            return
        }
        AppMethodBeat.i(75463)
        videoPlugin.resumeCapture()
        AppMethodBeat.o(75463)
    }

    /**
     * The listener built by createBeautyControlListener calls this on every beauty event. Whatever
     * it returns at that moment, including a dispatched result, decides where each event goes.
     */
    override fun getBeautyControlListener(): OnVideoBeautyControlListener? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1301, 10)
        return if (patchResult.isSupported) {
            (patchResult.result as OnVideoBeautyControlListener?)
        } else {
            AppMethodBeat.i(75458)
            val r = videoPlugin.getBeautyControlListener()
            AppMethodBeat.o(75458)
            r
        }
    }

    /**
     * Also reached through applyVideoConfig, which calls this method rather than
     * updateVideoConfig, so both callers share the same dispatch check.
     */
    override fun resetVideoConfig(videoConfig: VideoConfig) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(videoConfig), this, false, 1301, 59).isSupported) {
            return
        }
        AppMethodBeat.i(75558)
        videoPlugin.resetVideoConfig(videoConfig)
        AppMethodBeat.o(75558)
    }

    /**
     * toDisable is boxed for the dispatch check and then forwarded. This does not touch the
     * listener returned by createBeautyControlListener.
     */
    override fun setBeautyDisabled(toDisable: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(toDisable), this, false, 1301, 5).isSupported) {
            return
        }
        AppMethodBeat.i(75449)
        videoPlugin.setBeautyDisabled(toDisable)
        AppMethodBeat.o(75449)
    }

    /**
     * setLocalMute and setMicMute are separate forwards with separate dispatch indices, and
     * neither one calls the other.
     */
    override fun setLocalMute(mute: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(mute), this, false, 1301, 16).isSupported) {
            return
        }
        AppMethodBeat.i(75468)
        videoPlugin.setLocalMute(mute)
        AppMethodBeat.o(75468)
    }

    /**
     * This class keeps no record of joined sub rooms. Each joinSubRoom and leaveSubRoom call
     * reaches the plugin exactly as given, whatever was called before.
     */
    override fun joinSubRoom(data: SubCloudRoomData) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 1301, 8).isSupported) {
            return
        }
        AppMethodBeat.i(75454)
        videoPlugin.joinSubRoom(data)
        AppMethodBeat.o(75454)
    }

    /**
     * data is forwarded without being copied or checked by this class.
     */
    override fun updateLinkContent(data: LinkContentData) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 1301, 45).isSupported) {
            return
        }
        AppMethodBeat.i(75530)
        videoPlugin.updateLinkContent(data)
        AppMethodBeat.o(75530)
    }

    /**
     * startStreaming, stopStreaming and pauseStreaming each forward independently, and no
     * streaming state is tracked here.
     */
    override fun startStreaming() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1301, 49).isSupported) {
            return
        }
        AppMethodBeat.i(75538)
        videoPlugin.startStreaming()
        AppMethodBeat.o(75538)
    }

    /**
     * model and showType are forwarded unchanged, in the same order as in the dispatch argument
     * array.
     */
    override fun updateMixLayout(model: MixLayoutModel, showType: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(model, showType), this, false, 1301, 32).isSupported) {
            return
        }
        AppMethodBeat.i(75500)
        videoPlugin.updateMixLayout(model, showType)
        AppMethodBeat.o(75500)
    }

    /**
     * uid and both positions are forwarded as given. For example, selfPosition 2 with showPosition
     * 0 reaches the plugin as 2 and 0, with no range check here.
     */
    override fun updateSpeaker(uid: String, selfPosition: Int, showPosition: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid, selfPosition, showPosition), this, false, 1301, 62).isSupported) {
            return
        }
        AppMethodBeat.i(75562)
        videoPlugin.updateSpeaker(uid, selfPosition, showPosition)
        AppMethodBeat.o(75562)
    }

    /**
     * No clamping happens here. A volume of 150 or -1 reaches the wrapped plugin as that same
     * number.
     */
    override fun setVolume(volume: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(volume), this, false, 1301, 34).isSupported) {
            return
        }
        AppMethodBeat.i(75504)
        videoPlugin.setVolume(volume)
        AppMethodBeat.o(75504)
    }

    /**
     * Also reached indirectly by stopRecord, which bypasses this method and its dispatch index
     * (47) and calls the plugin itself.
     */
    override fun stopPreview() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1301, 47).isSupported) {
            return
        }
        AppMethodBeat.i(75534)
        videoPlugin.stopPreview()
        AppMethodBeat.o(75534)
    }

    /**
     * cmdId and data are forwarded as given. This class neither parses nor validates the command.
     */
    override fun sendCommand(cmdId: Int, data: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(cmdId, data), this, false, 1301, 24).isSupported) {
            return
        }
        AppMethodBeat.i(75485)
        videoPlugin.sendCommand(cmdId, data)
        AppMethodBeat.o(75485)
    }

    /**
     * Does not change the local mirrored flag. isFrontCamera asks the plugin for the current
     * camera state.
     */
    override fun switchCamera() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1301, 52).isSupported) {
            return
        }
        AppMethodBeat.i(75543)
        videoPlugin.switchCamera()
        AppMethodBeat.o(75543)
    }

    override fun setMicMute(isMute: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isMute), this, false, 1301, 55).isSupported) {
            return
        }
        AppMethodBeat.i(75550)
        videoPlugin.setMicMute(isMute)
        AppMethodBeat.o(75550)
    }

    override fun leaveSubRoom(data: SubCloudRoomData) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 1301, 9).isSupported) {
            return
        }
        AppMethodBeat.i(75457)
        videoPlugin.leaveSubRoom(data)
        AppMethodBeat.o(75457)
    }

    override fun updateVideoConfig(videoConfig: VideoConfig) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(videoConfig), this, false, 1301, 61).isSupported) {
            return
        }
        AppMethodBeat.i(75560)
        videoPlugin.updateVideoConfig(videoConfig)
        AppMethodBeat.o(75560)
    }

    /**
     * setPrivacyImage, setPrivacyMode and setPrivacy are three independent forwards. None calls
     * another, so each privacy setting has to be sent separately.
     */
    override fun setPrivacyImage(bmp: Bitmap?, isPrivacy: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bmp, isPrivacy), this, false, 1301, 57).isSupported) {
            return
        }
        AppMethodBeat.i(75554)
        videoPlugin.setPrivacyImage(bmp, isPrivacy)
        AppMethodBeat.o(75554)
    }

    /**
     * bitmap is non-null in this signature, unlike the nullable images taken by setBackgroundImage
     * and setCoverImage.
     */
    override fun setFilterImage(bitmap: Bitmap) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bitmap), this, false, 1301, 30).isSupported) {
            return
        }
        AppMethodBeat.i(75497)
        videoPlugin.setFilterImage(bitmap)
        AppMethodBeat.o(75497)
    }

    override fun setAudioFrequency(frequency: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(frequency), this, false, 1301, 44).isSupported) {
            return
        }
        AppMethodBeat.i(75528)
        videoPlugin.setAudioFrequency(frequency)
        AppMethodBeat.o(75528)
    }

    /**
     * A null callback is forwarded as-is. The callback is not stored here.
     */
    override fun setMusicPlayerCallback(callback: IMusicPlayerCallback?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(callback), this, false, 1301, 33).isSupported) {
            return
        }
        AppMethodBeat.i(75501)
        videoPlugin.setMusicPlayerCallback(callback)
        AppMethodBeat.o(75501)
    }

    /**
     * The observer is handed straight to the wrapped plugin. This delegate neither keeps it nor
     * wraps it.
     */
    override fun setObserver(observer: VideoPluginObserver?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(observer), this, false, 1301, 17).isSupported) {
            return
        }
        AppMethodBeat.i(75470)
        videoPlugin.setObserver(observer)
        AppMethodBeat.o(75470)
    }

    /**
     * Returns the wrapped plugin's own return value, not this delegate. Calls chained on that
     * result therefore reach the plugin without this class's dispatch checks and tracing.
     */
    override fun configure(config: VideoConfig?): SonaPlugin<VideoConfig, VideoPluginObserver>? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(config), this, false, 1301, 3)
        return if (patchResult.isSupported) {
            (patchResult.result as SonaPlugin<VideoConfig, VideoPluginObserver>?)
        } else {
            AppMethodBeat.i(75444)
            val r = videoPlugin.configure(config)
            AppMethodBeat.o(75444)
            r
        }
    }

    /**
     * Each call passes one observer through. Whether duplicates or nulls are accepted is decided
     * by the wrapped plugin, since no list is kept here.
     */
    override fun addLinkObserver(l: LinkObserver?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(l), this, false, 1301, 39).isSupported) {
            return
        }
        AppMethodBeat.i(75516)
        videoPlugin.addLinkObserver(l)
        AppMethodBeat.o(75516)
    }

    /**
     * Also reached through startCamera, so both entry points share this dispatch check and
     * tracing.
     */
    override fun startPreview() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1301, 43).isSupported) {
            return
        }
        AppMethodBeat.i(75525)
        videoPlugin.startPreview()
        AppMethodBeat.o(75525)
    }

    override fun setAuxCallback(callback: PluginCallback?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(callback), this, false, 1301, 20).isSupported) {
            return
        }
        AppMethodBeat.i(75476)
        videoPlugin.setAuxCallback(callback)
        AppMethodBeat.o(75476)
    }

    /**
     * Also reached through refreshSeatIcon. A null data is forwarded unchanged.
     */
    override fun setBackgroundImage(data: Bitmap?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 1301, 23).isSupported) {
            return
        }
        AppMethodBeat.i(75483)
        videoPlugin.setBackgroundImage(data)
        AppMethodBeat.o(75483)
    }

    /**
     * Goes through this class's setBackgroundImage rather than the plugin, so that method's
     * dispatch check and tracing apply here as well.
     */
    fun refreshSeatIcon(data: Bitmap?) = setBackgroundImage(data)

    /** 连麦对方的头像框图：插件层的 setStickerBitmap 交给推流组件的远端头像（setCoverImage） */
    fun setOtherAvatarFrame(data: Bitmap) {
        // Calls the wrapped plugin directly instead of this class's setStickerBitmap, so this path
        // has no dispatch check and no tracing.
        videoPlugin.setStickerBitmap(data)
    }

    /**
     * Destroys the wrapped plugin as destroy does, but leaves the local disposables as they are.
     * Only destroy clears both.
     */
    fun releaseResources() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1301, 6).isSupported) {
            return
        }
        AppMethodBeat.i(75451)
        videoPlugin.destroy()
        AppMethodBeat.o(75451)
    }

    override fun setPrivacyMode(isPrivacy: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isPrivacy), this, false, 1301, 58).isSupported) {
            return
        }
        AppMethodBeat.i(75557)
        videoPlugin.setPrivacyMode(isPrivacy)
        AppMethodBeat.o(75557)
    }

    /**
     * Builds a new anonymous listener on each call unless the dispatch supplies one. The listener
     * holds no plugin listener of its own and looks one up through getBeautyControlListener at
     * every event. A listener set later is therefore still reached, and a null lookup turns the
     * event into a no-op.
     */
    fun createBeautyControlListener(): OnBeautyControlListener {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1301, 1)
        return if (patchResult.isSupported) {
            (patchResult.result as OnBeautyControlListener)
        } else {
            AppMethodBeat.i(75438)
            val beautyControlListener: OnBeautyControlListener = object : OnBeautyControlListener {
                override fun resume() {
                    // Inside the anonymous object, this refers to the listener, not the delegate.
                    // The dispatch check here therefore receives the listener as its target and
                    // uses 1300 where the delegate's methods use 1301.
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1300, 7).isSupported) {
                        return
                    }
                    AppMethodBeat.i(75421)
                    // resume is routed to onBeautyInit on the listener returned at this moment.
                    val l: OnVideoBeautyControlListener? = getBeautyControlListener()
                    if (l != null) {
                        l.onBeautyInit()
                    }
                    AppMethodBeat.o(75421)
                }

                override fun addItem(parentNode: Node?, itemNode: Node?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(parentNode, itemNode), this, false, 1300, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(75408)
                    val l: OnVideoBeautyControlListener? = getBeautyControlListener()
                    // The safe call behaves like the explicit null checks in the sibling methods:
                    // with no listener, nothing is sent.
                    l?.onChildItemAdded(parentNode, itemNode)
                    AppMethodBeat.o(75408)
                }

                override fun stop() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1300, 4).isSupported) {
                        return
                    }
                    AppMethodBeat.i(75416)
                    // stop is routed to onBeautyDisabled.
                    val l: OnVideoBeautyControlListener? = getBeautyControlListener()
                    if (l != null) {
                        l.onBeautyDisabled()
                    }
                    AppMethodBeat.o(75416)
                }

                override fun deselectItem(itemNode: Node?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(itemNode), this, false, 1300, 6).isSupported) {
                        return
                    }
                    AppMethodBeat.i(75419)
                    val l: OnVideoBeautyControlListener? = getBeautyControlListener()
                    if (l != null) {
                        l.onItemChanged(itemNode)
                    }
                    AppMethodBeat.o(75419)
                }

                override fun removeItem(itemNode: Node?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(itemNode), this, false, 1300, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(75412)
                    val l: OnVideoBeautyControlListener? = getBeautyControlListener()
                    if (l != null) {
                        l.onItemAdded(itemNode)
                    }
                    AppMethodBeat.o(75412)
                }

                override fun initBeautyMustSetting() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1300, 9).isSupported) {
                        return
                    }
                    AppMethodBeat.i(75425)
                    // initBeautyMustSetting is routed to onBeautyEnabled.
                    val l: OnVideoBeautyControlListener? = getBeautyControlListener()
                    if (l != null) {
                        l.onBeautyEnabled()
                    }
                    AppMethodBeat.o(75425)
                }

                override fun applyItem(itemNode: Node?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(itemNode), this, false, 1300, 2).isSupported) {
                        return
                    }
                    AppMethodBeat.i(75413)
                    // applyItem is routed to onItemSelected, and itemNode is passed on even when
                    // it is null.
                    val l: OnVideoBeautyControlListener? = getBeautyControlListener()
                    if (l != null) {
                        l.onItemSelected(itemNode)
                    }
                    AppMethodBeat.o(75413)
                }

                override fun pause() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1300, 3).isSupported) {
                        return
                    }
                    AppMethodBeat.i(75415)
                    // pause is routed to onBeautyDestroy.
                    val l: OnVideoBeautyControlListener? = getBeautyControlListener()
                    if (l != null) {
                        l.onBeautyDestroy()
                    }
                    AppMethodBeat.o(75415)
                }

                override fun selectItem(itemNode: Node?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(itemNode), this, false, 1300, 5).isSupported) {
                        return
                    }
                    AppMethodBeat.i(75417)
                    val l: OnVideoBeautyControlListener? = getBeautyControlListener()
                    if (l != null) {
                        l.onItemRemoved(itemNode)
                    }
                    AppMethodBeat.o(75417)
                }

                override fun setRenderVersion(version: String) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(version), this, false, 1300, 10).isSupported) {
                        return
                    }
                    AppMethodBeat.i(75426)
                    // version is passed on as the same string, unchanged.
                    val l: OnVideoBeautyControlListener? = getBeautyControlListener()
                    if (l != null) {
                        l.onBeautyVersion(version)
                    }
                    AppMethodBeat.o(75426)
                }

                override fun applyItemSettings(itemNode: Node?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(itemNode), this, false, 1300, 8).isSupported) {
                        return
                    }
                    AppMethodBeat.i(75423)
                    // applyItemSettings is routed to onItemClicked with the same node.
                    val l: OnVideoBeautyControlListener? = getBeautyControlListener()
                    if (l != null) {
                        l.onItemClicked(itemNode)
                    }
                    AppMethodBeat.o(75423)
                }
            }
            // Closes the trace opened before the object was built, so it covers construction only.
            // Later listener events have their own i and o pairs.
            AppMethodBeat.o(75438)
            beautyControlListener
        }
    }

    /**
     * A null snapshotListener is forwarded as-is. Any result is delivered by the wrapped plugin,
     * not by this class.
     */
    override fun takeSnapshot(snapshotListener: SnapshotListener?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(snapshotListener), this, false, 1301, 41).isSupported) {
            return
        }
        AppMethodBeat.i(75521)
        videoPlugin.takeSnapshot(snapshotListener)
        AppMethodBeat.o(75521)
    }

    /**
     * The override path with dispatch and tracing. setOtherAvatarFrame reaches the same plugin
     * method without either.
     */
    override fun setStickerBitmap(bitmap: Bitmap) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bitmap), this, false, 1301, 36).isSupported) {
            return
        }
        AppMethodBeat.i(75508)
        videoPlugin.setStickerBitmap(bitmap)
        AppMethodBeat.o(75508)
    }

    /**
     * Nullable Boolean, so callers must handle null as well as true and false, whether the value
     * comes from the dispatch or from the plugin.
     */
    override fun isFrontCamera(): Boolean? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1301, 15)
        return if (patchResult.isSupported) {
            (patchResult.result as Boolean?)
        } else {
            AppMethodBeat.i(75465)
            val r = videoPlugin.isFrontCamera()
            AppMethodBeat.o(75465)
            r
        }
    }

    override fun updateStreamInfo(streamInfo: VideolinkData) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(streamInfo), this, false, 1301, 60).isSupported) {
            return
        }
        AppMethodBeat.i(75559)
        videoPlugin.updateStreamInfo(streamInfo)
        AppMethodBeat.o(75559)
    }

    /**
     * Both buffers are forwarded in the same order they arrive, ambientMix first and bgmMix
     * second. Swapping the arguments at a call site swaps the two buffers' roles.
     */
    override fun mixAudioBuffers(ambientMix: IMixBuffer, bgmMix: IMixBuffer) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(ambientMix, bgmMix), this, false, 1301, 31).isSupported) {
            return
        }
        AppMethodBeat.i(75499)
        videoPlugin.mixAudioBuffers(ambientMix, bgmMix)
        AppMethodBeat.o(75499)
    }

    override fun setStreamStatusCallback(callback: StreamStatusCallback?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(callback), this, false, 1301, 38).isSupported) {
            return
        }
        AppMethodBeat.i(75513)
        videoPlugin.setStreamStatusCallback(callback)
        AppMethodBeat.o(75513)
    }

    @Throws(InterruptedException::class)
    override fun pushPcmData(data: ByteArray) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 1301, 22).isSupported) {
            return
        }
        AppMethodBeat.i(75480)
        videoPlugin.pushPcmData(data)
        AppMethodBeat.o(75480)
    }

    /**
     * The three strings are forwarded in order. pauseMusic and resumeMusic below reach the plugin
     * without any dispatch check.
     */
    override fun playMusic(musicId: String, playToken: String, bitrateDefinition: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(musicId, playToken, bitrateDefinition), this, false, 1301, 19).isSupported) {
            return
        }
        AppMethodBeat.i(75475)
        videoPlugin.playMusic(musicId, playToken, bitrateDefinition)
        AppMethodBeat.o(75475)
    }

    /**
     * Non-null return type. A dispatched result is cast straight to IMusicPlayer.Status, and
     * otherwise the plugin's status is returned as-is.
     */
    override fun getPlayerStatus(): IMusicPlayer.Status {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1301, 11)
        return if (patchResult.isSupported) {
            (patchResult.result as IMusicPlayer.Status)
        } else {
            AppMethodBeat.i(75459)
            val r = videoPlugin.getPlayerStatus()
            AppMethodBeat.o(75459)
            r
        }
    }

    /**
     * bmp may be null together with the open flag. Both are forwarded unchanged, and nothing here
     * checks that they agree.
     */
    override fun setWatermark(bmp: Bitmap?, open: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bmp, open), this, false, 1301, 29).isSupported) {
            return
        }
        AppMethodBeat.i(75495)
        videoPlugin.setWatermark(bmp, open)
        AppMethodBeat.o(75495)
    }

    /**
     * Unlike setOtherAvatarFrame, which goes through setStickerBitmap, this forwards straight to
     * the plugin's setCoverImage with its privacy flag.
     */
    override fun setCoverImage(bmp: Bitmap?, privacy: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bmp, privacy), this, false, 1301, 25).isSupported) {
            return
        }
        AppMethodBeat.i(75488)
        videoPlugin.setCoverImage(bmp, privacy)
        AppMethodBeat.o(75488)
    }

    /**
     * type is forwarded unchanged. No value range is enforced here.
     */
    override fun setCaptureMode(type: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 1301, 53).isSupported) {
            return
        }
        AppMethodBeat.i(75545)
        videoPlugin.setCaptureMode(type)
        AppMethodBeat.o(75545)
    }

    override fun stopCapture() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1301, 42).isSupported) {
            return
        }
        AppMethodBeat.i(75523)
        videoPlugin.stopCapture()
        AppMethodBeat.o(75523)
    }

    /**
     * Also reached through startPush. pushUrl is non-null, while rtcInfo and callback may be null
     * and are forwarded as null.
     */
    override fun startLink(pushUrl: String, rtcInfo: LinkContentData?, callback: PluginCallback?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(pushUrl, rtcInfo, callback), this, false, 1301, 46).isSupported) {
            return
        }
        AppMethodBeat.i(75532)
        videoPlugin.startLink(pushUrl, rtcInfo, callback)
        AppMethodBeat.o(75532)
    }

    override fun stopMusicPlayer() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1301, 21).isSupported) {
            return
        }
        AppMethodBeat.i(75478)
        videoPlugin.stopMusicPlayer()
        AppMethodBeat.o(75478)
    }

    override fun setPrivacy(isPrivacy: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isPrivacy), this, false, 1301, 56).isSupported) {
            return
        }
        AppMethodBeat.i(75552)
        videoPlugin.setPrivacy(isPrivacy)
        AppMethodBeat.o(75552)
    }

    override fun stopStreaming() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1301, 50).isSupported) {
            return
        }
        AppMethodBeat.i(75540)
        videoPlugin.stopStreaming()
        AppMethodBeat.o(75540)
    }

    override fun pauseStreaming() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1301, 51).isSupported) {
            return
        }
        AppMethodBeat.i(75541)
        videoPlugin.pauseStreaming()
        AppMethodBeat.o(75541)
    }

    /**
     * Maps to resetVideoConfig, not updateVideoConfig, and goes through that override's dispatch
     * check.
     */
    fun applyVideoConfig(videoConfig: VideoConfig) = resetVideoConfig(videoConfig)

    /**
     * Maps to startPreview, not startCapture.
     */
    fun startCamera() = startPreview()

    /**
     * Same arguments, same order, passed through startLink and its dispatch check.
     */
    fun startPush(pushUrl: String, rtcInfo: LinkContentData?, callback: PluginCallback?) = startLink(pushUrl, rtcInfo, callback)

    /**
     * No dispatch check and no tracing: this forwards directly, as resumeMusic below does.
     */
    override fun pauseMusic() = videoPlugin.pauseMusic()

    override fun resumeMusic() = videoPlugin.resumeMusic()

    /**
     * Reads the plugin's type, so this delegate reports the same PluginEnum as the plugin it
     * wraps.
     */
    override fun getType(): PluginEnum = videoPlugin.type

    /** Mirror flag of the pushed picture; the engine stand-in keeps the state only. */
    var mirrored = false

    /**
     * Only flips the local flag, which nothing here passes to the plugin. Starting from false, one
     * call makes it true and a second call makes it false again.
     */
    fun switchMirror() { mirrored = !mirrored }

    /** Cloud (xbox) game push mode; VideoPlugin has no member for it, so the state is kept only. */
    var gameModeOpen = false

    /**
     * Records the flag only. Nothing in this class reads gameModeOpen after it is set.
     */
    fun setGameMode(open: Boolean) { gameModeOpen = open }

    /**
     * Looks up the IVideoPush component through this class's getComponent, so its dispatch check
     * applies. When no component is returned, the safe call skips handleJsonMessage and the
     * expression yields null.
     */
    fun handleCrossRoomMessage(message: String) =
        getComponent<com.velvatra.sona.component.video.IVideoPush>(com.velvatra.sona.component.video.IVideoPush::class.java)?.handleJsonMessage(message)
}
