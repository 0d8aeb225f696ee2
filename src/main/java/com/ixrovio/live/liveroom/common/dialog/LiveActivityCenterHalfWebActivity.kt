/*
 * Hosts LiveActivityCenterHalfWebFragment in a container whose height follows a fixed ratio of the
 * shorter screen side, over a transparent full-screen window. onCreate injects source and tabId
 * before setupFragment runs, because tabId is handed to the fragment and source goes to the
 * tracker. Taps on the root container either hide the keyboard or close the activity. Every finish
 * plays the exit animation, and activity results are forwarded to the fragment once it exists.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.mivomex.common.util.fix.MemLeakUtil
import com.mivomex.common.util.fix.VersionCompatUtil
import com.elralix.ui.base.BaseAppCompatActivity
import com.elralix.ui.util.ActivityUtils
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.lux.utils.LuxViews
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

import kotlin.jvm.JvmField

@Route(path = "/live/multiHalfWeb")
@PageId(name = "PageId-F54E3D49")
class LiveActivityCenterHalfWebActivity : BaseAppCompatActivity() {

    companion object

    private lateinit var contentFragment: Fragment
    private var closing = false

    @JvmField
    @Autowired(name = "source")
    var source: String? = null

    @JvmField
    @Autowired(name = "tabId")
    var tabId: String? = null

    /**
     * The container height is set before the fragment is added. The safe calls skip resizing when
     * fragContainer is not found, and a null tabId is put into the arguments as it is.
     */
    private fun setupFragment() {
        val layoutParams = findViewById<FrameLayout>(R.id.fragContainer)?.layoutParams
        layoutParams?.height = computeContainerHeight()
        findViewById<FrameLayout>(R.id.fragContainer)?.requestLayout()

        contentFragment =
            LiveActivityCenterHalfWebFragment()
        contentFragment.arguments = Bundle().apply { putString("tabId", tabId) }
        ActivityUtils.addFragment(supportFragmentManager, contentFragment, R.id.fragContainer)
    }

    // Keeps the 375:609 design ratio against the shorter screen side
    private fun computeContainerHeight(): Int {
        val metrics = resources.displayMetrics
        val minMetric = metrics.widthPixels.coerceAtMost(metrics.heightPixels)
        // The integer division runs before 0.5f is added. For a shorter side of 1080 px: 1080 *
        // 609 = 657720, divided by 375 gives 1753, adding 0.5f gives 1753.5, and toInt returns
        // 1753.
        return (minMetric * 609 / 375 + 0.5f).toInt()
    }

    private fun setupRootClickListener() {
        // A tap while the soft keyboard is showing only hides the keyboard. A tap with no keyboard
        // showing closes the activity through exit.
        findViewById<ConstraintLayout>(R.id.rootContainer)?.setOnClickListener {
            if (LuxViews.isKeyboardShowing(this)) {
                KeyboardUtil.hideKeyboard(findViewById<FrameLayout>(R.id.fragContainer))
            } else {
                exit()
            }
        }
    }

    private fun exit() {
        closing = true
        finish()
    }

    private fun applyEnterAnimation() {
        overridePendingTransition(
            R.anim.llux_enter_activity_anim,
            R.anim.llux_activity_hold
        )
    }


    override fun getLayoutId(): Int {
        return R.layout.live_activity_activity_center
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        VersionCompatUtil.fixActivityOrientation(this)
        // Injection and the enter animation come before super.onCreate, so source and tabId are
        // already set when setupFragment and the tracker read them later in this method.
        ARouter.getInstance().inject(this)
        applyEnterAnimation()
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        setupFragment()
        setupRootClickListener()
        // pageSource is "0" when the repository reports a cover title set and "1" otherwise.
        // resource carries the routed source, which may be null.
        YppTracker.setActivityParamsMap(
            this,
            mapOf(
                "pageSource" to if (LiveRepository.getInstance()
                        .isCoverTitleSet()
                ) "0" else "1", "resource" to source
            )
        )
    }

    override fun finish() {
        super.finish()
        // Because this runs after super.finish, both exit() and any other finish call play the
        // hold and exit animation pair.
        overridePendingTransition(R.anim.llux_activity_hold, R.anim.llux_exit_activity_anim)
    }

    override fun onBackPressed() {
        closing = true
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // While the fragment exists, the result goes only to the fragment and the activity's own
        // super handler is skipped.
        if (::contentFragment.isInitialized) contentFragment.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        else super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        MemLeakUtil.clearActivityViews(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
