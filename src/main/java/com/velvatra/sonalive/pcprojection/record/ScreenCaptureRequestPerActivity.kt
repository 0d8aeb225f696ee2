/*
 * Requests screen-capture permission in a short-lived Activity and hands the resulting
 * MediaProjection, or null, to RecordInstance.instance.grantResult. onCreate launches the system
 * capture intent, and onActivityResult starts ScreenKeepAliveService, obtains the projection and
 * finishes. A failed launch, missing result data or an exception while starting the service or
 * getting the projection all pass null. If no MediaProjectionManager is available, nothing is
 * requested and the activity stays open without calling grantResult.
 */
package com.velvatra.sonalive.pcprojection.record

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.view.Window
import androidx.annotation.RequiresApi
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sonalive.pcprojection.RecordInstance

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class ScreenCaptureRequestPerActivity : Activity() {

    /**
     * Kept from onCreate so onActivityResult can call getMediaProjection. If it is still null
     * there, the projection granted is null.
     */
    private var projectionManager: MediaProjectionManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 10841, 0).isSupported) {
            return
        }
        AppMethodBeat.i(89182);
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        //请求录屏权限
        val manager = applicationContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager
        // When the lookup returns null, no request is made, grantResult is not called, and finish
        // is not called.
        if (manager != null) {
            projectionManager = manager
            val captureIntent = manager.createScreenCaptureIntent()
            try {
                // onActivityResult does not compare against this request code.
                startActivityForResult(captureIntent, 1001)
            } catch (e: Exception) {
                RecordInstance.instance.grantResult(null)
                finish()
            }
        }
        AppMethodBeat.o(89182);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 10841, 4).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }

    //录屏权限请求回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(requestCode, resultCode, data), this, false, 10841, 1).isSupported) {
            return
        }
        AppMethodBeat.i(89187);
        super.onActivityResult(requestCode, resultCode, data)
        //打开前台服务
        if (data != null) {
            try {
                // The service is started before the projection is requested. An exception from
                // either step is reported to Soraka and results in grantResult(null).
                this.startService(Intent(application, ScreenKeepAliveService::class.java))
                // resultCode is passed straight through. A null projectionManager yields a null
                // projection without an exception.
                val projection = projectionManager?.getMediaProjection(resultCode, data)
                RecordInstance.instance.grantResult(projection)
            } catch (e: Exception) {
                Soraka.report("LIVE_PUSH_SCREEN", "PUSH_SCREEN_ERROR", "start foreground service unsuccessful ")
                RecordInstance.instance.grantResult(null)
            }
        } else {
            RecordInstance.instance.grantResult(null)
        }
        // Reached on every path of the result callback, so the activity closes after each answer.
        finish()
        AppMethodBeat.o(89187);
    }

    companion object {}
}
