/*
 * Adapts the audio component contract to the RTC engine from io.agora.rtc2. enterRoom creates and
 * configures the engine, then either joins the channel as an audience member or, in mixed pull
 * mode with a stream URL, plays one mixed stream without joining. Tokens are fetched through
 * SonaApi before joining and again when the engine reports expiry, and are kept in tokenInfo.
 * Publishing is a role change to broadcaster on the shared channelOptions; its result arrives
 * later through AgoraEventManager observers, which are registered before each engine call.
 * AgoraStream tracks the streams, and recorded frames, volume levels and volume messages from
 * other users are forwarded with dispatchMessage.
 */
package com.velvatra.sona.component.internel.audio.agora

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.component.videochat.AudioMixBuffer
import com.velvatra.sona.component.audio.AudioStream
import com.velvatra.sona.component.audio.IAudioKTV
import com.velvatra.sona.component.audio.IAudioMotionCapture
import com.velvatra.sona.component.audio.IAudioMusicPlayer
import com.velvatra.sona.component.audio.IAudioPCMPlayer
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.component.internel.audio.AudioComponentWrapper
import com.velvatra.sona.component.internel.audio.AudioSession
import com.velvatra.sona.component.internel.audio.SteamType
import com.velvatra.sona.data.AudioDeviceModeEnum
import com.velvatra.sona.data.StreamModeEnum
import com.velvatra.sona.data.entity.AgoraTokenInfo
import com.velvatra.sona.data.entity.AppInfo
import com.velvatra.sona.data.entity.RoomInfo
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.plugin.config.AudioConfig
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity
import com.velvatra.sona.util.SonaLogger
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.DataStreamConfig
import io.agora.rtc2.IAudioFrameObserver
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.audio.AudioParams
import io.reactivex.disposables.Disposable
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Members that use rtcEngine only work after enterRoom has created it. After unAssembling it is
 * null again, so calls through rtcEngine?. do nothing and the lazy getters that use rtcEngine!!
 * throw.
 */
class AgoraAudio(target: AudioComponent) : AudioComponentWrapper(target) {

    companion object {
        const val TAG = "AgoraAudio"

        /**
         * Bounds that configureStream applies to the requested bitrate; a request outside them is
         * pinned to the nearer bound.
         */
        private var maxBitrate = 128000
        private var minBitrate = 64000

        /**
         * Capture format for the record-frame observer in getRecordAudioParams; the getters below
         * expose the same values outside the class.
         */
        private var sampleRate = 44100
        private var channelCount = 2

        fun getSampleRate(): Int {
            // Most methods here are bracketed by AppMethodBeat.i and AppMethodBeat.o with the same
            // number, and early returns call o before returning.
            AppMethodBeat.i(5037)
            val rate = sampleRate
            AppMethodBeat.o(5037)
            return rate
        }

        fun getChannelCount(): Int {
            AppMethodBeat.i(5041)
            val count = channelCount
            AppMethodBeat.o(5041)
            return count
        }
    }

    /**
     * Null until createEngine and again after unAssembling; every use through ?. silently does
     * nothing while it is null.
     */
    private var rtcEngine: RtcEngine? = null
    /**
     * Created in enterRoom; holds the local, remote and mixed streams and the current
     * AudioSession.
     */
    private var stream: AgoraStream? = null
    private var roomId: String? = null
    private var musicPlayer: AMEAgoraMusicPlayer? = null
    /**
     * Last response from requestToken that had a non-empty token; joinChannel reads its token and
     * agoraUid, and the renew path reads its token.
     */
    private var tokenInfo: AgoraTokenInfo? = null
    /**
     * Subscription of the pending token request. It is disposed before a new request starts and in
     * unAssembling, so an old response cannot overwrite tokenInfo or call a stale callback.
     */
    private var tokenDisposable: Disposable? = null
    /**
     * Data stream that carries the local volume messages; it is -1 when createDataStream was not
     * reached because the engine was null.
     */
    private var dataStreamId = 0

    private var pcmPlayer: IAudioPCMPlayer? = null
    /**
     * Cache for getAudioPlayer; only the NONE index is ever filled.
     */
    private val players = mutableMapOf<IAudioPlayer.Index, AgoraPlayer>()
    /**
     * Receives every engine callback. The observer fields that this class sets on it decide where
     * join, role, token, user, volume and message events go.
     */
    private val eventManager = AgoraEventManager()
    /**
     * Set by pushStream and cleared by stopPushStream. It is checked again after the asynchronous
     * join in mixed mode, so a stop that happens in the meantime cancels the push.
     */
    private var pushing = AtomicBoolean(false)

