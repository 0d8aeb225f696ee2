/*
 * Lets script code open and close native dialogs through the bridge named by XXQ_DIALOG_BRIDGE.
 * Each show method reads an alias, optional args and, except for the guide mask, layout fields
 * from the JSObject. It builds a dialog keyed by that alias and adds it to a FragmentActivity's
 * supportFragmentManager, using the alias as the fragment tag. Closing never touches a fragment
 * directly: both dismiss paths post a DialogDismissEvent carrying the alias to EventBus for
 * listeners to act on. Every method first asks PatchDispatcher whether the call is handled, and
 * wraps the rest in a matching AppMethodBeat.i/o pair.
 */
package com.ixrovio.doric.plugin

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.doric.event.DialogDismissEvent
import com.ixrovio.doric.util.showAllowingStateLoss
import com.ixrovio.doric.widget.DialogLayoutConfig
import com.ixrovio.doric.widget.XxqCustomDoricDialog
import com.ixrovio.doric.widget.XxqGuideDialog
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.app.AppLifecycleManager
import org.greenrobot.eventbus.EventBus
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin
import com.github.pengfeizhou.jscore.JSObject

@DoricPlugin(name = XxqDialogPlugin.XXQ_DIALOG_BRIDGE)
class XxqDialogPlugin(context: DoricContext?) : DoricJavaPlugin(context) {

    companion object {
        /**
         * The annotation above registers the plugin under this name, so script calls must use this
         * exact string.
         */
        const val XXQ_DIALOG_BRIDGE = "XxqDialogBridge"

        /**
         * Lets native code close a dialog by alias without a plugin instance, by posting the same
         * event as dismissCustomDialog.
         */
        fun dismissDialog(alias: String) {
            // When the dispatcher reports the call as supported, the method returns before the
            // trace markers and posts nothing.
            if (PatchDispatcher.dispatch(arrayOf(alias), this, false, 10311, 2).isSupported) {
                return
            }
            AppMethodBeat.i(28023);
            EventBus.getDefault().post(DialogDismissEvent(alias))
            AppMethodBeat.o(28023);
        }
    }

    @DoricMethod(name = "dismissCustomDialog")
    fun dismissCustomDialog(jsObject: JSObject) {
        if (PatchDispatcher.dispatch(arrayOf(jsObject), this, false, 10312, 0).isSupported) {
            return
        }
        AppMethodBeat.i(28029);
        val alias = jsObject.getProperty("alias")?.asString()?.toString()
        // A missing, empty or whitespace-only alias posts no event; the show methods use
        // TextUtils.isEmpty, which lets a whitespace alias through.
        if (!alias.isNullOrBlank()) {
            EventBus.getDefault().post(DialogDismissEvent(alias))
        }
        AppMethodBeat.o(28029);
    }

    @DoricMethod(name = "showCustomDialog")
    fun showCustomDialog(jsObject: JSObject) {
        if (PatchDispatcher.dispatch(arrayOf(jsObject), this, false, 10312, 1).isSupported) {
            return
        }
        AppMethodBeat.i(28031);
        val alias = jsObject.getProperty("alias")?.asString()?.toString()
        if (!TextUtils.isEmpty(alias)) {
            val args = jsObject.getProperty("args")?.asString()?.toString()
            // Absent fields fall back to defaults, so {alias:"a"} gives contentHeight 0f,
            // contentWidth 0f, animEnterType 4, animOutType 5, bgAlpha 0.2f and modals false.
            val configuration = DialogLayoutConfig().apply {
                contentHeight = jsObject.getProperty("contentHeight")?.asNumber()?.toFloat() ?: 0f
                contentWidth = jsObject.getProperty("contentWidth")?.asNumber()?.toFloat() ?: 0f
                animEnterType = jsObject.getProperty("animEnterType")?.asNumber()?.toInt() ?: 4
                animOutType = jsObject.getProperty("animOutType")?.asNumber()?.toInt() ?: 5
                bgAlpha = jsObject.getProperty("bgAlpha")?.asNumber()?.toFloat() ?: 0.2f
                modals = jsObject.getProperty("isModals")?.asBoolean()?.value() ?: false
                // The value is read only when isBoolean confirms a boolean, so a missing or
                // non-boolean needLoadStyle gives true.
                needLoadStyle = if (jsObject.getProperty("needLoadStyle")?.isBoolean().booleanOrFalse) {
                    jsObject.getProperty("needLoadStyle")?.asBoolean()?.value() ?: true
                } else {
                    true
                }
            }
            alias?.let { key ->
                val customDoricDialog = XxqCustomDoricDialog.newInstance(key, true, args, configuration)
                // The dialog goes to whichever activity the lifecycle manager reports as current,
                // not necessarily the one hosting this Doric page.
                val topActivity = AppLifecycleManager.getInstance().getCurrentActivity()

                if (topActivity is FragmentActivity) {
                    // Once the state is saved, nothing is shown. return@let leaves only the
                    // lambda, so AppMethodBeat.o still runs; a non-FragmentActivity is also
                    // skipped without error.
                    if (topActivity.supportFragmentManager.isStateSaved) return@let

                    customDoricDialog.showAllowingStateLoss(
                        topActivity.supportFragmentManager,
                        key
                    )
                }
            }
        }
        AppMethodBeat.o(28031);
    }

