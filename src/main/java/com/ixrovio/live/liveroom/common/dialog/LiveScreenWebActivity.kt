/*
 * Hosts an H5 web page in a full activity that is reachable through the /live/screenWeb route.
 * onCreate prepares the intent's url extra before super.onCreate, then builds a
 * ScreenWebH5Delegate around a fresh page from H5Manager and initialises it. Back presses and
 * activity results are routed through that delegate. Matching enter and exit animations are set in
 * onCreate and finish. getActivityDelegate hands the delegate to the H5 container, or a fresh one
 * when onCreate has not yet run.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.mivomex.common.util.fix.MemLeakUtil
import com.mivomex.common.util.fix.VersionCompatUtil
import com.velvatra.android.h5container.H5ActivityDelegate
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.util.business.H5UrlUtils
import com.velvatra.android.h5container.widget.IH5Activity
import com.velvatra.avenger.base.PatchDispatcher

@Route(path = "/live/screenWeb")
open class LiveScreenWebActivity : AppCompatActivity(), IH5PageActivity, IH5Activity {

    /**
     * Null until onCreate assigns it. onActivityResult and onBackPressed reach it through safe
     * calls, so events that arrive before then are not forwarded.
     */
    var webDelegate: ScreenWebH5Delegate? = null

    // When set, back presses are forwarded to the page instead of closing it
    var swipeBackDisabled: Boolean = false

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Each override first offers its arguments to PatchDispatcher under this class's id and a
        // per-method index. When the result reports isSupported, the normal body is skipped, and
        // methods that return a value return the dispatcher's result instead.
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(overrideConfiguration), this, false, 4356, 2)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(53476)
        super.applyOverrideConfiguration(overrideConfiguration)
        AppMethodBeat.o(53476)
    }

    override fun finish() {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4356, 5)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(53483)
        super.finish()
        // Set after super.finish: the hold animation applies to the screen being returned to,
        // while this screen plays the exit animation. This reverses the pair set in onCreate.
        overridePendingTransition(R.anim.llux_activity_hold, R.anim.llux_exit_activity_anim)
        AppMethodBeat.o(53483)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(requestCode, resultCode, data), this, false, 4356, 3)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(53478)
        super.onActivityResult(requestCode, resultCode, data)
        webDelegate?.forwardActivityResult(requestCode, resultCode, data)
        AppMethodBeat.o(53478)
    }

    override fun onBackPressed() {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4356, 4)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(53481)
        // Checked before the delegate. While swipe back is disabled, the page gets a
        // touchDisableSwipeBack event with an empty payload and the activity stays open, even if
        // the delegate would have handled back.
        if (swipeBackDisabled) {
            webDelegate?.bridgeContext?.onEvent("touchDisableSwipeBack", "")
            // Each early return calls AppMethodBeat.o with the same number as the opening i call,
            // so the pair stays balanced on every path.
            AppMethodBeat.o(53481)
            return
        }
        // The delegate gets the next chance. Only when it returns false, or is null, does the
        // default behaviour close the activity.
        if (webDelegate?.handleBackPressed() == true) {
            AppMethodBeat.o(53481)
            return
        }
        super.onBackPressed()
        AppMethodBeat.o(53481)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 4356, 0)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(53472)
        VersionCompatUtil.fixActivityOrientation(this)
        ARouter.getInstance().inject(this)
        // Runs before super.onCreate, so the extras are prepared before any base-class or delegate
        // setup.
        val mergedExtras = H5UrlUtils.mergeIntentExtras(intent)
        if (mergedExtras != null) {
            intent.extras?.run {
                putAll(mergedExtras)
            }
        }
        val url = intent.extras?.getString("url")
        try {
            // Percent escapes in the url extra are decoded and written back; for example, "a%20b"
            // becomes "a b". Any throwable leaves the extra as it was.
            val safeUrl = Uri.decode(url)
            intent.putExtra("url", safeUrl)
        } catch (e: Throwable) {
        }
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.llux_enter_activity_anim, R.anim.llux_activity_hold)
        // The page gets case type 1 and is attached with setViewPage before init receives the
        // activity and saved state.
        webDelegate = ScreenWebH5Delegate()
        val newPage = H5Manager.createPage()
        newPage.setCaseType(1)
        webDelegate?.setViewPage(newPage)
        webDelegate?.init(this, savedInstanceState)
        AppMethodBeat.o(53472)
    }


    override fun onDestroy() {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4356, 6)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(53484)
        super.onDestroy()
        MemLeakUtil.clearActivityViews(this)
        AppMethodBeat.o(53484)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 4356, 10)
        if (patchRet.isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun setContentView(layoutResId: Int) {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(layoutResId), this, false, 4356, 1)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(53474)
        // A layout id of 0 returns early, so nothing is inflated and the current content view
        // stays in place.
        if (layoutResId == 0) {
            AppMethodBeat.o(53474)
            return
        }
        super.setContentView(layoutResId)
        AppMethodBeat.o(53474)
    }

    override fun getActivityDelegate(): H5ActivityDelegate {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4356, 7)
        if (patchRet.isSupported) {
            return patchRet.result as com.velvatra.android.h5container.H5ActivityDelegate
        }
        AppMethodBeat.i(53485)
        var result = webDelegate
        // Before onCreate the field is null, so a new delegate is returned without being stored;
        // each such early call gets a different instance.
        if (result == null) {
            result = ScreenWebH5Delegate()
        }
        AppMethodBeat.o(53485)
        return result
    }
}
