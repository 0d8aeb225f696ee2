/*
 * Controls KTV playback through the room's audio component: it starts a backing track on a remote
 * player, binds a rendered video stream to a view, and asks the server to change the stream mix
 * status as playback starts and ends. Settings such as mix size, views, track URL and the user's
 * callback are read from ktvParams, each with a null-safe fallback. ControlBgmCallback starts
 * playback once a control call succeeds and forwards player events. dispatchMessage sends SEI
 * payloads to the observer and handles render-frame messages. VideoPlayTickConsumer sends side
 * info on each tick.
 */
package com.velvatra.sona.delegate

import android.view.View
import com.alibaba.fastjson.JSONObject
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.component.audio.IAudioPlayerCallback
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.delegate.helper.AutoAudioManager
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.AudioKTVPlugin
import com.velvatra.sona.plugin.config.AudioConfig
import com.velvatra.sona.plugin.entity.KTVConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioKTVObserver
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent
import io.reactivex.functions.Consumer
import com.velvatra.sona.plugin.SonaPlugin

/**
 * ktv插件
 */

class AudioKTVPluginDelegate(val roomDriver: RoomDriver) : SonaPluginDelegate(), AudioKTVPlugin {
  private var mixStatus = -1
  /**
   * Holds NONE until ControlBgmCallback sets ONE, and that index is then used to fetch the player.
   */
  var playIndex = IAudioPlayer.Index.NONE
  /**
   * Set from a render-frame payload, and null when that payload is not a String.
   */
  private var streamId: String? = null
  var audioKTVObserver: AudioKTVObserver? = null
    private set
  private var ktvParams: KTVConfig.Params? = null

  /**
   * Status 2, for example, gives a JSON string with scene "sona" and data.isPlayingVideo 2.
   */
  private fun buildPlayingVideoJson(status: Int): String {
    val jsonObject = JSONObject()
    jsonObject["scene"] = "sona"
    jsonObject["data"] = JSONObject().apply {
      this["isPlayingVideo"] = status
    }
    return jsonObject.toJSONString()
  }

  /**
   * Side info is dropped without notice when the room has no audio component.
   */
  fun sendMediaSideInfo(slideInfo: AudioConfig.MediaSideInfo) {
    if (roomDriver.hasComponent(ComponentType.AUDIO)) {
      roomDriver.audioComponent()?.run {
        sendMediaSideInfo(slideInfo)
      }
    }
  }

  /**
   * 设置视频音频混音流状态
   */
  private fun requestStreamMix(mixStatus: Int) {
    // Width and height fall back to 0 without ktvParams, and the subscriber unregisters its own
    // disposable on success or error.
    val disposable = SonaApi.mixStream(
      roomDriver.acquire(SonaRoomData::class.java)?.roomId,
      mixStatus, ktvParams?.getMixWidth() ?: 0, ktvParams?.getMixHeight() ?: 0
    ).subscribeWith(object : ApiSubscriber<Any>() {
      override fun onSuccess(data: Any?) {
        unRegister(this)
      }

      override fun handleError(e: Throwable) {
        super.handleError(e)
        unRegister(this)
      }
    })
    register(disposable)
  }

  private fun bindStreamView(streamId: String?, view: View?) {
    if (roomDriver.hasComponent(ComponentType.AUDIO)) {
      roomDriver.audioComponent()?.run {
        getAudioKTV()?.updatePlayView(streamId, view)
      }
    }
  }

  override fun configure(config: KTVConfig?): SonaPlugin<KTVConfig, AudioKTVObserver> {
    // A null config is ignored, and this is returned so calls can be chained.
    config?.let { roomDriver.provide(it) }
    return this
  }

  override fun setObserver(observer: AudioKTVObserver?) {
    this.audioKTVObserver = observer
  }

  override fun dispatchMessage(msgType: ComponentMessage?, payload: Any?) {
    if (msgType === ComponentMessage.AUDIO_SEI) {
      // The payload must be a MediaSideInfo, or the cast throws.
      audioKTVObserver?.onMediaSideInfo(payload as AudioConfig.MediaSideInfo)
    } else if (msgType === ComponentMessage.AUDIO_VIDEO_RENDER_FRAME) {
      // Posted to the room driver, so storing the id, binding the view and onKtvReady run together
      // in that order.
      roomDriver.post {
        streamId = payload as? String
        bindStreamView(streamId, ktvParams?.getStreamView())
        audioKTVObserver?.onKtvReady()
      }
    }
  }

