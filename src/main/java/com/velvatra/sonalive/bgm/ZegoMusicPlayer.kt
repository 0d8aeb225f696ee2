package com.velvatra.sonalive.bgm

import android.text.TextUtils
import com.app.audio.IAudioMixerInstance
import com.app.audio.IAudioResample
import com.mivomex.common.util.XYZUserInfoService
import com.velvatra.sona.component.video.IMusicPlayer
import com.velvatra.sona.component.video.IMusicPlayerCallback
import com.velvatra.sonalive.data.ZegoSongResource
import com.velvatra.sonalive.util.runOnUiThread
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import com.elralix.zego.callback.DefaultZegoMediaPlayerWithIndexCallback
import com.zego.zegoavkit2.ZegoMediaPlayer
import com.zego.zegoavkit2.copyrightedmusic.IZegoCopyrightedMusicDownloadCallback
import com.zego.zegoavkit2.copyrightedmusic.IZegoCopyrightedMusicEventHandler
import com.zego.zegoavkit2.copyrightedmusic.IZegoCopyrightedMusicInitCallback
import com.zego.zegoavkit2.copyrightedmusic.IZegoCopyrightedMusicRequestResourceCallback
import com.zego.zegoavkit2.copyrightedmusic.ZegoCopyrightedMusic
import java.nio.ByteBuffer
import java.util.UUID

class ZegoMusicPlayer : IMusicPlayer {

    private var mediaPlayer: ZegoMediaPlayer? = null
    private var copyrightedMusic: ZegoCopyrightedMusic? = null
    private var callback: IMusicPlayerCallback? = null
    private var progress: Int = 0
    /**
     * Only PLAY lets processPcm queue audio and mixAudio mix it; pause, resume, stopPlayback and
     * onPlayStart change it.
     */
    private var state: IMusicPlayer.Status = IMusicPlayer.Status.STOP


    /**
     * Collects raw PCM from the player callback until pollBlock can hand out a block for
     * resampling.
     */
    private val pcmBuffer = ByteBufferList(2 * 2048)
    private var resample: IAudioResample? = null

    /**
     * Holds resampled 48 kHz audio waiting to be mixed; mixAudio takes one block per call.
     */
    private val bgmBuffer = ByteBufferList()

    /**
     * Id of the song play() last asked for; playMusic starts a resource only while its musicId
     * equals this, and pause and stopPlayback reset it to empty.
     */
    private var currentMusicId: String = ""

    /**
     * Format the current resampler was built for; updateResample compares each incoming frame
     * against these.
     */
    private var channels: Int = 2
    private var sampleRate: Int = 44100

    init {
        LogUtil.i("ZEGOMusicPlayer: init")
        initZegoSdk()
        // The mixer runs at 48000 Hz, the same output rate updateResample converts to.
        IAudioMixerInstance.init1(2, 2, 48000, 480, 2)
        // Builds the first resampler with the defaults, 2 channels at 44100 Hz, before any frame
        // arrives.
        updateResample()
    }


    // Mixes queued background music into the given audio block while playing.
    override fun mixAudio(buf: ByteBuffer, length: Int): ByteBuffer? {
        if (state != IMusicPlayer.Status.PLAY) {
            return buf
        }
        // When no resampled block is queued, the caller's audio passes through unchanged.
        val bytes = bgmBuffer.pollBlock() ?: return buf
        val buffer1 = ByteArray(length)
        // Reads length bytes from buf's position, so buf must have at least that many remaining or
        // get throws BufferUnderflowException.
        buf.get(buffer1)
        val outBuffer = ByteArray(length)
        IAudioMixerInstance.process1(buffer1, bytes, outBuffer)
        // The mixed result goes into a new direct buffer rather than back into buf.
        val directBuffer: ByteBuffer = ByteBuffer.allocateDirect(length)
        directBuffer.clear()
        directBuffer.put(outBuffer)
        return directBuffer
    }

    override fun setCallback(callback: IMusicPlayerCallback?) {
        this.callback = callback
    }

