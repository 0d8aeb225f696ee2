/*
 * Uses an engine media player looping a silent file as a carrier whose audio frames are
 * overwritten with PCM from the component. For every frame, the observer allocates 10 ms of 16-bit
 * stereo at srcSampleRate. It passes that array to the component as
 * AUDIO_RECEIVE_PCM_PLAYER_FRAME, then writes it into the frame's buffer, resampling when the
 * frame's rate differs from 44100. startPlay copies the silent asset into the cache off the
 * caller's path, then opens filePath with endless looping; play itself starts from the player
 * observer once opening completes. release stops playback, drops the resampler and destroys the
 * player.
 */
package com.velvatra.sona.component.internel.audio.agora

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.IAudioPCMPlayer
import com.velvatra.sona.component.internel.audio.AudioComponentWrapper
import com.velvatra.sona.component.internel.audio.AudioResampleHelper
import com.velvatra.sona.data.entity.PCMFrameInfo
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.component.internel.audio.util.FileUtil
import com.velvatra.sona.util.RxSchedulers
import com.velvatra.sona.util.SonaLogger
import io.agora.base.AudioFrame
import io.agora.mediaplayer.Constants
import io.agora.mediaplayer.IMediaPlayer
import io.agora.mediaplayer.IMediaPlayerAudioFrameObserver
import io.agora.rtc2.RtcEngine
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

internal class AgoraPCMPlayer(private val rtcEngine: RtcEngine, val component: AudioComponentWrapper) : IAudioPCMPlayer {
    internal val silentFileName = "silent.wav"
    private var frameMs: Int = 30
    var srcSampleRate: Int = 44100 //agora源音频采样率，目前全部是44100
    private val destSampleRate: Int = 44100 //目标重采样
    private var resampleHelper: AudioResampleHelper? = null  //重采样
    var mediaPlayer: IMediaPlayer? = null //作为连麦pcm推流
    private var playbackDisposable: Disposable? = null
    private val playerObserver =
        object : MediaPlayerObserver() {
            // The only place play is called, so playback begins when open finishes loading, not
            // when open returns.
            override fun onPlayerStateChanged(state: Constants.MediaPlayerState?, error: Constants.MediaPlayerError?) {
                AppMethodBeat.i(6359);
                when (state) {
                    Constants.MediaPlayerState.PLAYER_STATE_OPEN_COMPLETED -> {
                        //文件加载完成
                        //启动静音播放
                        mediaPlayer?.play()
                    }
                    else -> {}
                }
                AppMethodBeat.o(6359);
            }
        }

    init {
        AppMethodBeat.i(6391);
        mediaPlayer = rtcEngine.createMediaPlayer()
        mediaPlayer?.registerPlayerObserver(playerObserver)
        mediaPlayer?.registerAudioFrameObserver(object : IMediaPlayerAudioFrameObserver {
            override fun onFrame(frame: AudioFrame): AudioFrame {
                AppMethodBeat.i(6339);
                runCatching {
                    frame.run {
                        // At 44100 Hz this is 44100 * 0.01 * 2 * 2 = 1764 bytes, that is 10 ms of
                        // 2-byte stereo samples.
                        val frameSize = (srcSampleRate * 0.01 * 2 * 2).toInt() //计算一帧应有字节数
                        //position置0，以便拷贝数据
                        buffer.position(0)
                        //获取待写入的pcm数据
                        val bytes = ByteArray(frameSize)
                        // The same array is then written into the frame buffer, so whatever it
                        // holds once dispatch returns is what the frame carries.
                        component.dispatchMessage(ComponentMessage.AUDIO_RECEIVE_PCM_PLAYER_FRAME, PCMFrameInfo(bytes, bytes.size))
                        // When the frame already runs at 44100 the bytes go in unchanged;
                        // otherwise they are converted from srcSampleRate to the frame's own rate.
                        if (sampleRataHz == destSampleRate) {
                            if (bytes.isNotEmpty()) {
                                buffer.clear()
                                buffer.put(bytes)
                            }
                        } else {
                            //重采样后数据
                            val resampleBytes = ensureResampler(srcSampleRate, sampleRataHz)?.resample(bytes)
                            // A null or empty result leaves the frame's original buffer contents
                            // in place.
                            if (resampleBytes != null && resampleBytes.isNotEmpty()) {
                                //先清除后插入
                                buffer.clear()
                                buffer.put(resampleBytes)
                            }
                        }
                        //指针回到起始位置
                        buffer.rewind()
                    }
                }.onFailure {
                    // Any exception while filling the frame is only logged, and the frame is still
                    // returned.
                    SonaLogger.reportMessage("AgoraPCMPlayer onFailure ${it.message}")
                }
                AppMethodBeat.o(6339);
                return frame
            }
        }, 2)
        AppMethodBeat.o(6391);
    }

    /**
     * Creates the helper on first use and resets its rates on every call, so a change in the
     * frame's rate takes effect on the next frame.
     */
    private fun ensureResampler(srcSampleRate: Int, destSampleRate: Int): AudioResampleHelper? {
        AppMethodBeat.i(6385);
        if (resampleHelper == null) {
            resampleHelper = AudioResampleHelper()
        }
        resampleHelper?.resetSampleRate(srcSampleRate, destSampleRate)
        AppMethodBeat.o(6385);
        return resampleHelper
    }

    /**
     * The silent asset is copied to the cache first, then filePath is played in a loop.
     */
    override fun startPlay(filePath: String) {
        // Cancels a copy still pending from an earlier call, so only the latest filePath gets
        // played.
        playbackDisposable?.dispose()
        playbackDisposable = Flowable.just(1).map {
            FileUtil.copyAssetFile(
                EnvironmentService.getInstance().context,
                silentFileName,
                EnvironmentService.getInstance().context.cacheDir.absolutePath
            )
        }.compose(RxSchedulers.getTransformer()).subscribe({
            internalPlay(filePath)
        }, {
            SonaLogger.reportMessage(it.message)
        })
    }

    override fun setVolume(volume: Int) {
        // The same value sets both local playout volume and the volume published to the channel.
        mediaPlayer?.adjustPlayoutVolume(volume)
        mediaPlayer?.adjustPublishSignalVolume(volume)
    }

    internal fun internalPlay(filePath: String) {
        AppMethodBeat.i(6373);
        SonaLogger.reportMessage("AgoraPCMPlayer internalPlay")
        // Stops the current playback and any pending copy before reopening.
        stopPlay()
        // -1 asks the player to loop without end.
        mediaPlayer?.setLoopCount(-1)
        mediaPlayer?.open(filePath, 0)
        AppMethodBeat.o(6373);
    }

    override fun stopPlay() {
        AppMethodBeat.i(6375);
        playbackDisposable?.dispose()
        mediaPlayer?.stop()
        SonaLogger.reportMessage("AgoraPCMPlayer stopPlay")
        AppMethodBeat.o(6375);
    }

    override fun release() {
        AppMethodBeat.i(6377);
        playbackDisposable?.dispose()
        // The resampler is stopped and the observer unregistered before destroy, so no later frame
        // callback reuses them.
        stopPlay()
        //销毁重采样
        resampleHelper?.stop()
        resampleHelper = null
        mediaPlayer?.unRegisterPlayerObserver(playerObserver)
        //销毁播放器
        mediaPlayer?.destroy()
        AppMethodBeat.o(6377);
    }

}