    @DoricMethod(name = "showGuideMask")
    fun showGuideMask(jsObject: JSObject) {
        if (PatchDispatcher.dispatch(arrayOf(jsObject), this, false, 10312, 3).isSupported) {
            return
        }
        AppMethodBeat.i(28035);
        val alias = jsObject.getProperty("alias")?.asString()?.toString()
        if (!TextUtils.isEmpty(alias)) {
            // Missing args become "" here, while the other show methods pass null.
            val args = jsObject.getProperty("args")?.asString()?.toString() ?: ""
            alias?.let { key ->
                val dialog = XxqGuideDialog.createInstance(key, args)
                val topActivity = AppLifecycleManager.getInstance().getCurrentActivity()
                if (topActivity is FragmentActivity) {
                    if (topActivity.supportFragmentManager.isStateSaved) return@let

                    dialog.showAllowingStateLoss(topActivity.supportFragmentManager, key)
                }
            }
        }
        AppMethodBeat.o(28035);
    }

    @DoricMethod(name = "showHalfContainer")
    fun showHalfContainer(jsObject: JSObject) {
        if (PatchDispatcher.dispatch(arrayOf(jsObject), this, false, 10312, 2).isSupported) {
            return
        }
        AppMethodBeat.i(28033);
        val alias = jsObject.getProperty("alias")?.asString()?.toString()
        if (!TextUtils.isEmpty(alias)) {
            val args = jsObject.getProperty("args")?.asString()?.toString()
            // needLoadStyle is not set here, so it keeps whatever default DialogLayoutConfig gives
            // it.
            val configuration = DialogLayoutConfig().apply {
                contentHeight = jsObject.getProperty("contentHeight")?.asNumber()?.toFloat() ?: 0f
                contentWidth = jsObject.getProperty("contentWidth")?.asNumber()?.toFloat() ?: 0f
                animEnterType = jsObject.getProperty("animEnterType")?.asNumber()?.toInt() ?: 4
                animOutType = jsObject.getProperty("animOutType")?.asNumber()?.toInt() ?: 5
                bgAlpha = jsObject.getProperty("bgAlpha")?.asNumber()?.toFloat() ?: 0.2f
                modals = jsObject.getProperty("isModals")?.asBoolean()?.value() ?: false
            }
            alias?.let { key ->
                val customDoricDialog = XxqCustomDoricDialog.newInstance(key, false, args, configuration)
                // The activity comes from the context of this Doric page's root view, so the
                // container opens over the page that called it.
                val topActivity = LuxScreenUtil.getActivity(doricContext.rootNode.nodeView.context)
                if (topActivity is FragmentActivity) {
                    if (topActivity.supportFragmentManager.isStateSaved) return@let

                    customDoricDialog.showAllowingStateLoss(
                        topActivity.supportFragmentManager,
                        key
                    )
                }
            }
        }
        AppMethodBeat.o(28033);
    }
}
