/*
 * Hosts an H5 web page inside a RelativeLayout for a live-room banner or pendant, and handles taps
 * on it according to the banner type. At construction the view reads whether the user is the
 * streamer, finds a host FragmentActivity, builds an H5View from url and attaches its view as the
 * only child. It registers with the default EventBus in init and unregisters in destroy, so
 * UpdateH5 messages can tear it down. Whenever PatchDispatcher.dispatch reports isSupported, a
 * method skips its own body, and getFragmentActivity returns the dispatched result instead.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.velvatra.android.h5container.H5View
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import com.velvatra.util.app.AppLifecycleManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * url is passed unchanged into the H5View bundle, while bannerType, jumpUrl and pendantId are read
 * only on taps and UpdateH5 events, so they can be set after construction.
 */
internal class H5ActivityWebView(context: Context?, private var url: String?) : RelativeLayout(context) {
    /**
     * When true, getFragmentActivity searches all open activities instead of only the current one.
     */
    var creator: Boolean = false

    var h5View: H5View? = null
    var bannerType: String? = null
    var jumpUrl: String? = null
    var pendantId: String? = null


    init {
        AppMethodBeat.i(23873);
        // Must be assigned before init(), because initWebView reads it through getFragmentActivity
        // during construction.
        creator = LiveRepository.instanceLazy.isCoverTitleSet
        init()
        AppMethodBeat.o(23873);
    }


    /**
     * Returns null when no matching activity is found; initWebView then builds nothing and h5View
     * stays null.
     */
    private fun getFragmentActivity(): FragmentActivity? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3559, 5)
        return if (patchResult.isSupported) {
            patchResult.result as FragmentActivity?
        } else {
            AppMethodBeat.i(23872);
            if (creator) {
                // Streamer side: take the first open activity matching the streaming screen
                val activityManager = AppLifecycleManager.getInstance()
                for (activity in activityManager.allActivities) {
                    // Matches when the class's simple name is contained in the literal, for
                    // example a class named StreamingActivity. The first match in allActivities
                    // order is returned, and a match that is not a FragmentActivity yields null
                    // through the safe cast.
                    if ("StreamingActivity".contains(activity.javaClass.simpleName)) {
                        AppMethodBeat.o(23872);
                        return activity as? FragmentActivity
                    }

                }

            } else {
                val activityManager = AppLifecycleManager.getInstance()
                // The viewer side looks only at the foreground activity and accepts either of the
                // two screen names.
                val activity = activityManager.currentActivity;
                if (activity != null && activity is FragmentActivity) {
                    if ("LiveRoomActivity".contains(activity.javaClass.simpleName)) {
                        AppMethodBeat.o(23872);
                        return activity
                    }

                    if ("StreamingActivity".contains(activity.javaClass.simpleName)) {
                        AppMethodBeat.o(23872);
                        return activity
                    }
                }
            }
            AppMethodBeat.o(23872);
            null
        }
    }

    fun init() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3559, 1)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(23862);
            // Registration happens before the web view is built, and destroy undoes both.
            EventBus.getDefault().register(this)
            initWebView()
            AppMethodBeat.o(23862);
        }
    }


    fun destroy() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3559, 2)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(23865);
            EventBus.getDefault().unregister(this)
            // Null-safe because h5View is never created when no host activity was found.
            h5View?.destroy()
            AppMethodBeat.o(23865);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelect(msg: UpdateH5?) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(msg), this, false, 3559, 0)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(23860);
            // A null message, or any action other than 1 or 3, is ignored.
            when (msg?.action) {
                // For action 1 with bannerType "resNichePendant", the view survives. Any other
                // bannerType, including null, is destroyed.
                1 -> if (bannerType == "resNichePendant") {
                    AppMethodBeat.o(23860);
                    return  // 如果是挂件 先不销毁了

                } else {
                    destroy()
                }

                3 -> destroy()
            }
            AppMethodBeat.o(23860);
        }
    }


    fun handleClick() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3559, 4)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(23870);
            // The branches are exclusive. A ROCKET banner never navigates, and a pendant navigates
            // without checking jumpUrl for emptiness and without requesting portrait orientation.
            if (bannerType == "ROCKET") {
                LiveHelper.postEvent(LiveEvent.LikeEffectClickEvent(5))
                YppTracker.trackClickWithParams("ElementId-B78BDD34", "PageId-H89A69BG", null)

            }else if(bannerType == "resNichePendant"){
                if (context != null) {
                    // The item click event is posted only when pendantId is non-null, but
                    // navigation happens either way.
                    pendantId?.let{
                        LiveHelper.postEvent(LiveEvent.LiveRoomResNicheNativeItemClickEvent("",  it))
                    }

                    RouterUtils.navigate(jumpUrl)
                }
            } else if (!TextUtils.isEmpty(jumpUrl) && context != null) {
                // Portrait orientation is requested before navigating to jumpUrl.
                LiveHelper.postEvent(LiveEvent.OrientationChangeEvent(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT))
                RouterUtils.navigate(jumpUrl)
            }
            AppMethodBeat.o(23870);
        }

    }


    @SuppressLint("ResourceType")
    fun initWebView() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3559, 3)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(23868);
            // Everything in this block runs only when a host activity was found.
            getFragmentActivity()?.let { fragmentActivity ->
                h5View = H5View(context)
                h5View?.setViewPage(ActivityWebH5ViewPage(true, false))
                val params = Bundle()
                // The page address is handed to H5View under the key "url".
                params.putString("url", url)
                h5View?.create(params, fragmentActivity)
                // Clears any earlier children so that the H5 view becomes the only child.
                removeAllViews()
                val viewTmp = h5View?.createView(this)
                viewTmp?.let {
                    // If the created view still has a parent, that parent is emptied first,
                    // because addView throws for a child that is already attached elsewhere.
                    it.parent?.let {
                        (it as? ViewGroup)?.removeAllViews()
                    }
                    this.addView(it)
                }

                h5View?.bridgeContext?.let {
                    // Exposes the bridge context to page scripts under the name YppJsBridge.
                    h5View?.h5WebView?.addJavascriptInterface(it, "YppJsBridge");
                }

                // Taps on the H5 view go to handleClick, which decides what to do by bannerType.
                h5View?.setOnClickListeaner(object : H5View.OnClickListener {
                    override fun onClick() {
                        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3558, 0)
                        if (!patchResult.isSupported) {
                            AppMethodBeat.i(23849);
                            handleClick()
                            AppMethodBeat.o(23849);
                        }
                    }
                })
            }
            AppMethodBeat.o(23868);
        }

    }


    companion object


}