  override fun getType(): PluginEnum? {
    return PluginEnum.AUDIO_KTV
  }

  override fun release() {
    // Base cleanup runs first, then the observer is dropped so it gets no further events.
    super.release()
    audioKTVObserver = null
  }

  /**
   * Returns false when the audio component is absent, the component is null or there is no KTV
   * object.
   */
  fun enableAudioKtv(enable: Boolean): Boolean {
    return if (roomDriver.hasComponent(ComponentType.AUDIO)) {
      roomDriver.audioComponent()?.run {
        getAudioKTV()?.enableCamera(enable)
      } ?: false
    } else {
      false
    }
  }

  inner class ControlBgmCallback : ComponentCallback {
    val delegate: AudioKTVPluginDelegate = this@AudioKTVPluginDelegate

    override fun onSuccess() {
      delegate.playIndex = IAudioPlayer.Index.ONE

      var audioPlayer: IAudioPlayer? = null
      // If compareAndGet finds no player for index ONE, nothing below runs.
      delegate.roomDriver.audioComponent()?.run {
        audioPlayer = compareAndGet(delegate.playIndex)
      }
      audioPlayer?.run {
        delegate.roomDriver.acquire(AutoAudioManager::class.java)?.updatePlayPattern(delegate.playIndex, IAudioPlayer.PlayPattern.REMOTE)
        val report = SonaReportEvent.Builder()
          .setContent("AudioKTVPluginDelegate playBgm params = ${delegate.ktvParams}")
          .setType(3)
          .build()
        SonaReport.report(report)
        delegate.enableAudioKtv(true)
        enableCapture(true)
        setView(delegate.ktvParams?.getPlayerView())
        // An empty URL is passed when no params are set.
        play(delegate.ktvParams?.getUrl() ?: "", IAudioPlayer.PlayPattern.REMOTE)
        setPlayerCallback(object : IAudioPlayerCallback {
          override fun onProgress(position: Long) {
          }

          override fun onComplete() {
            // Requests mix status 2 before the user's onComplete, while onStart requests status 1
            // before the user's onStart.
            delegate.requestStreamMix(2)
            delegate.ktvParams?.getCallback()?.onComplete()
          }

          override fun onError(errorCode: Int) {
            delegate.ktvParams?.getCallback()?.onError(errorCode)
          }

          override fun onStart() {
            delegate.requestStreamMix(1)
            delegate.ktvParams?.getCallback()?.onStart()
          }

          override fun onResume() {
            delegate.ktvParams?.getCallback()?.onResume()
          }

          override fun onPause() {
            delegate.ktvParams?.getCallback()?.onPause()
          }

          override fun onStop() {
            delegate.ktvParams?.getCallback()?.onStop()
          }
        })
      }
    }

    override fun onFailure(code: Int, reason: String?) {
    }
  }

  inner class VideoPlayTickConsumer : Consumer<Any> {
    val delegate: AudioKTVPluginDelegate = this@AudioKTVPluginDelegate
    override fun accept(t: Any) {
      // The tick must be a Long or null, or the cast throws.
      onVideoPlayTick(t as Long?)
    }

    fun onVideoPlayTick(t: Long?) {
      val mediaInfo = AudioConfig.MediaSideInfo()
      mediaInfo.content = delegate.buildPlayingVideoJson(2)
      delegate.sendMediaSideInfo(mediaInfo)
      t?.let {
        // Every tick sends isPlayingVideo 2, and only the tick with value 9 also requests mix
        // status 2.
        if (it == 9L) {
          delegate.requestStreamMix(2)
        }
      }
    }
  }

  /**
   * One shared instance that only prints the stack trace, and the value must be a Throwable.
   */
  object PlayEndErrorConsumer : Consumer<Any> {
    override fun accept(t: Any) {
      logError(t as Throwable)
    }

    fun logError(t: Throwable) {
      t.printStackTrace()
    }
  }
}
