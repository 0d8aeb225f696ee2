/*
 * Hosts an H5 web page inside a FrameLayout. openActivityPage builds an H5Fragment for a URL,
 * gives it the inner ActivityViewPage and adds it to the inflated container, while
 * removeActivityPlayer takes the current fragment down. setFragmentManager has to be called first,
 * because without a manager both open and remove do nothing. Opening a page replaces any earlier
 * one and leaves the view hidden until showActivityPlayer is called, and a page error removes the
 * player through the inner page's showErrorView.
 */
package com.ixrovio.live.liveroom.activitycontainer.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.util.ActivityUtils
import com.velvatra.android.h5container.H5Fragment
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

class ActivityContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Supplied from outside through setFragmentManager; while it is null, openActivityPage and
     * removeActivityPlayer change nothing.
     */
    private var fragmentManager: FragmentManager? = null

    /**
     * The fragment added by the last openActivityPage, kept so that the next open or
     * removeActivityPlayer can remove it; null when none is held.
     */
    private var h5Fragment: H5Fragment? = null

    init {
        AppMethodBeat.i(24255)
        inflate(context, R.layout.live_activity_player_view, this)
        AppMethodBeat.o(24255)
    }

    fun removeActivityPlayer() {
        // When the dispatch result reports isSupported, the method returns at once and none of the
        // body below runs; the other methods in these files begin with the same check.
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(), this,
                false, 3579, 2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(24253)
        // Without a fragment manager the reference is kept too, so a later call made after a
        // manager is set can still remove it.
        fragmentManager?.let {
            h5Fragment?.let { fragment ->
                ActivityUtils.removeFragment(it, fragment)
            }
            h5Fragment = null
        }
        AppMethodBeat.o(24253)
    }

    fun openActivityPage(url: String?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(url), this,
                false, 3579, 0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(24250)
        // A null url or a missing fragment manager leaves the current page in place and changes
        // nothing.
        if (url != null) {
            fragmentManager?.let { fragmentManager ->
                runCatching {
                    // Removing first means a second open replaces the earlier page instead of
                    // stacking another fragment in the same container.
                    removeActivityPlayer()
                    val fragment = H5Fragment()
                    h5Fragment = fragment
                    // The page address reaches the fragment only through the "url" argument key.
                    fragment.arguments = Bundle().apply {
                        putString("url", url)
                    }
                    fragment.setViewPage(ActivityViewPage())
                    ActivityUtils.addFragment(
                        fragmentManager,
                        fragment,
                        R.id.activityPlayerContainer
                    )
                    // The view is left hidden after the fragment is added; showActivityPlayer,
                    // which passes true to the same call, is what makes it appear.
                    visibleOrGone(false)
                    LogUtil.info("ActivityContainerView", "[ActivityPlayer][HideActivityPlayer]")
                }
            }
        }
        AppMethodBeat.o(24250)
    }

    fun showActivityPlayer() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(), this,
                false, 3579, 1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(24251)
        LogUtil.info("ActivityContainerView", "[ActivityPlayer][ShowActivityPlayer]")
        visibleOrGone(true)
        AppMethodBeat.o(24251)
    }

    fun setFragmentManager(fragmentManager: FragmentManager?) {
        this.fragmentManager = fragmentManager
    }

    /**
     * Page layout for the fragment: a transparent H5WebView placed in the layout's state view,
     * with a load error removing the outer player and showLoading answering false.
     */
    inner class ActivityViewPage : H5ViewPage() {
        override fun onCreateView(
            inflater: LayoutInflater,
            viewGroup: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            val result = PatchDispatcher.dispatch(
                arrayOf<Any?>(inflater, viewGroup, savedInstanceState), this,
                false, 3578, 0
            )
            if (result.isSupported) {
                return result.result as View
            }
            AppMethodBeat.i(24245)
            pageView = inflater.inflate(R.layout.live_fragment_activity_h5, viewGroup, false)
            stateView = pageView.findViewById<FrameLayout>(R.id.h5_state_view)
            // The web view is built from the page's activity and becomes both the child of the
            // state view and the coreView.
            webView = H5WebView(activity)
            stateView?.addView(webView)
            webView?.setBackgroundColor(ResourceUtil.getColor(R.color.transparent))
            coreView = webView
            AppMethodBeat.o(24245)
            return pageView
        }

        override fun showErrorView(): Boolean {
            val result = PatchDispatcher.dispatch(
                arrayOf<Any?>(), this,
                false, 3578, 1
            )
            if (result.isSupported) {
                return result.result as Boolean
            }
            AppMethodBeat.i(24248)
            // Calls the outer view's removeActivityPlayer, so a load error removes the whole
            // fragment from the container before false is returned.
            removeActivityPlayer()
            AppMethodBeat.o(24248)
            return false
        }

        override fun showLoading(): Boolean {
            return false
        }
    }
}
