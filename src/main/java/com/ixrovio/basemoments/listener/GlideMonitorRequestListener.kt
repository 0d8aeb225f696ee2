/*
 * Glide request listener that reports image load failures to Soraka and the debug log, tagged with
 * the scene, event and reason given at construction. Unless a patch intercepts onLoadFailed, both
 * callbacks return false, so Glide still carries out its usual handling of the target;
 * onResourceReady passes through handleResourceReady, which does nothing else.
 */
package com.ixrovio.basemoments.listener

import android.graphics.drawable.Drawable

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

import org.apache.commons.lang3.exception.ExceptionUtils

class GlideMonitorRequestListener(private val scene: String, private val event: String, private val reason: String) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(e, model, target, isFirstResource), this, false, 10196, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(20069)
        // The same stack trace of e goes into the trace report and into the log line below.
        Soraka.reportErrorWithTrace(scene, event, reason, "具体错误信息： " + ExceptionUtils.getStackTrace(e))
        LogUtil.d("scene:" + scene + ",event:" + event + ",reason:" + reason + ",content:" + ExceptionUtils.getStackTrace(e))
        AppMethodBeat.o(20069)
        // Returning false lets Glide go on to apply its error drawable to the target as usual.
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        AppMethodBeat.i(20070)
        var handleResourceReady = handleResourceReady(resource, model, target, dataSource, isFirstResource)
        AppMethodBeat.o(20070)
        return handleResourceReady;
    }

    fun handleResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        return false
    }
}
