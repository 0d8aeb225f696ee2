/*
 * Pulls one mixed audio stream through a player and passes its sound levels, SEI side info and
 * stall signals to the component wrapper. The stream id always comes from the MIX entry of the
 * stream acquirer. addStream and isActive build the player and start it. isRunning stops and
 * releases it. hasStream and setStreamOn act only when the given id matches that mix stream while
 * it is being pulled. The pulling flag is state that every entry point checks, and retryIndex
 * picks a growing delay for reconnects after certain player errors. Those reconnects are posted on
 * a main-looper handler that isRunning clears.
 */
package com.velvatra.sona.component.internel.audio.bx

import android.os.Handler
import android.os.Looper
import android.slkmedia.mediaplayer.AudioPlayer
import android.slkmedia.mediaplayer.AudioPlayerListener
import android.slkmedia.mediaplayer.SoundLevelListener
import android.slkmedia.mediaplayer.entity.ZegoSeiInMixStreamInfo
import android.slkmedia.mediaplayer.entity.ZegoSoundLevelInMixStreamInfo
import android.slkmedia.mediaplayer.listener.AudioSeiListener
import android.text.TextUtils
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.AudioStream
import com.velvatra.sona.component.internel.audio.AudioComponentWrapper
import com.velvatra.sona.component.internel.audio.AudioSession
import com.velvatra.sona.component.internel.audio.IAudioComponentProvider
import com.velvatra.sona.component.internel.audio.IStream
import com.velvatra.sona.component.internel.audio.IStreamAcquire
import com.velvatra.sona.component.internel.audio.IStreamDelegate
import com.velvatra.sona.component.internel.audio.SteamType
import com.velvatra.sona.plugin.config.AudioConfig
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent
import com.velvatra.sona.util.SonaLogger

/**
 * Implements both the stream contract and the component provider, so the wrapper must be injected
 * through setComponent before config lookups, sound level and SEI dispatch can do anything.
 */
