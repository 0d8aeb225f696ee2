/*
 * Bound service that runs screen capture through ScreenRenderCapture and, optionally, audio
 * capture through AudioCapture, forwarding their output and state to a ScreenRecordManager
 * callback. The manager reaches it through LocalBinder, then calls setInputParams and setCallback
 * before startCapture, which configures video from those stored values. pauseCapture and
 * resumeCapture toggle both captures in place, while stopCapture releases and nulls them so the
 * next start builds new instances.
 */
package com.velvatra.sonalive.pcprojection.record

import android.app.Service
import android.content.Intent
import android.media.projection.MediaProjection
import android.os.Binder
import android.os.IBinder
import android.view.Surface
import com.velvatra.sonalive.pcprojection.RecordInstance
import com.velvatra.sonalive.pcprojection.record.audio.AudioCapture
import com.velvatra.sonalive.pcprojection.record.video.ScreenRenderCapture
import com.velvatra.sonalive.pcprojection.utils.PCProjectionTestUtils
import com.velvatra.sonalive.pcprojection.utils.SysUtils

class ScreenRecordService : Service() {

    private val binder: IBinder = LocalBinder()

    private var screenCapture: ScreenRenderCapture? = null
    private var audioCapture: AudioCapture? = null

    /**
     * Stay -1 until setInputParams runs; startCapture passes whatever is stored, so starting first
     * would configure video with -1 values.
     */
    private var screenWidth = -1
    private var screenHeight = -1

    private var inputSurface: Surface? = null
    private var inputFps = -1

    /**
     * Read by the capture listeners each time they fire, so replacing it redirects later events
     * without rebuilding the listeners.
     */
    private var callback : ScreenRecordManager.DataRecordCallBack?= null

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {

    }

    fun setInputParams(inputSurface: Surface, screenWith: Int, screenHeight: Int, inputFps: Int) {
        this.inputSurface = inputSurface
        this.screenWidth = screenWith
        this.screenHeight = screenHeight
        this.inputFps = inputFps
    }

    fun startCapture(projection: MediaProjection, useAudioCapture: Boolean) {
        // An existing capture is reused when startCapture runs again without stopCapture, so its
        // listener is attached only on creation; projection and configuration are still reapplied
        // on each call.
        if (screenCapture == null) {
            screenCapture = ScreenRenderCapture().apply {
                setListener(object : ScreenRenderCapture.OnScreenCaptureListener{
                    override fun onLog(log: String) {
                        callback?.onLog(log)
                    }

                    override fun onStopped() {
                        callback?.onStateChanged(RecordInstance.StateCode.SCREEN_STOP)
                    }

                })
            }
        }
        screenCapture?.setMediaProjection(projection)

        // Density comes from SysUtils, so only surface, size and fps are set by the caller.
        screenCapture?.configure(
            inputSurface,
            screenWidth,
            screenHeight,
            SysUtils.getDensityDpi(),
            inputFps
        )
        screenCapture?.startCapture()
        if (useAudioCapture) {
            if (audioCapture == null) {
                audioCapture = AudioCapture()
            }
            // The audio listener is replaced on every start, even when an AudioCapture instance is
            // reused.
            audioCapture?.setRecordListener(object : AudioCapture.RecordListener {
                override fun onData(data: ByteArray?) {
                    // Timestamps are wall-clock milliseconds at delivery, not sample capture time.
                    callback?.onData(data, System.currentTimeMillis())
                    PCProjectionTestUtils.logTime(System.currentTimeMillis())
                }

                override fun onError() {
                    callback?.onStateChanged(RecordInstance.StateCode.AUDIO_ERROR)
                }

            })
            audioCapture?.start()
        }
    }

    /**
     * Acts only on existing instances; after stopCapture both are null and nothing resumes.
     */
    fun resumeCapture() {
        audioCapture?.resume()
        screenCapture?.enableCapture()
    }

    fun pauseCapture() {
        audioCapture?.pause()
        screenCapture?.disableCapture()
    }

    /**
     * Nulling both references makes the next startCapture create fresh capture objects and attach
     * new listeners.
     */
    fun stopCapture() {
        screenCapture?.stopCapture()
        screenCapture = null

        audioCapture?.stop()
        audioCapture = null
    }


    fun setCallback(dataRecordCallBack: ScreenRecordManager.DataRecordCallBack?) {
        callback = dataRecordCallBack
    }

    /**
     * The manager casts the binder to this type to reach the service object directly, which
     * succeeds only when the service runs in the same process.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ScreenRecordService {
            return this@ScreenRecordService
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