    override fun play(musicId: String, playToken: String, bitrateDefinition: String) {
        LogUtil.i("ZEGOMusicPlayer:  play $musicId")
        this.currentMusicId = musicId
        // Only records the id and starts the request; playback begins later from the resource and
        // download callbacks.
        requestResource(musicId, playToken, bitrateDefinition)
    }


    override fun getState(): IMusicPlayer.Status {
        return state
    }

    override fun pause() {
        LogUtil.i("ZEGOMusicPlayer: pause")
        // Guarded so repeated pause calls fire onPause only once.
        if (state != IMusicPlayer.Status.PAUSE) {
            state = IMusicPlayer.Status.PAUSE
            mediaPlayer?.pause()
            callback?.onPause()
            LogUtil.i("ZEGOMusicPlayer: play pause")
            // Clearing the id means a download still in flight will not start playback when it
            // finishes.
            currentMusicId = ""
        }
    }

    override fun resume() {
        LogUtil.i("ZEGOMusicPlayer: resume")
        // Sets PLAY directly, so mixing restarts without waiting for a player event.
        if (state != IMusicPlayer.Status.PLAY) {
            state = IMusicPlayer.Status.PLAY
            mediaPlayer?.resume()
            callback?.onResume()
            LogUtil.i("ZEGOMusicPlayer: play resume")
        }
    }

    override fun release() {
        // stopPlayback runs before callback is cleared, so listeners still receive onPrepared.
        stopPlayback()
        callback = null
        resample?.release()
        IAudioMixerInstance.unInit()
        mediaPlayer?.uninit()
        mediaPlayer = null
        copyrightedMusic = null
    }

    override fun setVolume(volume: Int) {
        LogUtil.i("ZEGOMusicPlayer: set volume: $volume")
        // Doubles the incoming value, e.g. 50 becomes 100, and sends the same number to both the
        // mixer's background level and the player.
        val vol = (volume * 2)
        IAudioMixerInstance.setBgmVolume(vol)


        mediaPlayer?.setVolume(vol)
    }

    private fun initZegoSdk() {
        copyrightedMusic = ZegoCopyrightedMusic()
        val zegoCopyrightedMusicConfig = ZegoCopyrightedMusic.ZegoCopyrightedMusicConfig()
        val user = ZegoCopyrightedMusic.ZegoUser()
        // With no logged-in id a random UUID is used, so the id differs for each new player
        // instance.
        user.userID = getUserId()
        user.userName = getUserName(user)
        zegoCopyrightedMusicConfig.user = user
        // The init result is only logged by InitCallback; requestResource neither waits on nor
        // checks it.
        copyrightedMusic?.initCopyrightedMusic(zegoCopyrightedMusicConfig, InitCallback)
        copyrightedMusic?.setEventHandler(object : IZegoCopyrightedMusicEventHandler {
            override fun onDownloadProgressUpdate(resourceID: String?, progressRate: Float) {
                super.onDownloadProgressUpdate(resourceID, progressRate)
                // Progress is reported under whichever song is current at that moment, not the
                // resourceID the SDK passes.
                callback?.onProgress(currentMusicId, progressRate)
            }
        })

        mediaPlayer = ZegoMediaPlayer()
        mediaPlayer?.init(0, 0)

        mediaPlayer?.setAudioPlayCallback { buffer, sampleSizePerFrame, sampleRate, channel_count, channelMask ->
            updateResample(channel_count, sampleRate)
            if (buffer != null) {
                try {
                    // Rewinds so the whole frame is copied regardless of where the buffer's
                    // position was left.
                    buffer.rewind()
                    val array = ByteArray(buffer.remaining())
                    buffer[array]
                    pcmBuffer.write(array)
                    // At most one block is taken per frame; leftover bytes stay in pcmBuffer for
                    // later frames.
                    val bytes = pcmBuffer.pollBlock()
                    if (bytes != null) {
                        processPcm(bytes)
                    }
                } catch (e: Exception) {
                    // Any failure drops only this frame; playback continues.
                    LogUtil.i(" array  exception")
                }

            }
        }

        // Sets how often onProcessInterval fires with the current play position.
        mediaPlayer?.setProcessInterval(1000)
        mediaPlayer?.setEventWithIndexCallback(object : DefaultZegoMediaPlayerWithIndexCallback() {

            override fun onPlayPause(playerIndex: Int) {
                LogUtil.i("ZEGOMusicPlayer: onPlayPause")
            }

            override fun onPlayResume(playerIndex: Int) {
                LogUtil.i("ZEGOMusicPlayer: onPlayResume")
            }

            override fun onPlayStop(playerIndex: Int) {
                LogUtil.i("ZEGOMusicPlayer: onPlayStop")
            }

            override fun onPlayEnd(playerIndex: Int) {
                LogUtil.i("ZEGOMusicPlayer: onPlayEnd")
                callback?.onBuffering()
            }

            override fun onPlayError(
                errorCode: Int,
                playerIndex: Int
            ) {
                LogUtil.i("ZEGOMusicPlayer: onPlayError  errorCode is${errorCode}and playerIndex is$playerIndex")
                callback?.onPlayError(errorCode)
            }

            override fun onPlayStart(playIndex: Int) {
                LogUtil.i("ZEGOMusicPlayer: ", "onPlayStart")
                callback?.onStop()
                // Setting PLAY here lets processPcm queue audio and mixAudio mix it for the newly
                // started song.
                state = IMusicPlayer.Status.PLAY
            }

            override fun onProcessInterval(timestamp: Long, playerIndex: Int) {
                super.onProcessInterval(timestamp, playerIndex)
                // Progress is computed and reported on the UI thread.
                runOnUiThread {
                    mediaPlayer?.let {
                        // Percent of the duration played, e.g. timestamp 30000 with duration
                        // 120000 gives 30 / 120 * 100 = 25.
                        val progressRate = (timestamp / 1000.0f / (it.duration / 1000.0f) * 100).toInt()
                        // Reports only when the whole percent changes, so repeated ticks at the
                        // same value stay silent.
                        if (progress != progressRate) {
                            progress = progressRate
                            callback?.onDownloadProgress(progressRate)
                        }
                    }
                }
            }

            override fun onLoadComplete(playerIndex: Int) {
                LogUtil.i("ZEGOMusicPlayer: onLoadComplete")
            }
        })


    }

