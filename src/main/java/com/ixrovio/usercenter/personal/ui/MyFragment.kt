/*
 * Shows a user center page whose content is drawn by a Doric panel from a JS bundle, and turns
 * navigation events posted on EventBus into ARouter jumps. initData3 registers with EventBus,
 * starts the async bundle load whose result configures the panel, then gets MineViewModel and
 * fetches data. Refresh events with action 100 and login callbacks fetch again through the same
 * viewModel. The host's pause, resume and destroy are forwarded to the panel. The EventBus and
 * AccountService listeners are removed in onDestroy.
 */
package com.ixrovio.usercenter.personal.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.personal.event.AccountRefreshEvent
import com.ixrovio.usercenter.personal.event.GoToPageEvent
import com.ixrovio.usercenter.personal.viewmodel.MineViewModel
import com.ixrovio.live.utils.ProviderServiceUtil
import com.ixrovio.userinfo.bean.AccountNobleManager
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.base.UniverseBaseFragmentV2
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.doric.common.YPPDoricLocalResource
import com.velvatra.tracker.annotation.PageId
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.doric.DoricPanel
import pub.doric.DoricSingleton
import pub.doric.async.AsyncResult

@PageId(name = "PageId-859B2GH2")
class MyFragment : UniverseBaseFragmentV2(), AccountListener {
    /**
     * Null until initViewModel3 runs with an attached activity; if it stays null, every fetchData
     * call is skipped.
     */
    var viewModel: MineViewModel? = null
    /**
     * These three values are resolved once, when the fragment is built: the URL feeds the loader,
     * and the name and alias are joined into the panel alias in onResult.
     */
    private val bundleUrl = ProjectConfigServiceImpl.getBundleUrl("bundle://Live_UserCenterPannel")
    private val bundleName = ProjectConfigServiceImpl.getBundleName("Live_UserCenterPannel")
    private val pageAlias = ProjectConfigServiceImpl.getPageAlias("UserCenterPannel")

    override fun getLayoutId(): Int = R.layout.uc_mine_main

    override fun initData3() {
        super.initData3()
        //注册事件
        EventBus.getDefault().register(this)
        // The load is async, so the panel is looked up through view at result time; if the view is
        // gone, config is skipped. Errors are ignored and leave the panel unconfigured.
        DoricSingleton.getInstance().getJSLoaderManager().loadJSBundle(bundleUrl).setCallback(object : AsyncResult.Callback<String> {
            override fun onResult(result: String) {
                val doricPannel = view?.findViewById<DoricPanel>(R.id.doricUserCenter)
                doricPannel?.config(result, YPPDoricLocalResource.getSpliceAlias(pageAlias, bundleName), null)
            }

            override fun onError(t: Throwable) {}
            override fun onFinish() {}
        })
        initViewModel3()
    }

    private fun initViewModel3() {
        activity?.let {
            // Scoping to the activity means other fragments of the same activity that ask for
            // MineViewModel get this same instance.
            viewModel = ViewModelProvider(it).get(MineViewModel::class.java)
        }
        viewModel?.fetchData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccountService.getInstance().addListener(this)
    }

    override fun onDestroy() {
        // Mirrors the addListener in onCreate, and the EventBus unregister mirrors the register in
        // initData3.
        AccountService.getInstance().removeListener(this)
        EventBus.getDefault().unregister(this)
        view?.findViewById<DoricPanel>(R.id.doricUserCenter)?.onActivityDestroy()
        super.onDestroy()
    }

    //账号信息刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshAccountInfo(accountEvent: AccountRefreshEvent?) {
        if (accountEvent == null)
            return
        // Only action 100 triggers a refetch; any other action is ignored.
        if (accountEvent.action == 100) {
            viewModel?.fetchData()
        }
    }


    //个人中心入口点击跳转
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGotoPage(event: GoToPageEvent?) {
        // A null event or an unknown pageName matches no branch and does nothing.
        when (event?.pageName) {
            "follow" -> ARouter.getInstance().build("/userCenter/personal/followUser")
                    .withString("uid", UserManager.getRefreshToken())
                    .navigation()
            "fans" -> ARouter.getInstance().build("/userCenter/personal/fans")
                    .withString("uid", UserManager.getRefreshToken())
                    .navigation()
            "noble" -> {
                val accountInfoByCache = ProviderServiceUtil.getAccountInfoService().getAccountInfo()
                // With no cached account info or no noble data, it returns without navigating.
                val noble = accountInfoByCache?.noble ?: return
                // Any nonzero status picks 8, for example status 2 gives 8, while status 0 gives
                // 9.
                val type: Int = if (noble.status != 0) {
                    8
                } else {
                    9
                }
                AccountNobleManager.jumpToNoble(type)
            }
            "setting" -> ARouter.getInstance().build("/userCenter/setting").navigation()
            "vistor" -> ARouter.getInstance().build("/userCenter/visitorList").navigation()
            "houseManager" -> ARouter.getInstance().build("/userCenter/roomAdminList").navigation()
            "createLive" -> {
                ARouter.getInstance().build("/stream/start")
                        .withInt("bizSource", 1)
                        .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                        .navigation()
            }
        }
    }

    override fun onLogin(sender: IAccountService?, type: LoginType?) {
        // The account listener lives from onCreate to onDestroy, so it can fire while the fragment
        // is not added; the fetch runs only when it is added.
        if (isAdded)
            viewModel?.fetchData()
    }

    override fun onLogout(sender: IAccountService?) {}

    override fun onUpdated(sender: IAccountService?) {}

    override fun onPause() {
        super.onPause()
        view?.findViewById<DoricPanel>(R.id.doricUserCenter)?.onActivityPause()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<DoricPanel>(R.id.doricUserCenter)?.onActivityResume()
    }
}
