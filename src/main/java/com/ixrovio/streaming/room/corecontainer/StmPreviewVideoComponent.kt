/*
 * Picks the room's preview backdrop from the saved live type and, for the video and audio types,
 * starts pushing the stream through the delegate on SonaSingleton. onCreate reads the type and
 * tells the host activity. The video and audio branches destroy the delegate, set up their
 * background, then call backToPush. That call attaches two audio mixers, hands over the stream
 * info and starts the push 500 ms later, retrying once after a further second. A successful push
 * binds SEI pushing to the delegate. A second failure clears isPrivacyEnabled, stops the live room
 * through StreamApi, exits the chat room, shows a toast, resets LiveRepository and finishes the
 * host activity once the stop request answers.
 */
package com.ixrovio.streaming.room.corecontainer

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.delayOnUiThreadFunction
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.StreamingModule
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.StreamEndInfo
import com.ixrovio.streaming.im.ChatRoomHelper
import com.ixrovio.streaming.room.RoomSingleton
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.ixrovio.streaming.sei.SEIPushManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.component.video.IMixBuffer
import com.velvatra.sona.data.entity.VideolinkData
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.util.log.LogUtil
import java.nio.ByteBuffer

/**
 * @description 预览播放控制
 */
class StmPreviewVideoComponent : StmComponent() {

    override fun onCreate() {
        // When the dispatcher reports isSupported, the whole body is skipped, including
        // super.onCreate; the same guard opens each method and callback below.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1542, 0).isSupported) {
            return
        }
        // AppMethodBeat.i and AppMethodBeat.o bracket the body with the same number in each method
        // and callback here.
        AppMethodBeat.i(82447)
        super.onCreate()