    /**
     * Shared options object: joinChannel replaces it, while pushToChannel, switchMic and
     * refreshChannelOptions change it and send it again.
     */
    private var channelOptions = ChannelMediaOptions()

    /**
     * Kept across joins, because joinChannel builds new options and copies this value into
     * publishMicrophoneTrack.
     */
    private var micEnabled = true

    /**
     * Returns the live instance, not a copy, so a caller's changes reach the engine on the next
     * refreshChannelOptions or any other update.
     */
    fun getChannelOptions(): ChannelMediaOptions {
        return channelOptions
    }

    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * Builds the engine with the CHATROOM scenario, the live-broadcast profile and the global
     * area, and sends every callback to eventManager; configureStream later changes the scenario.
     * Engine logging is turned off outside the test environment, and the log file is
     * filesDir/agora/agora.log.
     */
    fun createEngine(appInfo: AppInfo) {
        AppMethodBeat.i(5450)
        val config = RtcEngineConfig()
        config.mContext = EnvironmentService.getInstance().context
        config.mAppId = appInfo.appID
        config.mAudioScenario = Constants.AudioScenario.CHATROOM.ordinal
        config.mEventHandler = eventManager
        config.mChannelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING
        config.mAreaCode = Constants.AREA_CODE_GLOB
        val logConfig = RtcEngineConfig.LogConfig()
        if (!EnvironmentService.getInstance().isTestEnvironment) {
            logConfig.level = Constants.LogLevel.getValue(Constants.LogLevel.LOG_LEVEL_NONE)
        }
        logConfig.filePath =
            EnvironmentService.getInstance().context.filesDir.absolutePath + File.separator + "agora" + File.separator + "agora.log"
        config.mLogConfig = logConfig
        rtcEngine = RtcEngine.create(config)
        AppMethodBeat.o(5450)
    }

