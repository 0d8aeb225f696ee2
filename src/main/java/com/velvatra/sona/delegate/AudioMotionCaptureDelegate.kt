/*
 * Turns render-frame messages from the room into motion-capture updates. dispatchMessage reacts
 * only to AUDIO_VIDEO_RENDER_FRAME and posts the work through roomDriver. That work records the
 * frame's tag, passes it with captureView to the audio component's motion capture when an audio
 * component exists, and then notifies the observer. configure hands a non-null config to
 * roomDriver.provide and returns the same instance so calls can be chained.
 */
package com.velvatra.sona.delegate

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.AudioMotionCapturePlugin
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioMotionCaptureObserver
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.AudioMotionCaptureConfig

/**
 * 动作识别能力
 */
class AudioMotionCaptureDelegate(
    val roomDriver: RoomDriver,
) : SonaPluginDelegate(), AudioMotionCapturePlugin {

    /**
     * Tag taken from the latest render-frame message; the safe cast leaves it null when the
     * message is not a String.
     */
    private var renderTag: String? = null
    private var observer: AudioMotionCaptureObserver? = null
    private var captureView: View? = null

    init {
        AppMethodBeat.i(91234);
        AppMethodBeat.o(91234);
    }

    override fun getType(): PluginEnum {
        return PluginEnum.AUDIO_MOTION_CAPTURE;
    }

    override fun configure(config: AudioMotionCaptureConfig?): SonaPlugin<AudioMotionCaptureConfig, AudioMotionCaptureObserver> {
        config?.let { roomDriver.provide(it) }
        return this
    }

    override fun setObserver(observer: AudioMotionCaptureObserver?) {
        this.observer = observer
    }

    override fun dispatchMessage(msgType: ComponentMessage?, message: Any?) {
        AppMethodBeat.i(91227);
        when (msgType) {
            ComponentMessage.AUDIO_VIDEO_RENDER_FRAME -> {
                // The field update, the view update and the observer call all run inside the block
                // handed to roomDriver.post, not directly in dispatchMessage.
                roomDriver.post {
                    AppMethodBeat.i(91224);
                    renderTag = message as? String
                    if (roomDriver.hasComponent(ComponentType.AUDIO)) {
                        roomDriver.audioComponent()?.audioMotionCapture?.updatePlayView(renderTag, captureView)
                    }
                    // The observer is called after the capture update and whether or not an audio
                    // component exists, so it hears about every render frame.
                    observer?.onMotionCapture()
                    AppMethodBeat.o(91224);
                }
            }
            else -> {}
        }
        AppMethodBeat.o(91227);
    }
}