        val sona = SonaSingleton
        // Nothing is set up unless isPrivacyEnabled is true; a second push failure sets it to
        // false, so a later onCreate then skips all setup.
        if (sona.isPrivacyEnabled) {
            val preference = StreamPreference.instance
            // A null preference instance or a null stored value falls back to the video type.
            val stmType = preference?.getUsedLiveType() ?: PushStmType.videoLiveTypeId
            hostActivity()?.setLiveType(stmType)
            // The when has no else, so any other type value leaves the backdrop untouched and
            // starts no push.
            when (stmType) {
                PushStmType.videoLiveTypeId -> {
                    // Only the video and audio branches destroy the delegate and push; the
                    // fallback branch just sets a drawable.
                    sona.destroyDelegate()
                    initVideoBackground()
                    backToPush()
                }
                PushStmType.audioLiveTypeId -> {
                    sona.destroyDelegate()
                    initAudioBackground()
                    backToPush()
                }
                PushStmType.fallbackType -> {
                    initScreenBackground()
                }
            }
        }
        AppMethodBeat.o(82447)
    }

    /**
     * 设置视频
     */
    private fun initVideoBackground() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1542, 1).isSupported) {
            return
        }
        AppMethodBeat.i(82449)
        // If findBackView(2) is missing or is not a ViewGroup, the push type is not configured and
        // no preview is attached, though backToPush still runs.
        val viewGroup = findBackView(2) as? ViewGroup
        viewGroup?.let {
            SonaSingleton.run {
                configPushType(PushStmType.videoLiveTypeId)
                addPreviewToViewGroup(it, true)
            }
        }
        AppMethodBeat.o(82449)
    }

    /**
     * 音频
     */
    private fun initAudioBackground() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1542, 2).isSupported) {
            return
        }
        AppMethodBeat.i(82450)
        val sona = SonaSingleton
        // Configuration and startPreview both use the safe call, so they do nothing while the
        // delegate is null; the config is built from LiveRepository's current liveType.
        sona.delegate
            ?.configure(
                sona.buildVideoConfig(LiveRepository.instance.liveType)
            )
        sona.delegate
            ?.startPreview()

        // The view's background is replaced only when RoomSingleton holds a drawable, otherwise it
        // keeps its existing one.
        RoomSingleton.instanceLazy.backDrawable?.let {
            findBackView(3)?.background = it
        }
        AppMethodBeat.o(82450)
    }

    /**
     * 自定义界面
     */
    private fun initScreenBackground() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1542, 3).isSupported) {
            return
        }
        AppMethodBeat.i(82451)
        // The screen drawable is applied only when both the view and the context are available.
        findBackView(1)?.let { view ->
            context?.let {
                view.background = ContextCompat.getDrawable(
                    it, R.drawable.stm_screen_bg
                )
            }
        }
        AppMethodBeat.o(82451)
    }


    /**
     * 开始播放
     */
    private fun backToPush() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1542, 4).isSupported) {
            return
        }
        AppMethodBeat.i(82453)
        val sona = SonaSingleton
        // The first mixer mixes ambient sound and the second background music; each returns null
        // when its player or that player's interface is missing, otherwise whatever the mix call
        // returns for the given buffer and size.
        sona.delegate?.mixAudioBuffers(
            object : IMixBuffer {
                override fun mixAudio(audioData: ByteBuffer?, bufferSize: Int): ByteBuffer? {
                    var dispatch = PatchDispatcher.dispatch(arrayOf(
                        audioData,bufferSize
                    ), this, false, 1535, 0)
                    if (dispatch.isSupported) {
                        return dispatch.result as ByteBuffer?
                    }
                    AppMethodBeat.i(82422)
                    val ambient = SonaSingleton.ambientPlayer
                    val ambientInterface = ambient?.ambientInterface
                    var result: ByteBuffer? = null
                    if (ambient != null && ambientInterface != null) {
                        result = ambientInterface.mixAmbient(audioData, bufferSize)
                    }
                    AppMethodBeat.o(82422)
                    return result
                }
            },
            object : IMixBuffer {
                override fun mixAudio(audioData: ByteBuffer?, bufferSize: Int): ByteBuffer? {
                    var dispatch = PatchDispatcher.dispatch(arrayOf(
                        audioData,bufferSize
                    ), this, false, 1536, 0)
                    if (dispatch.isSupported) {
                        return dispatch.result as ByteBuffer?
                    }
                    AppMethodBeat.i(82423)
                    val bgMusic = SonaSingleton.backgroundMusicPlayer
                    val musicInterface = bgMusic?.backgroundMusicInterface
                    var result: ByteBuffer? = null
                    if (bgMusic != null && musicInterface != null) {
                        result = musicInterface.mixBackgroundMusic(audioData, bufferSize)
                    }
                    AppMethodBeat.o(82423)
                    return result
                }
            }
        )
        // Stream id, push URL and cached key are handed over before the delayed push, so the
        // delegate has them when startPush runs.
        sona.delegate?.updateStreamInfo(
            VideolinkData(
                LiveRepository.instance.streamId,
                LiveRepository.instance.pushUrl,
                cachedKey = StreamingModule.cachedKey
            )
        )
        //延时后开始推流
        delayOnUiThreadFunction(this, 500) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1540, 0).isSupported) {
                return@delayOnUiThreadFunction
            }
            AppMethodBeat.i(82433)
            // A null push URL is passed as an empty string; the second argument is always null
            // here.
            SonaSingleton.delegate?.startPush(LiveRepository.instance.pushUrl ?: "", null,
                object : PluginCallback {
                    override fun onFailure(code: Int, reason: String?) {
                        if (PatchDispatcher.dispatch(arrayOf(
                                code,reason
                            ), this, false, 1539, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(82430)
                        //失败后延时重试一次
                        delayOnUiThreadFunction(this, 1000L) {
                            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1538, 0).isSupported) {
                                return@delayOnUiThreadFunction
                            }
                            AppMethodBeat.i(82427)
                            // The push URL is read again at retry time, so a value changed in
                            // LiveRepository during the one-second wait is used.
                            SonaSingleton.delegate?.startPush(LiveRepository.instance.pushUrl
                                ?: "", null, object : PluginCallback {
                                override fun onSuccess() {
                                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1537, 0).isSupported) {
                                        return
                                    }
                                    AppMethodBeat.i(82424)
                                    onPushSuccess()
                                    AppMethodBeat.o(82424)
                                }

                                override fun onFailure(code: Int, reason: String?) {
                                    if (PatchDispatcher.dispatch(arrayOf(
                                            code,reason
                                        ), this, false, 1537, 1).isSupported) {
                                        return
                                    }
                                    AppMethodBeat.i(82425)
                                    LogUtil.log(
                                        "[LiveRoom][Push][Sona] push failure：$code, $reason"
                                    )
                                    // Clearing this flag makes a later onCreate skip all preview
                                    // and push setup.
                                    SonaSingleton.isPrivacyEnabled = false
                                    startPushError()
                                    AppMethodBeat.o(82425)
                                }
                            })
                            AppMethodBeat.o(82427)
                        }
                        AppMethodBeat.o(82430)
                    }

                    override fun onSuccess() {
                        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1539, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(82429)
                        onPushSuccess()
                        AppMethodBeat.o(82429)
                    }
                })
            AppMethodBeat.o(82433)
        }
        AppMethodBeat.o(82453)
    }

    /**
     * 推流成功
     */
    private fun onPushSuccess() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1542, 5).isSupported) {
            return
        }
        AppMethodBeat.i(82454)
        // bindDelegate comes first so the base and extra SEI pushes that follow go through the
        // current delegate; the layout SEI update runs after both.
        SEIPushManager.run {
            bindDelegate(SonaSingleton.delegate)
            pushBaseSei()
            pushExtraSei()
        }
        updateVideoLayoutSeiData()
        AppMethodBeat.o(82454)
    }

    private fun startPushError() {
        // fusing only sends the stop request, so the chat-room exit, the toast and the repository
        // reset below all run before the server answers.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1542, 6).isSupported) {
            return
        }
        AppMethodBeat.i(82455)
        //熔断处理
        fusing()
        ChatRoomHelper.exitRoom2()
        // The toast text tells the user that starting the broadcast failed and asks them to retry.
        LuxToast.show("开播失败，请重试")
        LiveRepository.instance.reset()
        AppMethodBeat.o(82455)
    }

    /**
     * 熔断
     */
    private fun fusing() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1542, 7).isSupported) {
            return
        }
        AppMethodBeat.i(82458)
        // liveRoomId is read here, synchronously, before startPushError calls reset, so the stop
        // request still carries the current room id.
        StreamApi.stopLive(LiveRepository.instance.liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<StreamEndInfo?>() {
                override fun onSuccesses(v: StreamEndInfo?) {
                    if (PatchDispatcher.dispatch(arrayOf(
                            v
                        ), this, false, 1541, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(82438)
                    LogUtil.log("[LiveRoom][Push][api] stopLive success")
                    // The host activity is finished both on success and, at the reportError path,
                    // on failure, so the room closes whether or not the server confirmed the stop.
                    hostActivity()?.finish()
                    AppMethodBeat.o(82438)
                }

                override fun reportError(reason: String) {
                    if (PatchDispatcher.dispatch(arrayOf(
                            reason
                        ), this, false, 1541, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(82442)
                    super.reportError(reason)
                    LogUtil.log("[LiveRoom][Push][api] stopLive failure: $reason")
                    hostActivity()?.finish()
                    AppMethodBeat.o(82442)
                }
            })
            .addToComposite()
        AppMethodBeat.o(82458)
    }

}
