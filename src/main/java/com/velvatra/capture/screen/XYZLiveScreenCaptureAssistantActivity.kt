/*
 * A short-lived activity that asks the user for screen-capture permission and hands the outcome to
 * XYZLiveScreenManager. onCreate launches the system capture-consent screen. onActivityResult
 * turns the returned data into a MediaProjection, or null, stores it in the manager and finishes.
 * If launching the request throws, null is stored and the activity finishes at once, so the
 * manager is still given a value.
 */
package com.velvatra.capture.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

/**
 * 描述：录屏权限申请页
 *
 */
class XYZLiveScreenCaptureAssistantActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 10990, 0).isSupported) {
            return
        }
        AppMethodBeat.i(84759)
        LogUtil.i("XYZLiveScreenCaptureAssistantActivityscreen capture assistant activity on create")
        super.onCreate(savedInstanceState)
        try {
            // The as? cast yields null instead of throwing when the service is not a
            // MediaProjectionManager.
            mediaProjectionManager =
                getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager;
            // onActivityResult handles any result the same way, without checking this request
            // code.
            startActivityForResult(
                mediaProjectionManager?.createScreenCaptureIntent(), 100
            )

        } catch (e: Exception) {
            LogUtil.i("XYZLiveScreenCaptureAssistantActivitystart permission activity failed")
            XYZLiveScreenManager.setMediaProjection(null)
            finish()
        }
        AppMethodBeat.o(84759)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(requestCode, resultCode, data), this, false, 10990, 1).isSupported) {
            return
        }
        AppMethodBeat.i(84762)
        LogUtil.i("XYZLiveScreenCaptureAssistantActivityscreen capture assistant activity on activity result $resultCode")
        var mediaProjection: MediaProjection? = null
        // Without data or a manager, the stored projection stays null. getMediaProjection also
        // returns null when the result code is not RESULT_OK, such as after a denial.
        if (data != null && mediaProjectionManager != null) {
            mediaProjection =
                mediaProjectionManager?.getMediaProjection(resultCode, data)
        }
        // Stored before finish so the manager holds the outcome before this activity is gone.
        XYZLiveScreenManager.setMediaProjection(mediaProjection)
        finish()
        AppMethodBeat.o(84762)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 10990, 4).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {
        /**
         * Kept in the companion rather than the instance, so it is shared across activity
         * instances of this class.
         */
        private var mediaProjectionManager: MediaProjectionManager? = null

        init {
            AppMethodBeat.i(84765)
            AppMethodBeat.o(84765)
        }
    }

}