    private fun getUserName(user: ZegoCopyrightedMusic.ZegoUser): String {
        val username = XYZUserInfoService.getName()
        // Falls back to "userName_" plus the user id when no name is stored.
        return if (TextUtils.isEmpty(username)) "userName_" + user.userID else username

    }

    private fun getUserId(): String {
        val userId = XYZUserInfoService.getUserId()
        return if (TextUtils.isEmpty(userId)) UUID.randomUUID().toString() else userId
    }

    private fun requestResource(musicId: String, playToken: String, bitrateDefinition: String) {
        LogUtil.i("ZEGOMusicPlayer: request resource $musicId")
        val requestConfig = ZegoCopyrightedMusic.ZegoCopyrightedMusicRequestConfig()
        requestConfig.songID = musicId
        requestConfig.mode = ZegoCopyrightedMusic.ZegoCopyrightedMusicBillingMode.Count
        requestConfig.vendorID = ZegoCopyrightedMusic.ZegoCopyrightedMusicVendorID.ZegoCopyrightedMusicVendor2
        val resourceType = ZegoCopyrightedMusic.ZegoCopyrightedMusicResourceType.ZegoCopyrightedMusicResourceSong
        copyrightedMusic?.requestResource(requestConfig, resourceType, object : IZegoCopyrightedMusicRequestResourceCallback {
            override fun onRequestResourceCallback(errorCode: Int, resource: String?) {
                // Any exception while parsing or inside the callbacks ends in onMusicError with
                // -1002.
                kotlin.runCatching {
                    callback?.onMusicEnd(musicId)
                    val songResource = JsonUtil.fromJsonClass(resource, ZegoSongResource::class.java)
                    // A nonzero code in the parsed answer ends with -1000; an answer without a
                    // first resource id ends with -1001.
                    if (songResource.code != 0) {
                        callback?.onMusicError(musicId,-1000)
                        return
                    }
                    // Only the first listed resource is used.
                    val resourceId = songResource.data?.resources?.getOrNull(0)?.resourceId ?: ""
                    if (!TextUtils.isEmpty(resourceId)) {
                        downloadSong(resourceId, musicId)
                    } else {
                        callback?.onMusicError(musicId,-1001)
                    }
                }.onFailure {
                    callback?.onMusicError(musicId,-1002)

                }

            }
        })
    }

