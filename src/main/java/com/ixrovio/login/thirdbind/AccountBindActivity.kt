/*
 * Screen for binding third-party accounts. It hosts a ThirdPartyAccountFragment and, through
 * bindThirdParty, starts WeChat authorization for union type "1" or QQ for "2" via ThirdPolyImpl.
 * The WeChat code arrives as a WXLoginEvent on the EventBus, and the QQ access token arrives
 * through the listener set in initView. Each successful result is tracked as a click and then
 * passed to the fragment's requestAssociateInfo with the same type string. For example,
 * bindThirdParty("1") calls wxLogin(), and a later WXLoginEvent leads to requestAssociateInfo("1",
 * code).
 */
package com.ixrovio.login.thirdbind

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.R
import com.ixrovio.login.third.ThirdPolyImpl
import com.ixrovio.login.third.wechat.WXLoginEvent
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.mivomex.common.base.UniverseBaseActivity
import com.elralix.ui.util.ActivityUtils
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@PageId(name = "PageId-587577A6")
@Route(path = "/login/accountBind")
class AccountBindActivity : UniverseBaseActivity() {
    /**
     * Stays null until initView runs; every use is a safe call, so results arriving earlier are
     * dropped.
     */
    private var accountFragment: ThirdPartyAccountFragment? = null
    private var thirdPolyImpl = ThirdPolyImpl()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWXLoginEvent(wxLoginEvent: WXLoginEvent?) {
        // Events can still arrive while the screen is closing, so they are ignored rather than
        // passed to the fragment.
        if (ActivityUtils.isActivityDestroyedOrFinishing(this)) {
            return
        }
        if (wxLoginEvent != null && wxLoginEvent.code != null) {
            YppTracker.trackClickWithArgs("ElementId-8B7EGA8E",
                    "PageId-587577A6", "type", "wechat")
            // Type "1" matches the WeChat branch in bindThirdParty.
            accountFragment?.requestAssociateInfo("1", wxLoginEvent.code)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity_accout_bind
    }

    /**
     * Returning true opts this screen into event-bus delivery, which onWXLoginEvent depends on for
     * WeChat codes.
     */
    override fun usesEventBus(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        //标题栏部分
        val toolbar: XxqLuxToolbar? = findViewById(R.id.accountBindToolbar)
        toolbar?.addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener {
            onBackPressed()
        })?.setTitleBold(true)?.setTitleText("第三方帐号绑定")
        //内容区域
        accountFragment = ThirdPartyAccountFragment()
        // Creates a new fragment on each initView and replaces whatever is in the container.
        ActivityUtils.replaceFragmentInContainer(supportFragmentManager,
                accountFragment!!,
                R.id.container)

        // A result with success false is ignored, so no feedback is shown here.
        thirdPolyImpl.setOnQQLoginListener { success, accessToken ->
            if (success) {
                YppTracker.trackClickWithArgs("ElementId-8B7EGA8E",
                        "PageId-587577A6", "type", "qq")
                accountFragment?.requestAssociateInfo("2", accessToken)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passed on to ThirdPolyImpl, because the QQ flow is started from this activity through
        // qqLogin(this).
        thirdPolyImpl.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Cancels any pending third-party login before the base teardown runs.
        thirdPolyImpl.cancelLogin()
        super.onDestroy()
    }

    //授权登录
    fun bindThirdParty(unionType: String) {
        // Any other unionType value does nothing.
        if ("2" == unionType) {
            thirdPolyImpl.qqLogin(this)
        } else if ("1" == unionType) {
            thirdPolyImpl.wxLogin()
        }
    }

}
