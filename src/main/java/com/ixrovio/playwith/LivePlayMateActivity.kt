/*
 * Hosts the fragment routed at "/main/frag_playmate" inside fl_main, passing hidePaddingTop as
 * true. If the route does not yield a Fragment, the activity finishes instead. onCreate injects
 * ARouter before calling super, then gives the back view its icon font and makes it close the
 * activity. Window focus changes are passed to AppMethodBeat.
 */
package com.ixrovio.playwith

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.lego.iconfont.IconFontUtils
import com.mivomex.common.util.ActivityUtils
import com.elralix.ui.base.BaseAppCompatActivity

@Route(path = "/bxlive/playmate")
class LivePlayMateActivity : BaseAppCompatActivity() {
    override fun getLayoutId(): Int {
        return R.layout.homepage_activity_play_mate
    }

    override fun initView() {
        super.initView()
        val fragment = ARouter.getInstance().build("/main/frag_playmate").withBoolean("hidePaddingTop", true).navigation()
        // navigation() returns an untyped result, so anything other than a Fragment ends the
        // activity before attachFragment runs.
        if (fragment !is Fragment) {
            finish()
            return
        }
        ActivityUtils.attachFragment(
                supportFragmentManager,
                fragment,
                R.id.fl_main
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        IconFontUtils.applyIconFont(findViewById(R.id.tvBack))
        findViewById<TextView>(R.id.tvBack).setOnClickListener {
            finish()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