    private fun downloadSong(resourceId: String, musicId: String) {
        LogUtil.i("ZEGOMusicPlayer: download song: $resourceId   musicId:$musicId")
        // A cache hit skips the download and starts playback straight away.
        if (isMusicCached(musicId, "")) {
            LogUtil.i("ZEGOMusicPlayer: download song: $resourceId   musicId:$musicId   isMusicPreloaded .... ")
            playMusic(resourceId, musicId)
            callback?.onMusicStart(musicId)
        } else {
            copyrightedMusic?.download(resourceId, object : IZegoCopyrightedMusicDownloadCallback {
                override fun onDownloadCallback(errorCode: Int) {
                    LogUtil.i("ZEGOMusicPlayer: download result: $errorCode")
                    if (errorCode == 0) {
                        playMusic(resourceId, musicId)
                        callback?.onMusicStart(musicId)
                    }else if(errorCode != 138200002) {
                        LogUtil.i("ZEGOMusicPlayer: loadError resourceId is ${resourceId}and errorCode is $errorCode")
                        callback?.onMusicError(musicId,errorCode)
                    }
                }
            })
        }
    }

    private fun playMusic(resoureId: String, musicId: String) {
        LogUtil.i("ZEGOMusicPlayer:  playMusic resourceId:$resoureId musicId:$musicId")
        // Ignores results for a song that has since been replaced, paused or stopped.
        if (musicId == currentMusicId) {
            // Stops any current song first, which also clears currentMusicId and both buffers;
            // state stays STOP until onPlayStart.
            stopPlayback()
            mediaPlayer?.startCopyrightedMusic(resoureId, 0)
        }
    }


    fun stopPlayback() {
        LogUtil.i("ZEGOMusicPlayer: stop")
        clearPending()
        state = IMusicPlayer.Status.STOP
        mediaPlayer?.stop()
        // Drops queued audio so a new song does not mix in leftovers of the previous one.
        pcmBuffer.clear()
        bgmBuffer.clear()
        callback?.onPrepared()
        currentMusicId = ""
        LogUtil.i("ZEGOMusicPlayer: play stop")

    }

    private fun clearPending() {

    }

    private fun updateResample(channel: Int = 2, sampleRate: Int = 44100) {
        // Skips rebuilding when a resampler exists for the same format; e.g. frames switching from
        // 44100 to 48000 Hz release the old resampler and create a new one.
        if (resample != null && this.channels == channel && this.sampleRate == sampleRate) {
            return
        }
        this.channels = channel
        this.sampleRate = sampleRate
        resample?.release()
        resample = IAudioResample.create()
        resample?.init(channel, sampleRate, 48000)
    }


    // Resamples decoded PCM to 48 kHz and queues it for mixing.
    private fun processPcm(array: ByteArray) {
        // Frames arriving while paused or stopped are discarded rather than queued.
        if (state != IMusicPlayer.Status.PLAY) {
            return
        }
        val tempByte = resample?.process(array)
        // Null or empty resampler output is not queued.
        if (tempByte != null && tempByte.isNotEmpty()) {
            bgmBuffer.write(tempByte)

        }

    }

    fun isMusicCached(musicId: String, bitrateDefinition: String): Boolean {
        return copyrightedMusic?.queryCache(musicId, ZegoCopyrightedMusic.ZegoCopyrightedMusicType.ZegoCopyrightedMusicSong, ZegoCopyrightedMusic.ZegoCopyrightedMusicVendorID.ZegoCopyrightedMusicVendor2)
                ?: false

    }

    /**
     * Shared singleton; it only logs the init result code.
     */
    private object InitCallback : IZegoCopyrightedMusicInitCallback {
        override fun onInitCallback(errorCode: Int) {
            LogUtil.i("zegoCopyrightedMusic initCallback errorCode:$errorCode")
        }
    }

    companion object
}
