/*
 * Bridges Doric scripts to native dialogs and network error handling. showDialog opens an
 * XxqDoricDialog over the current activity, and dismissDialog posts a DialogDismissEvent carrying
 * the key on the default EventBus. disposeNetErrorCode turns script arguments into an
 * ApiExceptionInfo and passes it to ConductApiException on the UI thread before resolving the
 * promise. The companion helpers can be called without a plugin instance.
 */
package com.ixrovio.doric.plugin

import androidx.fragment.app.FragmentActivity
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JSValue
import com.ixrovio.baselive.extension.parseIntOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.doric.event.DialogDismissEvent
import com.ixrovio.doric.widget.XxqDoricDialog
import com.ixrovio.network.ApiExceptionInfo
import com.ixrovio.network.ConductApiException
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.util.app.AppLifecycleManager
import org.greenrobot.eventbus.EventBus
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@Deprecated("use XxqDialogPlugin")
@DoricPlugin(name = XxqCommonPlugin.XXQ_COMMON_BRIDGE)
class XxqCommonPlugin(context: DoricContext?) : DoricJavaPlugin(context) {

    companion object {
        const val XXQ_COMMON_BRIDGE = "XxqCommonBridge"

        /**
         * This only posts the event. Whether a dialog closes depends on subscribers to
         * DialogDismissEvent on the default bus.
         */
        fun postDialogDismissEvent(key: String) {
            EventBus.getDefault().post(DialogDismissEvent(key))
        }

        fun showDoricDialog(key: String, alias: String, args: String?) {
            val dialogFragment: BaseDialogFragment = XxqDoricDialog.newInstance(alias, args)
            // If there is no current activity, or it is not a FragmentActivity, the fragment is
            // created but never shown and nothing is reported.
            AppLifecycleManager.getInstance().currentActivity?.let {
                if (it is FragmentActivity) {
                    dialogFragment.show(it.supportFragmentManager)
                }
            }

        }
    }

    @DoricMethod(name = "showDialog")
    fun showDialog(argument: JSObject) {
        // A missing or JS-null key or alias makes the call a no-op. args skips that isNull check.
        val key = argument.getProperty("key")?.takeIf { !it.isNull }?.toString()
        val alias = argument.getProperty("alias")?.takeIf { !it.isNull }?.toString()
        val args = argument.getProperty("args")?.toString()
        if (key != null && alias != null) {
            showDoricDialog(key, alias, args)
        }
    }

    @DoricMethod(name = "dismissDialog")
    fun dismissDialog(argument: JSObject) {
        val key = argument.getProperty("key")?.toString()
        if (key != null) {
            postDialogDismissEvent(key)
        }
    }

    @DoricMethod(name = "disposeNetErrorCode")
    fun disposeNetErrorCode(argument: JSObject, promise: DoricPromise) {
        val code = if (!argument.getProperty("code").isNull) argument.getProperty("code").toString() else ""
        val msg = if (!argument.getProperty("msg").isNull) argument.getProperty("msg").toString() else ""
        // When present, ext must be a JS object; its properties become a map from name to value.
        val ext: Map<String, JSValue>? = if (!argument.getProperty("ext").isNull) argument.getProperty("ext").asObject().value() else null
        // Extra values are passed on as strings; a missing or empty ext stays null
        var parseExt: HashMap<String, String?>? = null
        if (ext != null && ext.isNotEmpty()) {
            parseExt = HashMap()
            for ((key, value) in ext) {
                // A JS-null entry maps to an empty string rather than being dropped.
                parseExt[key] = if (value.isNull) "" else value.toString()
            }
        }
        // The promise resolves with no value, and only after the handler returns. If
        // handleApiException throws, the promise is never resolved.
        runOnUiThread {
            ConductApiException.handleApiException(ApiExceptionInfo(extras = parseExt, code = code.parseIntOrZero(), message = msg))
            promise.resolve()
        }
    }

    /**
     * This only delegates to the parent teardown.
     */
    override fun onTearDown() {
        super.onTearDown()
    }

}
