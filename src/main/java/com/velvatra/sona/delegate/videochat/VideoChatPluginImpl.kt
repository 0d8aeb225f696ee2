/*
 * Implements the video chat plugin on top of a RoomDriver. Each operation first checks that the
 * driver holds a VIDEO_CHAT component, then calls the driver's video chat component with an
 * anonymous ComponentCallback. Those callbacks update flags on the VideoChatDataTracker shared
 * through the driver, then report to the caller's optional PluginCallback. Push streaming also
 * needs a stream id built from room and user data held by the same driver. Every method and
 * callback pairs an AppMethodBeat.i call with an AppMethodBeat.o call using the same number, on
 * every return path.
 */
package com.velvatra.sona.delegate.videochat

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.videochat.VideoChatStream
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.delegate.internal.VideoChatDataTracker
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.sona.plugin.videochat.VideoChatPlugin
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent
import com.velvatra.sona.util.SonaLogger.log
import com.velvatra.sona.util.StreamIdCreator

internal class VideoChatPluginImpl(roomDriver: RoomDriver) : VideoChatPlugin {

    /**
     * Left public so StopPullStreamTrackingCallback can reach the tracker through plugin.driver.
     */
    val driver: RoomDriver = roomDriver

    override fun startPullStream(pluginCallback: PluginCallback?) {
        AppMethodBeat.i(92626);
        // Without the component, the call fails at once with code 50001; no component call is made
        // and the tracker is left untouched.
        if(!driver.hasComponent(ComponentType.VIDEO_CHAT)){
            pluginCallback?.onFailure(50001, "房间状态不对")
            AppMethodBeat.o(92626);
            return
        }
        // If videoChatComponent() still returns null, the safe call skips the request and neither
        // callback fires, so the caller never gets a result.
        driver.videoChatComponent()?. pullStream(
                object : ComponentCallback {
                    override fun onSuccess() {
                        AppMethodBeat.i(92565);
                        // A successful pull sets videoEnabled to true and a failed one sets it to
                        // false, so the flag follows the latest pull outcome.
                        this@VideoChatPluginImpl.driver.acquire(
                                VideoChatDataTracker::class.java
                        )?.videoEnabled = true
                        pluginCallback?.onSuccess()
                        AppMethodBeat.o(92565);
                    }

                    override fun onFailure(code: Int, reason: String) {
                        AppMethodBeat.i(92567);
                        this@VideoChatPluginImpl.driver.acquire(
                                VideoChatDataTracker::class.java
                        )?.videoEnabled = false
                        pluginCallback?.onFailure(code,reason)
                        AppMethodBeat.o(92567);
                    }
                }
        )
        AppMethodBeat.o(92626);
    }

    override fun stopPushStream(pluginCallback: PluginCallback?) {
        AppMethodBeat.i(92622);
        if(!driver.hasComponent(ComponentType.VIDEO_CHAT)){
            pluginCallback?.onFailure(50001, "房间状态不对")
            AppMethodBeat.o(92622);
            return
        }
        driver.videoChatComponent()?.
                stopPushStream(object : ComponentCallback {
                    override fun onSuccess() {
                        AppMethodBeat.i(92587);
                        // Clearing audioEnabled lets a later startPushStream push again instead of
                        // returning early.
                        this@VideoChatPluginImpl.driver.acquire(VideoChatDataTracker::class.java)?.audioEnabled = false
                        pluginCallback?.onSuccess()
                        AppMethodBeat.o(92587);
                    }

                    override fun onFailure(code: Int, reason: String) {
                        AppMethodBeat.i(92590);
                        // Keeps the component's code but replaces its reason with a fixed message;
                        // audioEnabled is not changed on failure.
                        pluginCallback?.onFailure(code, "停止说话失败")
                        AppMethodBeat.o(92590);
                    }
                })
        AppMethodBeat.o(92622);
    }

    override fun startPushStream(pluginCallback: PluginCallback?) {
        AppMethodBeat.i(92620);
        if(!driver.hasComponent(ComponentType.VIDEO_CHAT)){
            pluginCallback?.onFailure(50001, "房间状态不对")
            AppMethodBeat.o(92620);
            return
        }
        val dataTracker = driver.acquire(
                VideoChatDataTracker::class.java
        )
        // audioEnabled acts as the already-pushing flag: when it is set, success is reported at
        // once and no stream id or push request is made. A missing tracker does not block the
        // push.
        if(dataTracker != null && dataTracker.audioEnabled){
            pluginCallback?.onSuccess()
            AppMethodBeat.o(92620);
            return
        }
        val streamId = generateStreamId()
        // A null or empty id from generateStreamId ends the call with code 50011 before any
        // component call.
        if(streamId.isNullOrEmpty()){
            pluginCallback?.onFailure(50011, "生成流失败")
            AppMethodBeat.o(92620);
            return
        }
        log("generateStream: $streamId")
        driver.videoChatComponent()?.pushStream(streamId,
                object : ComponentCallback {
                    override fun onSuccess() {
                        AppMethodBeat.i(92571);
                        this@VideoChatPluginImpl.driver.acquire(
                                VideoChatDataTracker::class.java
                        )?.audioEnabled = true
                        pluginCallback?.onSuccess()
                        AppMethodBeat.o(92571);
                    }

                    override fun onFailure(code: Int, reason: String) {
                        AppMethodBeat.i(92574);
                        // The push outcome sets audioEnabled to true or false; on failure the code
                        // is kept but the reason is replaced by a fixed message.
                        this@VideoChatPluginImpl.driver.acquire(
                                VideoChatDataTracker::class.java
                        )?.audioEnabled = false
                        pluginCallback?.onFailure(code, "推流失败")
                        AppMethodBeat.o(92574);
                    }

                })
        AppMethodBeat.o(92620);
    }

