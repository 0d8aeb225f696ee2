/*
 * Drives screen recording by binding to ScreenRecordService and handing it the input surface,
 * size, frame rate, callback and MediaProjection once the binding connects. Callers store the
 * callback and input parameters first, then call startRecording; capture begins inside
 * onServiceConnected, so parameters set afterwards do not reach that session. stopRecording halts
 * capture and unbinds, while pause and resume go straight to the connected service and do nothing
 * before it connects. requestScreenCapture is a separate entry point that opens the activity for
 * projection permission.
 */
package com.velvatra.sonalive.pcprojection.record

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.projection.MediaProjection
import android.os.Build
import android.os.IBinder
import android.view.Surface
import androidx.annotation.RequiresApi
import com.velvatra.environment.EnvironmentService
import com.velvatra.sonalive.pcprojection.RecordInstance

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class ScreenRecordManager {

    private val TAG = ScreenRecordManager::class.java.simpleName

    /**
     * Read once at construction; every bind, unbind and activity launch in this class goes through
     * this context.
     */
    private var appContext : Context = EnvironmentService.getInstance().context

    private var recordService : ScreenRecordService ?= null
    @Volatile
    private var bound = false
    private var inputSurface: Surface? = null
    private var screenWidth : Int? = null
    private var screenHeight : Int? = null
    private var inputFps : Int? = null
    private var callback : DataRecordCallBack ?= null

    interface DataRecordCallBack{
        fun onData(data: ByteArray?, timeStamp: Long)
        fun onLog(log: String)
        fun onStateChanged(code: RecordInstance.StateCode)
    }

    /**
     * Holds the projection and audio flag for the pending start; onServiceConnected reads them
     * together with the manager's stored surface, size, fps and callback.
     */
    private val recordServiceConn = object : ServiceConnection {
        private var projection: MediaProjection?=null
        private var useAudioRecord = false
        fun setProjection(mediaProjection: MediaProjection?) {
            projection = mediaProjection
        }

        fun setUseAudioRecord(useAudioRecord: Boolean) {
            this.useAudioRecord = useAudioRecord
        }

        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {

            recordService = (service as? ScreenRecordService.LocalBinder)?.getService()
            // Capture starts only when both a projection and a surface were supplied; otherwise
            // the service stays bound but idle. Missing size or fps values are sent as 0, e.g.
            // setInputParams(surface, null, 1080, 30) configures a width of 0.
            if (projection != null && inputSurface != null) {
                recordService?.setInputParams(inputSurface!!, screenWidth?:0, screenHeight?:0, inputFps?:0)
                // The callback is set before startCapture so the capture listeners can report from
                // their first event.
                recordService?.setCallback(callback)
                recordService?.startCapture(projection!!, useAudioRecord)
            }
        }

        // Android calls this when the service's process dies unexpectedly, not after
        // unbindService; it drops the reference and reports SERVICE_DISCON_ERROR.
        override fun onServiceDisconnected(componentName: ComponentName) {
            recordService?.stopCapture()
            recordService = null
            callback?.onStateChanged(RecordInstance.StateCode.SERVICE_DISCON_ERROR)
            callback?.onLog("service disconnect")
        }
    }

    fun setCallback(dataRecordCallBack: DataRecordCallBack?) {
        callback = dataRecordCallBack
    }

    fun setInputParams(inputSurface: Surface?, screenWith: Int?, screenHeight: Int?, inputFps: Int?) {
        this.inputSurface = inputSurface
        this.screenWidth = screenWith
        this.screenHeight = screenHeight
        this.inputFps = inputFps
    }

    /**
     * Binding is asynchronous: this returns before the service connects, so the projection and
     * audio flag are staged on the connection for onServiceConnected.
     */
    fun startRecording(mediaProjection: MediaProjection?, useAudioRecord: Boolean) {
        val intent = Intent(appContext.applicationContext, ScreenRecordService::class.java)
        recordServiceConn.setProjection(mediaProjection)
        recordServiceConn.setUseAudioRecord(useAudioRecord)
        synchronized(bound) {
            try {
                // A false result leaves bound false, so a later stopRecording skips unbinding.
                bound = appContext?.bindService(intent, recordServiceConn, Context.BIND_AUTO_CREATE)?:false
            } catch (e: IllegalArgumentException) {
                //绑定录屏服务失败时忽略异常
            }
        }
    }

    /**
     * Capture is stopped before unbinding so it ends even if unbinding throws; recordService is
     * not cleared here.
     */
    fun stopRecording() {
        recordService?.stopCapture()
        synchronized(bound) {
            if (bound) {
                try {
                    appContext?.unbindService(recordServiceConn)
                } catch (e: IllegalArgumentException) {
                    //关闭录屏服务解绑时，可能出现 "Service not registered" 异常
                } finally {
                    // Reset even when unbinding throws, so repeated stops do not retry the unbind.
                    bound = false
                }
            }
        }
    }

    /**
     * No-op until the service has connected and recordService is set.
     */
    fun pauseRecording() {
        recordService?.pauseCapture()
    }

    fun resumeRecording() {
        recordService?.resumeCapture()
    }

    fun requestScreenCapture() {

        val intent = Intent(this.appContext, ScreenCaptureRequestPerActivity::class.java)
        // Needed because appContext is not an Activity; Android rejects startActivity from a
        // non-activity context without a new-task flag.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        appContext.startActivity(intent)
    }
}
