/*
 * Fetches a list of ambient sounds, downloads a chosen one and plays it through a 48 kHz stereo
 * MixAudioFilePlugin, whose output is blended into the buffers passed to ambientInterface.
 * initPlugin must run before any start call, because every play goes through the nullable
 * audioPlugin and is skipped while it is null. The plugin's listener sets isPlaying, which gates
 * the mixing, and forwards start and end to the registered PlayState.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.mixplayer

import android.app.Application
import android.slkmedia.mediastreamer.MixAudioFilePlugin
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.Ambient
import com.ixrovio.streaming.room.soundcontainer.mixture.Downloader
import com.ixrovio.streaming.room.soundcontainer.mixture.MixInterface
import com.ixrovio.streaming.room.soundcontainer.mixture.SingletonHolder
import io.reactivex.disposables.Disposable
import java.nio.ByteBuffer

class MixAmbientPlayer(private val application: Application) {



    /**
     * Shared instance created through SingletonHolder, with the Application as its constructor
     * argument.
     */
    companion object : SingletonHolder<MixAmbientPlayer, Application>(::MixAmbientPlayer)

    var ambientList: List<Ambient>? = null

    /**
     * Written by the plugin listener and release, and read in mixAmbient, so it is volatile.
     */
    @Volatile
    var isPlaying = false

    private var audioPlugin: MixAudioFilePlugin? = null

    /**
     * Mixes into the given buffer only while playing and returns that same buffer either way, so
     * callers get their audio back unchanged when nothing plays.
     */
    val ambientInterface: MixInterface.MixAmbientInterface? = object : MixInterface.MixAmbientInterface {
        override fun mixAmbient(audioData: ByteBuffer?, size: Int): ByteBuffer? {
            if (isPlaying) {
                audioPlugin?.mixWithExternalByteBuffer(audioData, size)
            }

            return audioData
        }
    }

    private var disposable: Disposable? = null

    var playState: PlayState? = null
        private set

    interface PlayState {
        fun onStart()

        fun onEnd()
    }

    /**
     * Stores the list before calling back, so startAmbient can index it once the callback runs.
     */
    fun fetchAmbients(callback: (List<Ambient>?) -> Unit) {
        disposable = StreamApi.getAmbients().subscribeWith(object : XxqResultSubscriber<List<Ambient>>() {
            override fun onSuccesses(ambients: List<Ambient>?) {
                ambientList = ambients
                callback(ambients)
                processAmbients(ambients)
            }
        })
    }

    private fun processAmbients(ambients: List<Ambient>?) {
        ambients?.let {
            it.forEach {
            }
        }
    }

    /**
     * Only one listener is kept, and a new call replaces the old one.
     */
    fun addPlayState(playState: PlayState) {
        this.playState = playState
    }

    fun initPlugin() {
        //48k
        //2 channel
        audioPlugin = MixAudioFilePlugin(48000, 2)
        // Reset because a freshly created plugin has not started yet.
        isPlaying = false
        audioPlugin?.setMixAudioFilePluginListener(object : MixAudioFilePlugin.MixAudioFilePluginListener {
            override fun onMixAudioFilePluginStart() {
                isPlaying = true
                playState?.onStart()
            }

            override fun onMixAudioFilePluginError() {
                isPlaying = false
                playState?.onEnd()
            }

            override fun onMixAudioFilePluginEnd() {
                isPlaying = false
                playState?.onEnd()
            }
        })
    }

    fun release() {
        disposable?.dispose()
        isPlaying = false
        audioPlugin?.stop()
        audioPlugin?.release()
        playState = null
    }

    /**
     * Nothing happens until fetchAmbients has succeeded, and position must be a valid index into
     * ambientList. State 0 reports a finished download and -1 a failure; playback is then posted
     * to the UI thread with 0.2f as its second argument.
     */
    fun startAmbient(position: Int, loadInterface: LoadInterface) {
        ambientList?.let {
            Downloader.getInstance(application).downloadAmbient(it[position], { path ->
                loadInterface.onLoadState(0)
                runOnUiThread {
                    audioPlugin?.playAudioFile(path, 0.2f)
                }
            }) {
                loadInterface.onLoadState(-1)
            }
        }
    }

    fun startAmbientByLocal(path: String) {
        runOnUiThread {
            audioPlugin?.playAudioFile(path)
        }
    }

    interface LoadInterface {
        fun onLoadState(state: Int)
    }
}
