/*
 * Hosts an H5 ranking page inside a RelativeLayout, tells the page through a JavaScript bridge
 * call whether it is shown, and opens jumpUrl when tapped. Construction registers with the default
 * EventBus, builds the H5View against the foreground live-room activity, and then clears the
 * shared active flag. Visibility reaches the page along onShow/onHide → postActiveState →
 * evaluateJs, which formats a javascript: URL and loads it in the web context. The active flag
 * lives in the companion object, so every instance shares it: the first page load after a reset
 * sends an active event and sets the flag, and later loads send nothing until it is reset again.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.android.h5container.H5View
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import com.velvatra.util.app.AppLifecycleManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

internal class H5RankWebView(context: Context?, private var url: String?) : RelativeLayout(context) {

    var h5View: H5View? = null
    var jumpUrl: String? = null
    var realPosition = 0

    /**
     * The first %s is quoted as the event type, and the second is inserted raw as a JavaScript
     * expression. The && guard skips the call when the bridge object is absent from the page.
     */
    private val bridgeFormat: String = "javascript:_YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('%s', %s);"

    init {
        AppMethodBeat.i(23910);
        init()
        AppMethodBeat.o(23910);
    }

    /**
     * Only the foreground activity is considered, and its simple name must be contained in one of
     * the two literals. Otherwise null is returned and h5View is never created.
     */
    private fun getFragmentActivity(): FragmentActivity? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3564, 6)
        return if (patchResult.isSupported) {
            patchResult.result as FragmentActivity?
        } else {
            AppMethodBeat.i(23907);
            val activity = AppLifecycleManager.getInstance().currentActivity;
            if (activity != null && activity is FragmentActivity) {
                if ("LiveRoomActivity".contains(activity.javaClass.simpleName)) {
                    AppMethodBeat.o(23907);
                    return activity
                }

                if ("StreamingActivity".contains(activity.javaClass.simpleName)) {
                    AppMethodBeat.o(23907);
                    return activity
                }
            }
            AppMethodBeat.o(23907);
            null
        }

    }

    fun init() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3564, 3)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(23904);
            EventBus.getDefault().register(this)
            initWebView()
            // Runs after initWebView and resets the flag shared by all instances, so creating any
            // view lets the next onLoaded of any view report active again.
            active = false
            AppMethodBeat.o(23904);
        }

    }


    fun destroy() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3564, 4)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(23905);
            EventBus.getDefault().unregister(this)
            // Stops UpdateH5 handling. The shared active flag is left unchanged.
            h5View?.destroy()
            AppMethodBeat.o(23905);
        }

    }

    private fun postActiveState(isActive: Boolean) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(isActive), this, false, 3564, 7)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(23908);
            val json = JSONObject()
            // The payload is {"isActive":true} or {"isActive":false}.
            json.put("isActive", isActive)
            evaluateJs("h5_pendant_active", json.toString())
            AppMethodBeat.o(23908);
        }
    }

    private fun evaluateJs(type: String?, data: String?) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(type, data), this, false, 3564, 8)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(23909);
            // Example: type "h5_pendant_active" with data {"isActive":true} gives
            // javascript:_YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('h5_pendant_active',
            // {"isActive":true});
            val script = String.format(bridgeFormat, type, data)
            // Nothing is sent when h5View or its h5WebContext is null. Otherwise the script is
            // handed over as a Runnable and loaded when that Runnable runs.
            h5View?.h5WebContext?.post(object : Runnable {
                override fun run() {
                    val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3563, 0)
                    if (!patchResult.isSupported) {
                        AppMethodBeat.i(23893);
                        // h5View is read again when the Runnable runs, rather than captured at
                        // posting time.
                        h5View?.let {
                            it.h5WebContext?.loadUrl(script)
                        }
                        // This is logged even when h5View is null at run time.
                        Log.i("H5BridgeContext", "sendToWeb onEvent:$script")
                        AppMethodBeat.o(23893);
                    }
                }
            })
            AppMethodBeat.o(23909);
        }
    }

    fun onShow() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3564, 0)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(23901);
            // The page is told it is active before the exposure is tracked.
            postActiveState(true)
            val eventParams = HashMap<String, String>()
            val anchorId = LiveRepository.instanceLazy.anchorUid
            // anchorId is added only when it is non-empty; otherwise the event is sent with an
            // empty map.
            if (!TextUtils.isEmpty(anchorId)) {
                eventParams["anchorId"] = anchorId
            }
            YppTracker.trackClickWithParams("ElementId-FBA47H4H", "PageId-H89A69BG", eventParams)
            AppMethodBeat.o(23901);
        }
    }

    /**
     * Only notifies the page; there is no tracking and no change to the shared flag.
     */
    fun onHide() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3564, 1)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(23902);
            postActiveState(false)
            AppMethodBeat.o(23902);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelect(msg: UpdateH5?) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(msg), this, false, 3564, 2)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(23903);
            // Action 1 destroys the view, and action 2 replaces jumpUrl with the message's url,
            // possibly null. A null message or any other action does nothing.
            when (msg?.action) {
                1 -> destroy()
                2 -> jumpUrl = msg?.url
                else -> {
                }
            }
            AppMethodBeat.o(23903);
        }
    }


    @SuppressLint("ResourceType")
    fun initWebView() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3564, 5)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(23906);
            getFragmentActivity()?.let { fragmentActivity ->
                h5View = H5View(context)
                // The loaded callback reports active only once per reset of the shared flag. For
                // example, with the flag false, the first onLoaded sets it true and sends isActive
                // true, and a second onLoaded returns early.
                h5View?.setViewPage(PartsWebH5ViewPage(true, false).apply {
                    setLoadingInterface(object : PartsWebH5ViewPage.LoadingInterface {
                        override fun onLoaded() {
                            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3561, 0)
                            if (!patchResult.isSupported) {
                                AppMethodBeat.i(23887);
                                if (isActive()) {
                                    AppMethodBeat.o(23887);
                                    return
                                }
                                setActive(true)
                                // Qualified with the outer class because the call is made from
                                // inside the anonymous listener.
                                this@H5RankWebView.postActiveState(true)
                                AppMethodBeat.o(23887);
                            }
                        }
                    })
                })

                // Set before create and createView, like the view page above.
                h5View?.setPluginFactory(ActivityPluginFactory())
                val params = Bundle()
                params.putString("url", url)
                h5View?.create(params, fragmentActivity)
                // Clears any earlier children, and empties a leftover parent of the created view,
                // because addView throws for a child that is still attached elsewhere.
                removeAllViews()
                val viewTmp = h5View?.createView(this)
                viewTmp?.let {
                    it.parent?.let {
                        (it as? ViewGroup)?.removeAllViews()
                    }
                    this.addView(it)
                }

                h5View?.bridgeContext?.let {
                    // Exposes the bridge context to page scripts under the name YppJsBridge.
                    h5View?.h5WebView?.addJavascriptInterface(it, "YppJsBridge");
                }
                h5View?.setOnClickListeaner(object : H5View.OnClickListener {
                    override fun onClick() {
                        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3562, 0)
                        if (!patchResult.isSupported) {
                            AppMethodBeat.i(23890);
                            // A tap does nothing unless jumpUrl holds a non-empty value, for
                            // example one set by an action-2 UpdateH5 message.
                            if (!TextUtils.isEmpty(jumpUrl) && context != null) {
                                LiveHelper.postEvent(LiveEvent.OrientationChangeEvent(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT))
                                // Navigation goes through ARouter directly, after portrait
                                // orientation is requested, and is followed by a click event that
                                // carries anchorId when it is non-empty.
                                ARouter.getInstance().build(jumpUrl).navigation();
                                val eventParams = HashMap<String, String>()
                                val anchorId = LiveRepository.instanceLazy.anchorUid
                                if (!TextUtils.isEmpty(anchorId)) {
                                    eventParams["anchorId"] = anchorId
                                }
                                YppTracker.trackClickWithParams("ElementId-HCC96E86", "PageId-H89A69BG", eventParams)
                            }
                            AppMethodBeat.o(23890);
                        }

                    }
                })
            }
            AppMethodBeat.o(23906);
        }

    }


    companion object {

        // Set once the page has reported itself active after its first load
        private var active = false

        /**
         * Reads the flag shared by every instance.
         */
        fun isActive(): Boolean {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3560, 0)
            return if (patchResult.isSupported) {
                patchResult.result as Boolean
            } else {
                AppMethodBeat.i(23881);
                val result = active;
                AppMethodBeat.o(23881);
                result
            }
        }

        fun setActive(active: Boolean) {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(active), this, false, 3560, 1)
            if (!patchResult.isSupported) {
                AppMethodBeat.i(23882);
                // Qualified with Companion because the parameter shadows the field.
                Companion.active = active
                AppMethodBeat.o(23882);
            }

        }


    }


}