    override fun setUserSilent(userId: String, on: Boolean, pluginCallback: PluginCallback?) {
        AppMethodBeat.i(92632);
        // An empty userId is rejected with the same code and message used for a missing component.
        if(userId.isEmpty() || !driver.hasComponent(ComponentType.VIDEO_CHAT)){
            pluginCallback?.onFailure(50001, "房间状态不对")
            AppMethodBeat.o(92632);
            return
        }
        // Results pass through unchanged; silencing writes nothing to the tracker.
        driver.videoChatComponent()?.silent(userId, on,
                object : ComponentCallback {
                    override fun onSuccess() {
                        AppMethodBeat.i(92553);
                        pluginCallback?.onSuccess()
                        AppMethodBeat.o(92553);
                    }

                    override fun onFailure(code: Int, reason: String) {
                        AppMethodBeat.i(92555);
                        pluginCallback?.onFailure(code,reason)
                        AppMethodBeat.o(92555);
                    }
                })
        AppMethodBeat.o(92632);
    }

    override val currentStreams: List<VideoChatStream>?
        get() {
            AppMethodBeat.i(92639);
            // Null is returned both when the component type is absent and when the component
            // itself is null, so null does not mean an empty stream list.
            val videoChatStreams = if (driver.hasComponent(ComponentType.VIDEO_CHAT)) {
                driver.videoChatComponent()?.currentStream()
            } else {
                null
            }
            AppMethodBeat.o(92639);
            return videoChatStreams
        }

    override fun switchCamera(enabled: Boolean, pluginCallback: PluginCallback?) {
        AppMethodBeat.i(92634);
        if(!driver.hasComponent(ComponentType.VIDEO_CHAT)){
            pluginCallback?.onFailure(50001, "房间状态不对")
            AppMethodBeat.o(92634);
            return
        }
        // Calls setLocalAudioEnabled on the component and, on success, stores enabled in the
        // tracker's ready flag; a failure leaves ready unchanged.
        driver.videoChatComponent()?.setLocalAudioEnabled(enabled,
                object : ComponentCallback {
                    override fun onSuccess() {
                        AppMethodBeat.i(92593);
                        this@VideoChatPluginImpl.driver.acquire(VideoChatDataTracker::class.java)?.ready = enabled
                        pluginCallback?.onSuccess()
                        AppMethodBeat.o(92593);
                    }

                    override fun onFailure(code: Int, reason: String) {
                        AppMethodBeat.i(92596);
                        pluginCallback?.onFailure(code,reason)
                        AppMethodBeat.o(92596);
                    }
                })
        AppMethodBeat.o(92634);
    }

    override fun switchMic(enabled: Boolean, pluginCallback: PluginCallback?) {
        AppMethodBeat.i(92633);
        if(!driver.hasComponent(ComponentType.VIDEO_CHAT)){
            pluginCallback?.onFailure(50001, "房间状态不对")
            AppMethodBeat.o(92633);
            return
        }
        driver.videoChatComponent()?.switchMic(enabled,
                object : ComponentCallback {
                    override fun onSuccess() {
                        AppMethodBeat.i(92600);
                        // On success, reportEnabled takes the requested mic state; a failure
                        // leaves it as it was.
                        this@VideoChatPluginImpl.driver.acquire(VideoChatDataTracker::class.java)?.reportEnabled = enabled
                        pluginCallback?.onSuccess()
                        AppMethodBeat.o(92600);
                    }

                    override fun onFailure(code: Int, reason: String) {
                        AppMethodBeat.i(92601);
                        pluginCallback?.onFailure(code,reason)
                        AppMethodBeat.o(92601);
                    }
                })
        AppMethodBeat.o(92633);
    }

    /**
     * Returns null when the stream supplier or the user id is missing, or when creating the id fails.
     */
    fun generateStreamId(): String?{
        AppMethodBeat.i(92654);
        // Without SonaRoomData the let block is skipped and execution falls through to the final
        // return null, with nothing reported.
        driver.acquire(SonaRoomData::class.java)?.let {roomData ->
            if(roomData.streamConfig?.supplier.isNullOrEmpty()) {
                AppMethodBeat.o(92654);
                return null
            }
            val userData = driver.acquire(UserData::class.java)
            // This check means createStreamId is only reached with a non-empty user id and a
            // non-empty stream supplier.
            if(null == userData || userData.userId.isNullOrEmpty()) {
                AppMethodBeat.o(92654);
                return null
            }
            return try{
                val streamId = StreamIdCreator.createStreamId(roomData.roomId,roomData,userData)
                AppMethodBeat.o(92654);
                streamId
            }catch (e: Throwable){
                // Any Throwable is caught and reported as an event carrying the exception message,
                // or an empty string when it has none. Null is then returned, so startPushStream
                // fails with 50011.
                SonaReport.report(SonaReportEvent.Builder()
                        .setCode(-32002)
                        .setType(7)
                        .setContent(e.message ?: "")
                        .build())
                AppMethodBeat.o(92654);
                null
            }
        }
        // Reached only when the driver holds no SonaRoomData.
        AppMethodBeat.o(92654);
        return null
    }
}
