/*
 * Shows a full-screen H5 page with its own back handling. A caller sets the fragment manager and
 * the back-press block, then calls initWeb. initWeb builds an H5Fragment for the URL with a
 * transparent CommonViewPage, hooks a back callback to the host activity's dispatcher and adds the
 * fragment to the fullScreenWeb container. Each back press goes to the fragment first and
 * otherwise runs the block. destroy removes the fragment and clears the stored references, and
 * both initWeb and destroy catch and log an IllegalStateException from the fragment calls.
 */
package com.ixrovio.live.liveroom.activitycontainer.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.toActivity
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.view.CommonViewPage
import com.elralix.ui.util.ActivityUtils
import com.velvatra.android.h5container.H5Fragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

/**
 * Des:H5活动全屏web
 */
class FullScreenWebContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Must be set through setFragmentManager before initWeb; while it is null, initWeb builds
     * nothing.
     */
    private var fragmentManager: FragmentManager? = null

    /**
     * The fragment added by initWeb; it is also the lifecycle owner of the back callback.
     */
    private var fragment: H5Fragment? = null

    /**
     * Runs when the web page does not consume a back press; set through setBackPressBlock and
     * cleared by destroy.
     */
    private var backPressBlock: (() -> Unit)? = null

    /**
     * Holds the registered back callback; it is created enabled, so while registered it takes back
     * presses before earlier-added handlers.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    init {
        AppMethodBeat.i(24499)
        inflate(context, R.layout.live_view_full_screen_web_container, this)
        AppMethodBeat.o(24499)
    }

    companion object

    fun destroy() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(), this,
                false, 3583, 3
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(24492)
        // Only IllegalStateException is caught; any other exception from the removal reaches the
        // caller.
        try {
            fragment?.let {
                // The fields are cleared only when both the fragment and the manager exist, so
                // calling destroy before initWeb leaves a stored block in place.
                fragmentManager?.let { fragmentManager ->
                    ActivityUtils.removeFragmentSilently(fragmentManager, it)
                    fragment = null
                    this.fragmentManager = null
                    backPressBlock = null
                    backPressedCallback = null
                }
            }
        } catch (e: IllegalStateException) {
            LogUtil.error("[FullScreenWebContainerView][destroyFullScreenWeb][${e.message}]")
        }
        AppMethodBeat.o(24492)
    }

    fun setFragmentManager(fragmentManager: FragmentManager) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(fragmentManager), this,
                false, 3583, 1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(24486)
        this.fragmentManager = fragmentManager
        AppMethodBeat.o(24486)
    }

    fun initWeb(url: String) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(url), this,
                false, 3583, 2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(24489)
        try {
            // A missing manager makes this call a no-op, with no fragment created and no back
            // callback registered.
            this.fragmentManager?.let { fm ->
                fragment = H5Fragment()
                fragment?.arguments = Bundle().apply {
                    putString("url", url)
                }

                val viewPage = CommonViewPage()
                viewPage.setTransparentBackground(true)
                fragment?.setViewPage(viewPage)
                fragment?.let {
                    // The callback is tied to the fragment's lifecycle, so the androidx dispatcher
                    // routes presses to it only while the fragment is started and drops it once
                    // the fragment is destroyed.
                    registerPressedCallback(it)
                    ActivityUtils.addFragment(fm, it, R.id.fullScreenWeb)
                }
            }
        } catch (e: IllegalStateException) {
            LogUtil.error("[FullScreenWebContainerView][initFullScreenWeb][${e.message}]")
        }
        AppMethodBeat.o(24489)
    }

    /**
     * Back presses go to the web page first; if it does not consume them, the back-press block runs.
     */
    private fun registerPressedCallback(lifecycleOwner: LifecycleOwner) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(lifecycleOwner), this,
                false, 3583, 4
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(24495)
        // If the context does not resolve to an activity, no callback is created and back presses
        // stay with the activity's other handlers.
        context?.toActivity()?.let { activity ->
            backPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any?>(), this,
                            false, 3582, 0
                        ).isSupported
                    ) {
                        return
                    }
                    AppMethodBeat.i(24481)
                    // A true result from the fragment's handleBackPressed ends handling here;
                    // otherwise the press goes to the block.
                    if (this@FullScreenWebContainerView.fragment?.handleBackPressed().booleanOrFalse()) {
                        AppMethodBeat.o(24481)
                        return
                    }
                    // With no block set, this enabled callback still consumes the press and
                    // nothing else happens.
                    backPressBlock?.invoke()
                    AppMethodBeat.o(24481)
                }

            }.also {
                activity.onBackPressedDispatcher.addCallback(lifecycleOwner, it)
            }
        }
        AppMethodBeat.o(24495)
    }

    fun setBackPressBlock(block: () -> Unit) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(block), this,
                false, 3583, 0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(24485)
        backPressBlock = block
        AppMethodBeat.o(24485)
    }
}
