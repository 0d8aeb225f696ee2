/*
 * Plays a file through a ZegoMediaPlayer while replacing each decoded audio buffer with a PCM
 * frame dispatched to components. Construction copies the silent.wav asset into the cache
 * directory in the background, initializes the player, sets volume 30 and loop count -1, and
 * installs error and audio-play callbacks. startPlay repeats the asset copy and starts the given
 * file only after the copy succeeds. In the play callback, a frame is dispatched as
 * AUDIO_RECEIVE_PCM_PLAYER_FRAME and then written back to the buffer, resampled first when
 * sampleRate differs from 44100.
 */
package com.velvatra.sona.component.internel.audio.zego

import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.IAudioPCMPlayer
import com.velvatra.sona.component.internel.audio.AudioResampleHelper
import com.velvatra.sona.component.internel.audio.util.FileUtil
import com.velvatra.sona.data.entity.PCMFrameInfo
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent
import com.velvatra.sona.util.RxSchedulers
import com.velvatra.sona.util.SonaLogger
import com.zego.zegoavkit2.ZegoMediaPlayer
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

class ZegoPCMPlayer(audio: ZegoAudio?) : IAudioPCMPlayer {
    private val mediaPlayer: ZegoMediaPlayer = ZegoMediaPlayer()//提供的mediaplayer播放文件的API
    private var playDisposable: Disposable? = null
    private var resampleHelper: AudioResampleHelper? = null
    private val silentFileName = "silent.wav"
    private var volume = 30
    var sampleRate = 44100
    private val targetSampleRate = 44100

    /**
     * Any earlier copy, with its pending callback, is disposed first, so only the latest callback
     * can run; a failed copy is only logged and its callback is skipped.
     */
    private fun copyFile(successCallback: (() -> Unit)? = null) {
        playDisposable?.dispose()
        playDisposable = Flowable.just(1).map {
            FileUtil.copyAssetFile(
                EnvironmentService.getInstance().context,
                silentFileName,
                EnvironmentService.getInstance().context.cacheDir.absolutePath)
        }.compose(RxSchedulers.getTransformer()).subscribe({
            successCallback?.invoke()
        }, {
            SonaLogger.reportMessage(it.message)
        })
    }

    /**
     * One helper is created lazily and reused across frames, with its rates reset on every call.
     */
    private fun configureResampler(srcSampleRate: Int, destSampleRate: Int): AudioResampleHelper? {
        if (resampleHelper == null) {
            resampleHelper = AudioResampleHelper()
        }
        resampleHelper?.resetSampleRate(srcSampleRate, destSampleRate)
        return resampleHelper
    }

    override fun startPlay(filePath: String) {
        copyFile { internalPlay(filePath) }
    }

    private fun internalPlay(filePath: String) {
        SonaLogger.reportMessage("ZegoPCMPlayer internalPlay")
        stopPlay()
        mediaPlayer.start(filePath, 0)
    }

    override fun setVolume(volume: Int) {
        SonaLogger.reportMessage("ZegoPCMPlayer setVolume volume $volume")
        mediaPlayer.setVolume(volume)
    }

    override fun stopPlay() {
        playDisposable?.dispose()
        mediaPlayer.stop()
        SonaLogger.reportMessage("ZegoPCMPlayer stopPlay")
    }

    /**
     * uninit comes after stopping, so the player cannot be used once release returns; the
     * resampler is stopped only if one was created.
     */
    override fun release() {
        playDisposable?.dispose()
        stopPlay()
        mediaPlayer.uninit()
        resampleHelper?.stop()
    }

    init {
        copyFile()
        mediaPlayer.init(0, 2)
        setVolume(volume)
        mediaPlayer.setLoopCount(-1)
        mediaPlayer.setEventWithIndexCallback(object : SimpleZegoMediaPlayerWithIndexCallback() {
            override fun onPlayError(errorCode: Int, index: Int) {
                val sonaReportEvent = SonaReportEvent.Builder().setCode(-11019)
                        .setSdkCode(errorCode)
                        .setContent("ZegoPCMPlayer播放器播放错误").setType(3).build()
                SonaReport.report(sonaReportEvent)
            }
        })
        // 向组件分发PCM帧后写回播放缓冲区，采样率不一致时先重采样
        mediaPlayer.setAudioPlayCallback { buffer, dataLength, rate, channels, bitDepth ->
            runCatching {
                // Ten milliseconds of 16-bit two-channel PCM at sampleRate: 0.01 × 44100 × 2 × 2 =
                // 1764 bytes.
                val len = (0.01 * sampleRate * 2 * 2).toInt()
                buffer.position(0)
                val wav = ByteArray(len)
                // wav starts zero-filled, and this same array is what gets written into the buffer
                // after the dispatch.
                audio?.dispatchMessage(ComponentMessage.AUDIO_RECEIVE_PCM_PLAYER_FRAME, PCMFrameInfo(wav, len))
                // At matching rates the frame is written unchanged: clear() puts the write
                // position at 0, and rewind() makes the buffer readable from the start again.
                if (sampleRate == targetSampleRate) {
                    if (wav.isNotEmpty()) {
                        buffer.clear()
                        buffer.put(wav)
                    }
                    buffer.rewind()
                    return@runCatching
                }
                // For example, with sampleRate 48000 the 1920-byte frame is resampled to 44100
                // before writing; a null result leaves the decoded buffer untouched.
                val resampleHelper = configureResampler(sampleRate, targetSampleRate)
                val resampledAudio = resampleHelper?.resample(wav)
                resampledAudio?.let {
                    if (it.isNotEmpty()) {
                        buffer.clear()
                        buffer.put(it)
                    }
                    buffer.rewind()
                }
            }.onFailure {
                SonaLogger.reportMessage("ZegoPCMPlayer onFailure " + it.message)
            }
        }
    }
}