    fun configureStream(streamConfig: RoomInfo.StreamConfig) {
        AppMethodBeat.i(5451)
        // Clamp example: 200000 becomes 128000, 32000 becomes 64000, and 96000 passes unchanged.
        val bitrate = when {
            streamConfig.bitrate < minBitrate -> minBitrate
            streamConfig.bitrate > maxBitrate -> maxBitrate
            else -> streamConfig.bitrate
        }
        rtcEngine?.setParameters("{\"che.audio.custom_bitrate\":${bitrate}}")
        rtcEngine?.setAudioProfile(0)
        rtcEngine?.setAudioScenario(Constants.AudioScenario.GAME_STREAMING.ordinal)

        rtcEngine?.setDefaultAudioRoutetoSpeakerphone(true)
        // The data stream is ordered and synced with audio. Its id is used by sendStreamMessage in
        // the volume observer.
        dataStreamId = rtcEngine?.createDataStream(DataStreamConfig().apply {
            syncWithAudio = true
            ordered = true
        }) ?: -1
        // Volumes are reported every 600 ms to onAudioVolumeIndication in volumeObserver below.
        rtcEngine?.enableAudioVolumeIndication(
            600,
            3,
            true
        ) //音量回调

        // Only the record position is observed, as getObservedAudioFramePosition returns. Of the
        // frame callbacks, only onRecordAudioFrame does any work; the others return false.
        rtcEngine?.registerAudioFrameObserver(object : IAudioFrameObserver {
            override fun onRecordAudioFrame(
                channelId: String?,
                type: Int,
                samplesPerChannel: Int,
                bytesPerSample: Int,
                channels: Int,
                samplesPerSec: Int,
                buffer: ByteBuffer,
                renderTimeMs: Long,
                avsync_type: Int
            ): Boolean {
                AppMethodBeat.i(5052)
                // While the microphone track is not published, recorded frames are not forwarded.
                if (channelOptions.publishMicrophoneTrack) {
                    // Copying the remaining bytes moves the position to the limit. The clear, put
                    // and flip that follow write the same bytes back with position 0 and limit
                    // equal to their count, so the engine still reads the whole frame. The copy is
                    // dispatched as AUDIO_RECEIVE_FRAME.
                    val rawData = ByteArray(buffer.remaining())
                    buffer.get(rawData, 0, rawData.size)
                    dispatchMessage(
                        ComponentMessage.AUDIO_RECEIVE_FRAME,
                        AudioMixBuffer(data = rawData)
                    )
                    buffer.clear()
                    buffer.put(rawData)
                    buffer.flip()
                }
                AppMethodBeat.o(5052)
                return true
            }

            override fun onPlaybackAudioFrame(
                channelId: String?,
                type: Int,
                samplesPerChannel: Int,
                bytesPerSample: Int,
                channels: Int,
                samplesPerSec: Int,
                buffer: ByteBuffer,
                renderTimeMs: Long,
                avsync_type: Int
            ): Boolean {
                return false
            }

            override fun onMixedAudioFrame(
                channelId: String?,
                type: Int,
                samplesPerChannel: Int,
                bytesPerSample: Int,
                channels: Int,
                samplesPerSec: Int,
                buffer: ByteBuffer,
                renderTimeMs: Long,
                avsync_type: Int
            ): Boolean {
                return false
            }

            override fun onEarMonitoringAudioFrame(
                type: Int,
                samplesPerChannel: Int,
                bytesPerSample: Int,
                channels: Int,
                samplesPerSec: Int,
                buffer: ByteBuffer?,
                renderTimeMs: Long,
                avsync_type: Int
            ): Boolean {
                return false
            }

            override fun onPlaybackAudioFrameBeforeMixing(
                channelId: String?,
                uid: Int,
                type: Int,
                samplesPerChannel: Int,
                bytesPerSample: Int,
                channels: Int,
                samplesPerSec: Int,
                buffer: ByteBuffer,
                renderTimeMs: Long,
                avsync_type: Int
            ): Boolean {
                return false
            }

            override fun getObservedAudioFramePosition(): Int {
                return IAudioFrameObserver.POSITION_RECORD
            }

            override fun getRecordAudioParams(): AudioParams {
                AppMethodBeat.i(5055)
                // samplesPerCall is rate * 2 * 10 / 1000. With the defaults this is 44100 * 2 * 10
                // / 1000 = 882, which is 10 ms at two channels. The factor 2 is fixed and does not
                // follow getChannelCount.
                val r =
                    AudioParams(getSampleRate(), getChannelCount(), Constants.RAW_AUDIO_FRAME_OP_MODE_READ_WRITE,
                        getSampleRate() * 2 * 10 / 1000)
                AppMethodBeat.o(5055)
                return r
            }

            override fun getPlaybackAudioParams(): AudioParams {
                // Playback and ear monitoring are not in getObservedAudioFramePosition, so these
                // parameters only fill the interface.
                return AudioParams(8000, 1, Constants.RAW_AUDIO_FRAME_OP_MODE_READ_WRITE, 4000)
            }

            override fun getEarMonitoringAudioParams(): AudioParams {
                return AudioParams(8000, 1, Constants.RAW_AUDIO_FRAME_OP_MODE_READ_WRITE, 4000)
            }

        })
        rtcEngine?.setExternalAudioSource(false, 32000, 2, 1, true, true)

        // A remote user is added as an AREMOTE stream on join and passed on as a DREMOTE stream
        // when offline, keyed by the numeric uid as text.
        eventManager.userObserver = (object : AgoraEventManager.UserObserver {
            override fun onUserJoined2(uid: Int, elapsed: Int) {
                AppMethodBeat.i(5069)
                stream?.setStream(
                    SteamType.AREMOTE,
                    AudioStream(uid.toString())
                )
                AppMethodBeat.o(5069)
            }

            override fun onUserOffline2(uid: Int, reason: Int) {
                AppMethodBeat.i(5074)
                stream?.setStream(
                    SteamType.DREMOTE,
                    AudioStream(uid.toString())
                )
                AppMethodBeat.o(5074)
            }

        })
        eventManager.volumeObserver = (object : AgoraEventManager.VolumeObserver {
            override fun onAudioVolumeIndication(
                speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?,
                totalVolume: Int
            ) {
                AppMethodBeat.i(5084)
                val arrayList = arrayListOf<SoundLevelInfoEntity>()
                val userData = acquire(UserData::class.java)
                // Only the entry with uid 0, which the engine uses for the local user, is used,
                // and only if its volume is positive. It becomes a level for the current UserData
                // account. When the user has a uid, it is also sent on the data stream, and other
                // clients read it in streamMessageObserver.
                speakers?.forEach {
                    if (it.uid == 0 && it.volume > 0) {
                        arrayList.add(
                            SoundLevelInfoEntity(
                                userData?.accountId,
                                userData?.uid,
                                it.volume * 1.0f
                            )
                        )
                        if (userData?.uid.isNullOrEmpty().not()) {
                            rtcEngine?.sendStreamMessage(
                                dataStreamId,
                                JSON.toJSONString(
                                    VolumeSEIData(
                                        VolumeData(
                                            userData?.uid ?: "",
                                            it.volume
                                        )
                                    )
                                ).toByteArray()
                            )
                        }
                    }
                }
                // Nothing is dispatched when the local user was silent in this report.
                if (arrayList.isNotEmpty()) {
                    dispatchMessage(
                        ComponentMessage.AUDIO_REV_SOUND_LEVEL_INFO,
                        arrayList
                    )
                }
                AppMethodBeat.o(5084)
            }
        })
        // On expiry a fresh token is fetched and passed to renewToken. A failed fetch is only
        // logged, so the engine keeps the expiring token.
        eventManager.tokenObserver = (object : AgoraEventManager.TokenObserver {
            override fun onTokenWillExpire() {
                AppMethodBeat.i(5411)
                requestToken(object : ComponentCallback {
                    override fun onSuccess() {
                        AppMethodBeat.i(5406)
                        SonaLogger.log("execute renewToken")
                        rtcEngine?.renewToken(tokenInfo?.token ?: "")
                        AppMethodBeat.o(5406)
                    }

                    override fun onFailure(code: Int, reason: String?) {
                        AppMethodBeat.i(5408)
                        SonaLogger.log("execute renewToken fail$reason")
                        AppMethodBeat.o(5408)
                    }
                })
                AppMethodBeat.o(5411)
            }
        })
        // Counterpart of the send in the volume observer. It parses a VolumeSEIData JSON message
        // from another user and dispatches its level, with the sender uid as both account id and
        // uid. Messages with an empty uid or a value that is not positive are dropped, and any
        // parse exception is caught, so a malformed message is ignored.
        eventManager.streamMessageObserver = (object : AgoraEventManager.OnStreamMessage {
            override fun onMessage(uid: Int, streamId: Int, data: ByteArray?) {
                AppMethodBeat.i(5414)

                try {
                    val sei = data?.toString(Charsets.UTF_8)?.let {
                        JSON.parseObject(it, VolumeSEIData::class.java)
                    }
                    sei?.let {
                        it.sn_volume?.let {
                            if (it.uid.isNotEmpty() && it.`val` > 0) {
                                val arrayList = arrayListOf<SoundLevelInfoEntity>()
                                arrayList.add(
                                    SoundLevelInfoEntity(
                                        it.uid,
                                        it.uid,
                                        it.`val` * 1.0f
                                    )
                                )
                                dispatchMessage(
                                    ComponentMessage.AUDIO_REV_SOUND_LEVEL_INFO,
                                    arrayList
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                }
                AppMethodBeat.o(5414)
            }
        })
        AppMethodBeat.o(5451)
    }

    /**
     * 加入多人场景频道，成功后不会自动推送音频流
     */
    fun joinChannel(callback: ComponentCallback?) {
        // Fails at once with -1 when roomId is empty. Otherwise the join happens only after
        // requestToken succeeds. The callback is answered either by joinObserver or at once when
        // the engine rejects the call.
        AppMethodBeat.i(5454)
        if (roomId.isNullOrEmpty()) {
            callback?.onFailure(-1, "roomId不能为空")
            AppMethodBeat.o(5454)
            return
        }
        requestToken(object : ComponentCallback {
            override fun onSuccess() {
                AppMethodBeat.i(5421)
                AgoraReport.markLoginStart()
                // Each join gets a new options object: subscribe to audio only, start as audience,
                // publish the microphone track according to micEnabled, and publish the custom
                // audio track.
                channelOptions = ChannelMediaOptions()
                channelOptions.autoSubscribeAudio = true
                channelOptions.autoSubscribeVideo = false
                channelOptions.clientRoleType = Constants.CLIENT_ROLE_AUDIENCE
                channelOptions.publishMicrophoneTrack = micEnabled
                channelOptions.publishCustomAudioTrack = true
                channelOptions.enableAudioRecordingOrPlayout = true
                SonaLogger.log("joinChannel mic =$micEnabled")
                // Registered before calling joinChannel so that the engine's join result reaches
                // this callback; a later join replaces it.
                eventManager.joinObserver = (object : AgoraEventManager.Observer<Int> {
                    override fun onSuccess(res: Int) {
                        AppMethodBeat.i(5416)
                        AgoraReport.reportLoginDuration()
                        callback?.onSuccess()
                        AppMethodBeat.o(5416)
                    }

                    override fun onError(reason: Int) {
                        AppMethodBeat.i(5415)
                        AgoraReport.reportLoginFailure(reason)
                        callback?.onFailure(reason, "加入频道失败")
                        AppMethodBeat.o(5415)
                    }
                })
                // agoraUid 0 is passed when tokenInfo has none. A null engine gives -1, which is
                // treated as a failure.
                val res =
                    rtcEngine?.joinChannel(tokenInfo?.token, roomId, tokenInfo?.agoraUid ?: 0, channelOptions) ?: -1
                SonaLogger.log("joinChannel ret =$res")
                if (res != 0) {
                    AgoraReport.reportLoginFailure(res)
                    callback?.onFailure(res, "加入频道失败")
                    AppMethodBeat.o(5421)
                    return
                }
                AppMethodBeat.o(5421)
            }

            override fun onFailure(code: Int, reason: String?) {
                AppMethodBeat.i(5424)
                SonaLogger.log("joinChannel fail reason=$reason")
                callback?.onFailure(code, reason)
                AppMethodBeat.o(5424)
            }

        })
        AppMethodBeat.o(5454)
    }

    /**
     * 推送到当前频道
     */
    fun pushToChannel(streamId: String?, callback: ComponentCallback?) {
        // An active push means immediate success. Otherwise the local stream is registered first,
        // and the request is a role switch to broadcaster on the current options. The result
        // arrives later through roleObserver, and on error the local stream is cleared again.
        AppMethodBeat.i(5459)
        if (stream?.isPushing() == true) {
            callback?.onSuccess()
            AppMethodBeat.o(5459)
            return
        }

        // This check comes after the pushing test, so an empty id still succeeds while a push is
        // running.
        if (streamId.isNullOrEmpty()) {
            callback?.onFailure(-1, "steamId is empty")
            AppMethodBeat.o(5459)
            return
        }

        SonaLogger.log("execute pushStreamStep2=$streamId")
        stream?.setStream(
            SteamType.LOCAL,
            AudioStream(streamId)
        )
        eventManager.roleObserver = (object : AgoraEventManager.Observer<Int> {
            override fun onSuccess(res: Int) {
                AppMethodBeat.i(5433)
                stream?.removeStream(streamId)
                callback?.onSuccess()
                AppMethodBeat.o(5433)
            }

            override fun onError(reason: Int) {
                AppMethodBeat.i(5437)
                stream?.setStream(SteamType.LOCAL, null)
                callback?.onFailure(reason, "推流失败")
                AppMethodBeat.o(5437)
            }

        })
        // Changes the role on the shared options. The role stays broadcaster until joinChannel
        // rebuilds the options.
        channelOptions.clientRoleType = Constants.CLIENT_ROLE_BROADCASTER
        rtcEngine?.updateChannelMediaOptions(channelOptions)
        AppMethodBeat.o(5459)
    }

    /**
     * 设置channelOptions参数
     */
    fun refreshChannelOptions() {
        // Sends the shared options again unchanged, so changes a caller made through
        // getChannelOptions take effect.
        AppMethodBeat.i(5496)
        rtcEngine?.updateChannelMediaOptions(channelOptions)
        AppMethodBeat.o(5496)
    }

    /**
     * 获取token
     */
    fun requestToken(callback: ComponentCallback) {
        // Needs a non-empty uid from UserData and a non-empty roomId, and disposes any earlier
        // request first. retry(3) resubscribes up to three times after an error, so up to four
        // attempts are made before handleError answers with -1. tokenInfo is replaced only by a
        // non-empty token, so a null or empty answer keeps the old one and reports failure.
        AppMethodBeat.i(5456)
        val uid = acquire(UserData::class.java)?.uid
        if (uid.isNullOrEmpty()) {
            callback.onFailure(-1, "uid不能为空")
            AppMethodBeat.o(5456)
            return
        }
        if (roomId.isNullOrEmpty()) {
            callback.onFailure(-1, "roomId不能为空")
            AppMethodBeat.o(5456)
            return
        }
        tokenDisposable?.dispose()
        tokenDisposable = SonaApi.getAgoraToken(uid, roomId)
            .retry(3)
            .subscribeWith(object : ApiSubscriber<AgoraTokenInfo?>() {
                override fun onSuccess(t: AgoraTokenInfo?) {
                    AppMethodBeat.i(5439)
                    super.onSuccess(t)
                    if (t == null || t.token.isNullOrEmpty()) {
                        callback.onFailure(-1, "token is empty")
                    } else {
                        tokenInfo = t
                        callback.onSuccess()
                    }
                    AppMethodBeat.o(5439)
                }

                override fun handleError(e: Throwable?) {
                    AppMethodBeat.i(5443)
                    super.handleError(e)
                    callback.onFailure(-1, "request fail")
                    AppMethodBeat.o(5443)
                }
            })
        AppMethodBeat.o(5456)
    }

    /**
     * Fails with -1 when appInfo is missing. Otherwise it creates the engine, stores roomId and
     * creates AgoraStream, all before configureStream, which needs rtcEngine. In MIXED pull mode
     * with a non-empty streamUrl, the session becomes MIX, the mixed URL is set, and the callback
     * succeeds without joining the channel. In every other case joinChannel answers the callback;
     * for example, MIXED mode with an empty streamUrl still joins.
     */
    override fun enterRoom(
        roomId: String,
        streamConfig: RoomInfo.StreamConfig,
        componentCallback: ComponentCallback?
    ) {
        AppMethodBeat.i(5452)
        if (streamConfig.appInfo == null) {
            componentCallback?.onFailure(-1, "appInfo error")
            AppMethodBeat.o(5452)
            return
        }
        createEngine(streamConfig.appInfo!!)
        this.roomId = roomId
        stream = AgoraStream(
            rtcEngine!!,
            this,
            streamConfig.pushStreamUrl
        )
        var streamUrl: String? = null
        if (StreamModeEnum.MIXED.modeName == streamConfig.pullMode && !TextUtils.isEmpty(streamConfig.streamUrl)) {
            streamUrl = streamConfig.streamUrl
        }
        configureStream(streamConfig)
        if (TextUtils.isEmpty(streamUrl)) {
            joinChannel(componentCallback)
        } else {
            stream?.setAudioSession(AudioSession.MIX)
            stream?.setStream(SteamType.MIX, AudioStream(streamUrl!!))
            componentCallback?.onSuccess()
            SonaLogger.log("混流地址: $streamUrl")
        }
        AppMethodBeat.o(5452)
    }

    override fun startSpeakWithRoomId(
        sonaRoomId: String,
        audioRoomId: String,
        componentCallback: ComponentCallback?
    ) {
        AppMethodBeat.i(5491)
        AppMethodBeat.o(5491)
    }

    override fun stopSpeakWithRoomId(
        sonaRoomId: String,
        audioRoomId: String,
        componentCallback: ComponentCallback?
    ) {
        AppMethodBeat.i(5493)
        AppMethodBeat.o(5493)
    }

    override fun loginRoom(
        sonaRoomId: String,
        audioRoomId: String,
        componentCallback: ComponentCallback?
    ) {
        AppMethodBeat.i(5488)
        AppMethodBeat.o(5488)
    }

    override fun logoutRoom(audioRoomId: String, componentCallback: ComponentCallback?) {
        AppMethodBeat.i(5490)
        AppMethodBeat.o(5490)
    }

    /**
     * Marks pushing before anything asynchronous. In a MIX session there is no channel yet, so the
     * session switches to MULTI and joinChannel runs first. The push then happens only if pushing
     * is still set; otherwise the callback fails with -1. In any other session pushToChannel runs
     * directly.
     */
    override fun pushStream(streamId: String?, callback: ComponentCallback?) {
        AppMethodBeat.i(5468)
        SonaLogger.log("execute pushStream=$streamId")
        pushing.getAndSet(true)
        // 混流模式下先切换为多流并加入频道，再推流
        if (AudioSession.MIX == stream?.getSession()) {
            stream?.isRunning()
            stream?.setAudioSession(AudioSession.MULTI)
            //混流转多流
            joinChannel(object : ComponentCallback {
                override fun onSuccess() {
                    AppMethodBeat.i(5427)
                    if (pushing.get()) {
                        pushToChannel(streamId, callback)
                    } else {
                        callback?.onFailure(-1, "本地推流状态异常")
                    }
                    AppMethodBeat.o(5427)
                }

                override fun onFailure(code: Int, reason: String?) {
                    AppMethodBeat.i(5429)
                    callback?.onFailure(code, reason)
                    AppMethodBeat.o(5429)
                }

            })
            AppMethodBeat.o(5468)
            return
        }
        pushToChannel(streamId, callback)
        AppMethodBeat.o(5468)
    }

    /**
     * Clears pushing so that a pending mixed-mode push is dropped. Success depends on
     * stream.isReady(). The LOCAL stream is cleared only when a callback was given and the check
     * passed, and failure reports 60003. No engine role change is made here.
     */
    override fun stopPushStream(componentCallback: ComponentCallback?) {
        AppMethodBeat.i(5469)
        pushing.getAndSet(false)
        val success = stream?.isReady() ?: false
        componentCallback?.let {
            if (success) {
                stream?.setStream(SteamType.LOCAL, null)
                it.onSuccess()
            } else {
                it.onFailure(60003, "停止推流失败")
            }
        }
        AppMethodBeat.o(5469)
    }

    /**
     * Turns pulling on through setPullEnabled. It reports success when stream.isActive() is true
     * and fails with 60005 otherwise.
     */
    override fun pullStream(componentCallback: ComponentCallback?) {
        AppMethodBeat.i(5472)
        setPullEnabled(true)
        if (stream?.isActive() == true) {
            componentCallback?.onSuccess()
        } else {
            componentCallback?.onFailure(60005, "拉流失败")
        }
        AppMethodBeat.o(5472)
    }

    /**
     * An id already known as a remote stream succeeds with no change. Otherwise addStream decides,
     * and a missing stream counts as failure (60005).
     */
    override fun pullStream(streamId: String?, componentCallback: ComponentCallback?) {
        AppMethodBeat.i(5471)
        if (stream?.findRemoteStream(streamId) != null) {
            componentCallback?.onSuccess()
        } else {
            val success = stream?.addStream(streamId) ?: false
            if (success) {
                componentCallback?.onSuccess()
            } else {
                componentCallback?.onFailure(60005, "拉流失败")
            }
        }
        AppMethodBeat.o(5471)
    }

    /**
     * Turns pulling off, then reports by stream.isRunning(), failing with 60006.
     */
    override fun stopPullStream(componentCallback: ComponentCallback?) {
        AppMethodBeat.i(5474)
        setPullEnabled(false)
        if (stream?.isRunning() == true) {
            componentCallback?.onSuccess()
        } else {
            componentCallback?.onFailure(60006, "停止拉流失败")
        }
        AppMethodBeat.o(5474)
    }

    /**
     * An id with no known remote stream counts as already stopped. Otherwise the callback follows
     * hasStream, failing with 60006.
     */
    override fun stopPullStream(streamId: String?, componentCallback: ComponentCallback?) {
        AppMethodBeat.i(5473)
        if (stream?.findRemoteStream(streamId) == null) {
            componentCallback?.onSuccess()
        } else {
            val success = stream?.hasStream(streamId) ?: false
            if (success) {
                componentCallback?.onSuccess()
            } else {
                componentCallback?.onFailure(60006, "停止拉流失败")
            }
        }
        AppMethodBeat.o(5473)
    }

    override fun silent(
        streamId: String?,
        on: Boolean,
        componentCallback: ComponentCallback?
    ) {
        // Delegates to setStreamOn, and a null stream counts as failure. The failure text depends
        // on on.
        AppMethodBeat.i(5466)
        SonaLogger.log("execute silent=$streamId")
        val silent = stream?.setStreamOn(streamId, on) ?: false
        if (silent) {
            componentCallback?.onSuccess()
        } else {
            componentCallback?.onFailure(60004, if (on) "静音失败" else "取消静音失败")
        }
        AppMethodBeat.o(5466)
    }

    override fun switchMic(on: Boolean, componentCallback: ComponentCallback?) {
        // micEnabled is saved before the update, so a later joinChannel keeps the choice even if
        // this update fails. An engine result of 0 succeeds and any other number fails with -1;
        // with no engine, the callback is never called.
        AppMethodBeat.i(5462)
        SonaLogger.log("execute switchMic=$on")
        micEnabled = on
        channelOptions.publishMicrophoneTrack = on

        val res = rtcEngine?.updateChannelMediaOptions(channelOptions)
        if (res == 0) {
            componentCallback?.onSuccess()
        } else if (res != null) {
            componentCallback?.onFailure(-1, "切换麦克风失败")
        }
        AppMethodBeat.o(5462)
    }

    override fun switchListen(realTime: Boolean, componentCallback: ComponentCallback?) {

    }

    override fun switchHandsfree(on: Boolean, componentCallback: ComponentCallback?) {
        // Same result handling as switchMic: 0 succeeds, other values fail, and a null engine
        // gives no callback.
        AppMethodBeat.i(5464)
        SonaLogger.log("execute switchHandsfree=$on")
        val res = rtcEngine?.setDefaultAudioRoutetoSpeakerphone(on)
        if (res == 0) {
            componentCallback?.onSuccess()
        } else if (res != null) {
            componentCallback?.onFailure(-1, "开启免提失败")
        }
        AppMethodBeat.o(5464)
    }

    override fun getAudioMotionCapture(): IAudioMotionCapture? {
        return null
    }

    override fun getAudioKTV(): IAudioKTV? {
        return null
    }

    /**
     * Synchronized so that concurrent callers share one AgoraPlayer under NONE. While the engine
     * is null it returns null and caches nothing.
     */
    @Synchronized
    override fun getAudioPlayer(): IAudioPlayer? {
        AppMethodBeat.i(5475)
        if (players[IAudioPlayer.Index.NONE] != null) {
            AppMethodBeat.o(5475)
            return players[IAudioPlayer.Index.NONE]
        }
        if (rtcEngine != null) {
            players[IAudioPlayer.Index.NONE] = AgoraPlayer(rtcEngine!!, this)
        }
        val r = players[IAudioPlayer.Index.NONE]
        AppMethodBeat.o(5475)
        return r
    }

    override fun compareAndGet(index: IAudioPlayer.Index): IAudioPlayer? {
        AppMethodBeat.i(5477)
        AppMethodBeat.o(5477)
        return null
    }

    override fun getAudioPCMPlayer(): IAudioPCMPlayer? {
        // Created on first call and kept; rtcEngine!! throws if this is called before enterRoom or
        // after unAssembling.
        AppMethodBeat.i(5483)
        if (pcmPlayer == null) {
            pcmPlayer = AgoraPCMPlayer(rtcEngine!!, this)
        }
        AppMethodBeat.o(5483)
        return pcmPlayer
    }

    override fun getAudioMusicPlayer(): IAudioMusicPlayer? {
        // Created on first call and kept; the same rtcEngine!! precondition as getAudioPCMPlayer
        // applies.
        AppMethodBeat.i(5484)
        if (null == musicPlayer) {
            musicPlayer = AMEAgoraMusicPlayer(this, rtcEngine!!)
        }
        AppMethodBeat.o(5484)
        return musicPlayer
    }

    override fun currentStream(): List<AudioStream>? {
        // Null before enterRoom; otherwise the streams AgoraStream currently holds.
        AppMethodBeat.i(5480)
        val r = stream?.getAllStreams()
        AppMethodBeat.o(5480)
        return r
    }

    override fun sendMediaSideInfo(slideInfo: AudioConfig.MediaSideInfo) {
        AppMethodBeat.i(5478)
        AppMethodBeat.o(5478)
    }

    override fun setAudioDeviceMode(audioDeviceMode: AudioDeviceModeEnum) {
        // COMMUNICATION3 selects the DEFAULT scenario; every other mode passes 3 to
        // setAudioScenario.
        AppMethodBeat.i(5485)
        SonaLogger.log("setAudioDeviceMode ${audioDeviceMode.name}")
        if (audioDeviceMode == AudioDeviceModeEnum.COMMUNICATION3) {
            rtcEngine?.setAudioScenario(Constants.AudioScenario.DEFAULT.ordinal)
        } else {
            rtcEngine?.setAudioScenario(3)
        }
        AppMethodBeat.o(5485)
    }

    override fun unAssembling() {
        // Order matters. The token request is disposed and the players released while the engine
        // still exists. Observers are then cleared so late engine callbacks reach nothing, and the
        // frame observer is removed before leaving the channel. The engine is destroyed last,
        // through the static RtcEngine.destroy.
        AppMethodBeat.i(5498)
        super.unAssembling()
        tokenDisposable?.dispose()
        players.forEach { it.value.release() }
        pcmPlayer?.release()
        musicPlayer?.release()
        stream?.releaseMixPlayer()
        // Cleared after release, so getAudioPlayer builds a new player the next time an engine
        // exists.
        players.clear()
        eventManager.clearObservers()

        rtcEngine?.registerAudioFrameObserver(null)
        rtcEngine?.leaveChannel()
        if (rtcEngine != null) {
            RtcEngine.destroy()
        }
        // After this, calls through rtcEngine?. do nothing until createEngine runs again.
        rtcEngine = null
        AppMethodBeat.o(5498)
    }
}