class MixStream(
    private val delegate: IStreamDelegate,
    private val streamAcquire: IStreamAcquire
) : IStream, IAudioComponentProvider {
    private var player: AudioPlayer? = null
    /**
     * True from a prepareAsyncToPlay that does not throw until a stop or a failure. It gates the
     * retry runnable, stall events, muting, and whether addStream or hasStream take action.
     */
    private var pulling: Boolean = false
    private var wrapper: AudioComponentWrapper? = null
    /**
     * Holds the delayed reconnect runnables. isRunning removes them all, so a stopped stream is
     * not prepared again.
     */
    private val handler = Handler(Looper.getMainLooper())
    // 重连间隔，逐次递增
    private val retryDelays = longArrayOf(2 * 1000L, 3 * 1000L, 5 * 1000L, 8 * 1000L)
    /**
     * Index into retryDelays. It is advanced after each retry runs, capped at the last slot, and
     * reset to 0 by onPrepared and by a stop.
     */
    private var retryIndex = 0
    /**
     * Receives stall start and end events from onInfo while pulling. It is started after a
     * successful prepare and stopped in isRunning.
     */
    private val catStrategy = BXCatStrategy()

    /**
     * When pulling and the id matches the mix stream, this stops the pull and returns the stop
     * result. Otherwise it returns true without doing anything.
     */
    override fun hasStream(streamId: String?): Boolean {
        val stream = streamAcquire.getStream(SteamType.MIX) as? AudioStream
        val msStreamId = stream?.streamId
        return if (pulling && TextUtils.equals(streamId, msStreamId)) isRunning() else true
    }

    /**
     * Returns true at once if already pulling. It returns false when there is no mix stream id or
     * when preparing throws.
     */
    override fun isActive(): Boolean {
        if (pulling) return true
        val stream = streamAcquire.getStream(SteamType.MIX) as? AudioStream
        val streamId = stream?.streamId
        if (streamId != null) {
            // A new player and new listeners are created only when no player reference exists, for
            // example on first use or after a failure has nulled it.
            if (null == player) {
                player = AudioPlayer(EnvironmentService.getInstance().context, null).apply {
                    isLooping = false
                }
                player?.setVolume(1.0f)
                player?.setDataSource(streamId, 2)
                player?.setIsParsingSecondaryMediaInfo(true)
                player?.setNetReconnect(true)
                val cycle =
                    wrapper?.acquire(AudioConfig::class.java)?.soundLevelMonitorCycle ?: 0L
                // Uses the configured sound level cycle when it is nonzero. A missing wrapper, a
                // missing config or a zero value falls back to 500.
                player?.setSoundLevelCycle(if (cycle != 0L) cycle.toInt() else 500)
                player?.setListener(object : AudioPlayerListener {
                    override fun OnSeekComplete() {
                    }

                    override fun onCompletion() {
                    }

                    override fun onError(what: Int, extra: Int) {
                        SonaLogger.logError("onError $what $extra")
                        // 这两类错误按重连间隔重新拉流
                        if (what == 88210 || what == 88302) {
                            // The retry reuses the streamId captured when the player was built. If
                            // pulling was cleared in the meantime, it only advances the index.
                            handler.postDelayed(object : Runnable {
                                override fun run() {
                                    if (pulling) {
                                        player?.resetDataSource()
                                        player?.setDataSource(
                                            streamId,
                                            2
                                        )
                                        // A throw here ends the pull: the player is released and
                                        // nulled, so the next isActive builds a fresh one.
                                        runCatching {
                                            player?.prepareAsyncToPlay()
                                        }.onFailure {
                                            SonaLogger.logError("onError ${it.message}")
                                            pulling = false
                                            player?.release()
                                            player = null
                                            SonaReport.report(
                                                SonaReportEvent.Builder().setCode(-13027)
                                                    .setContent("拉混流失败 streamId $streamId ${it.message}")
                                                    .setEvent("PULL_MIX_STREAM_FAIL")
                                                    .setType(23)
                                                    .build()
                                            )
                                        }
                                    }
                                    // Example with 4 delays: the index goes 0, 1, 2, 3 and then
                                    // stays at 3. Successive retries therefore wait 2 s, 3 s, 5 s,
                                    // and 8 s for every later one.
                                    retryIndex = Math.min(retryIndex + 1, retryDelays.size - 1)
                                }
                            }, retryDelays[retryIndex])
                        }
                        // The index is read before the posted retry advances it. From the third
                        // slot on, the failure is reported as type 23 with an event name; earlier
                        // failures use type 3 without one.
                        if (retryIndex >= 2)
                            SonaReport.report(
                                SonaReportEvent.Builder().setCode(-13027)
                                    .setSdkCode(what)
                                    .setContent("拉混流失败 streamId $streamId")
                                    .setEvent("PULL_MIX_STREAM_FAIL")
                                    .setType(23)
                                    .build()
                            )
                        else
                            SonaReport.report(
                                SonaReportEvent.Builder().setCode(-13027)
                                    .setSdkCode(what)
                                    .setContent("拉混流失败 streamId $streamId")
                                    .setType(3)
                                    .build()
                            )
                    }

                    override fun onInfo(what: Int, extra: Int) {
                        // Info codes 533 and 534 are forwarded as stall start and stall end for
                        // this stream id, but only while pulling.
                        if (what == 533) {
                            if (pulling) catStrategy.onEvent(-14001, streamId)
                        } else if (what == 534) {
                            if (pulling) catStrategy.onEvent(-14002, streamId)
                        }
                    }

                    override fun onPrepared() {
                        // A successful prepare resets the reconnect backoff to the shortest delay.
                        retryIndex = 0
                        SonaReport.report(
                            SonaReportEvent.Builder().setCode(13027)
                                .setContent("拉混流成功 streamId $streamId")
                                .setEvent("PULL_MIX_STREAM_FAIL")
                                .setType(3)
                                .build()
                        )
                    }
                })
                player?.setSoundLevelListener(object : SoundLevelListener {
                    override fun onSoundLevel(soundLevelInfos: ArrayList<ZegoSoundLevelInMixStreamInfo>?) {
                        if (null != soundLevelInfos) {
                            dispatchSoundLevel(soundLevelInfos)
                        }
                    }
                })
                player?.setAudioSeiListener(object : AudioSeiListener {
                    override fun onAudioSeiInfo(seiList: ArrayList<ZegoSeiInMixStreamInfo>?) {
                        // Each SEI entry contributes one byte, in list order. The bytes are
                        // decoded as UTF-8 and dispatched as side info of type 1001. An empty or
                        // null list sends nothing.
                        if (null != seiList && seiList.isNotEmpty()) {
                            val byteArray = ByteArray(seiList.size)
                            seiList.forEachIndexed { index, seiInfo ->
                                byteArray[index] = seiInfo.soundSei
                            }
                            val mediaSideInfo =
                                AudioConfig.MediaSideInfo().apply {
                                    content = String(byteArray)
                                    type = 1001
                                }
                            wrapper?.dispatchMessage(ComponentMessage.AUDIO_SEI, mediaSideInfo)
                        }
                    }
                })
            }
            // pulling is set only if prepareAsyncToPlay returns without throwing. On a throw, the
            // player is dropped and false is returned.
            runCatching {
                player?.prepareAsyncToPlay()
                pulling = true
            }.onFailure {
                SonaLogger.logError("onError ${it.message}")
                pulling = false
                player?.release()
                player = null
                SonaReport.report(
                    SonaReportEvent.Builder().setCode(-13027)
                        .setContent("拉混流失败 streamId $streamId ${it.message}")
                        .setEvent("PULL_MIX_STREAM_FAIL")
                        .setType(23)
                        .build()
                )
                return false
            }
            // Stall tracking starts only after a prepare that did not throw.
            catStrategy.start()
            return true
        }
        return false
    }

    override fun isReady(): Boolean = false

    /**
     * Stops and releases the player if pulling, reporting either success or failure. Pending
     * reconnects are cancelled first so none fire after the stop.
     */
    override fun isRunning(): Boolean {
        handler.removeCallbacksAndMessages(null)
        val p = player
        if (null != p && pulling) {
            runCatching {
                p.setSoundLevelListener(null)
                p.setAudioSeiListener(null)
                p.stop()
                p.release()
            }.onFailure {
                pulling = false
                SonaReport.report(
                    SonaReportEvent.Builder().setCode(-13028)
                        .setContent("停止拉流 streamId " + (streamAcquire.getStream(SteamType.MIX) as AudioStream?)?.streamId + it.message)
                        .setEvent("STOP_PULL_MIX_STREAM_FAIL")
                        .setType(23)
                        .build()
                )
                return false
            }
            pulling = false
            SonaReport.report(
                SonaReportEvent.Builder().setCode(13028)
                    .setContent("停止拉流 streamId " + (streamAcquire.getStream(SteamType.MIX) as AudioStream?)?.streamId)
                    .setType(3)
                    .build()
            )
        }
        // Reached after a successful stop or when nothing is being pulled. It drops the player,
        // clears stall tracking and resets the retry delay.
        player = null
        catStrategy.stop()
        retryIndex = 0
        return true
    }

    override fun removeStream(streamId: String): Boolean = false

    /**
     * For the pulled mix stream id, on=true sets volume 0 and on=false restores 1.0. An empty id,
     * a different id, or not pulling returns false.
     */
    override fun setStreamOn(streamId: String?, on: Boolean): Boolean {
        val stream = streamAcquire.getStream(SteamType.MIX) as? AudioStream
        val msStreamId = stream?.streamId
        return if (pulling && !TextUtils.isEmpty(streamId) && TextUtils.equals(streamId, msStreamId)) {
            if (on) player?.setVolume(0f)
            else player?.setVolume(1.0f)
            SonaReport.report(
                SonaReportEvent.Builder().setCode(13014)
                    .setContent((if (on) "静音 streamId " else "取消静音 streamId ") + streamId)
                    .setType(3)
                    .build()
            )
            true
        } else false
    }

    /**
     * Starts pulling only when not already pulling and the id equals the mix stream id.
     * TextUtils.equals treats two nulls as equal, and isActive then returns false because there is
     * no id.
     */
    override fun addStream(streamId: String?): Boolean {
        val stream = streamAcquire.getStream(SteamType.MIX) as? AudioStream
        val msStreamId = stream?.streamId
        return if (!pulling && TextUtils.equals(streamId, msStreamId)) isActive() else false
    }

    override fun getSession(): AudioSession = AudioSession.MIX_BX

    override fun setComponent(audioComponentWrapper: AudioComponentWrapper?) {
        this.wrapper = audioComponentWrapper
    }

    /**
     * Maps each entry to an entity with an empty-string fallback for a null id and a null second
     * field. An empty result dispatches nothing.
     */
    private fun dispatchSoundLevel(soundLevelInfos: List<ZegoSoundLevelInMixStreamInfo>) {
        val returnList = mutableListOf<SoundLevelInfoEntity>()
        soundLevelInfos.forEach { info ->
            returnList.add(
                SoundLevelInfoEntity(
                    info.soundLevelID ?: "",
                    null,
                    info.soundLevel
                )
            )
        }
        if (returnList.isNotEmpty())
            wrapper?.dispatchMessage(ComponentMessage.AUDIO_REV_SOUND_LEVEL_INFO, returnList)
    }
}
