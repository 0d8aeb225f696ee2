/*
 * Hosts the live-room management screen: a toolbar with a back item and a blacklist item, plus
 * LiveManagerFragment placed in the layoutPanel container. The Route annotation makes the screen
 * reachable at /anchorcenter/livemanager through ARouter. The blacklist item opens a web page by
 * routing to /webpage/entry with a URL built by UrlChangeUtils.
 */
package com.ixrovio.anchorcenter.livemanager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.anchorcenter.R
import com.ixrovio.anchorcenter.utils.UrlChangeUtils
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.mivomex.common.base.UniverseBaseActivity
import com.elralix.ui.util.ActivityUtils
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.annotation.PageId

@PageId(name = "232f9c9d-d499-4064-b824-17b5fdee3e9e")
@Route(path = "/anchorcenter/livemanager")
class LiveMangerActivity : UniverseBaseActivity() {
    override fun getLayoutId(): Int = R.layout.anchorcenter_activity_live_manager

    public override fun initView() {
        AppMethodBeat.i(85939);
        // The toolbar lookups use safe calls, so if liveManagerToolbar is missing the toolbar
        // setup is skipped, but the fragment is still installed.
        findViewById<XxqLuxToolbar>(R.id.liveManagerToolbar)?.addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener {
            AppMethodBeat.i(85907);
            onBackPressed()
            AppMethodBeat.o(85907);
        })?.addRightItem(ToolbarItem(0, "黑名单").setOnClickListener {
            AppMethodBeat.i(85927);
            val url = UrlChangeUtils.buildBlacklistUrl(true, false)
            ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation();
            AppMethodBeat.o(85927);
        });
        findViewById<XxqLuxToolbar>(R.id.liveManagerToolbar)?.setTitleBold(true)?.setTitleText("直播间管理");
        // Replacing instead of adding leaves one fragment in layoutPanel even if initView runs
        // again.
        ActivityUtils.replaceFragmentInContainer(supportFragmentManager, LiveManagerFragment.newInstance(), R.id.layoutPanel);
        AppMethodBeat.o(85939);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }
}
