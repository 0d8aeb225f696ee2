/*
 * Builds a Doric-rendered view for an activity dialog before it is shown. preload parses the URL
 * into an id and parameters, registers two intent listeners and starts loading. The loadFinish
 * intent reports readiness through preloadSuccess, while closeAndOpen may route to a scheme and
 * then calls doClose. getContentView hands back the view, and destroy detaches the listeners and
 * tears the panel down.
 */
package com.ixrovio.live.pages.common.dialog.preload

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.doric.util.XxqDoricUtils
import com.ixrovio.doric.widget.XxqCustomDoricView
import com.ixrovio.live.pages.api.bean.res.ActiveInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil
import org.json.JSONObject

class ActivityDialogDoricContent(var activity: FragmentActivity, var doClose: () -> Unit) : ActivityDialogContent() {

    init {
        AppMethodBeat.i(103502);
        AppMethodBeat.o(103502);
    }

    /**
     * Assigned only when preload completes without an exception, so getContentView must not be
     * called before that; destroy checks initialization instead.
     */
    lateinit var doricView: XxqCustomDoricView

    override fun preload(url: String, activeInfo: ActiveInfo, preloadSuccess: () -> Unit) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(url, activeInfo, preloadSuccess), this, false, 7433, 2)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(103501);
        // Calling super first sets activityInfo even if the Doric setup below fails.
        super.preload(url, activeInfo, preloadSuccess)
        try {
            LogUtil.i("ActivityDialog preloadDoricView")
            val result = XxqDoricUtils.parseUrl(url)
            val id = result.first
            val params = result.second
            val doricView = XxqCustomDoricView(activity)
            // Listeners are attached before loadDoric so they are in place when the page raises
            // its intents.
            doricView.addIntentListener("loadFinish") {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 7431, 0)
                if (patchResult.isSupported) {
                    return@addIntentListener
                }
                AppMethodBeat.i(103496);
                LogUtil.i("ActivityDialog loadFinish")
                preloadSuccess()
                AppMethodBeat.o(103496);
            }
            doricView.addIntentListener("closeAndOpen") {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 7432, 0)
                if (patchResult.isSupported) {
                    return@addIntentListener
                }
                AppMethodBeat.i(103498);
                LogUtil.i("ActivityDialog closeAndOpen")
                it?.let {
                    // A payload that is not JSON yields an empty scheme, and optString also
                    // returns an empty string for a missing key, so both cases skip navigation.
                    val scheme = try { JSONObject(it).optString("scheme") } catch (e: Exception) { "" }
                    if (!TextUtils.isEmpty(scheme)) {
                        ARouter.getInstance().build(scheme!!).navigation()
                    }
                }
                // Called for every closeAndOpen intent, including ones with a null payload or no
                // scheme.
                doClose()
                AppMethodBeat.o(103498);
            }
            doricView.loadDoric(id, params)
            this.doricView = doricView
        } catch (e: Exception) {
            LogUtil.d("ActivityDialog preloadDoricView = ${e.message}")
        }
        AppMethodBeat.o(103501);
    }

    override fun destroy() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7433, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(103500);
        if (::doricView.isInitialized) {
            doricView.clearListeners()
            doricView.destroyPanel()
        }
        AppMethodBeat.o(103500);
    }

    override fun getContentView(): View {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7433, 0)
        if (patchResult.isSupported) {
            return patchResult.result as View
        }
        AppMethodBeat.i(103499);
        val view = doricView
        AppMethodBeat.o(103499);
        return view;
    }
}
