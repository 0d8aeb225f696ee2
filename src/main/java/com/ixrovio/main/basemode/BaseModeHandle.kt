/*
 * A chained helper that shows the dialogs for entering and leaving base mode and carries out the
 * mode switch and navigation. withActivity must be called first; every public method returns
 * without doing anything while no activity is set. Entering base mode switches the app mode and
 * then routes to "/base/mode". Exiting sets a startup flag and switches to normal mode. It then
 * triggers pre-login if no one is logged in, refreshes notification status and push registration,
 * and finally checks the signature before opening the login screen. Each navigation finishes the
 * bound activity only once the target has been reached.
 */
package com.ixrovio.main.basemode

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.application.UniverseAppMode
import com.ixrovio.application.UniverseInitUtil
import com.ixrovio.dialog.BaseModeDialog
import com.ixrovio.dialog.ExitBaseModeDialog
import com.ixrovio.login.tools.OneKeyLoginHelper
import com.ixrovio.userinfo.preference.GeneralPreference
import com.ixrovio.utils.DeviceInfoService
import com.velvatra.accountservice.AccountService
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.YppSignatureUtil

class BaseModeHandle {

    /**
     * Held from withActivity onward; it is nullable, and each public method runs its body only
     * through activity?.run.
     */
    private var activity: FragmentActivity? = null

    /**
     * Returns this for chaining, as in
     * BaseModeHandle().withActivity(this).showExitBaseModeDialog().
     */
    fun withActivity(activity: FragmentActivity): BaseModeHandle {
        AppMethodBeat.i(41709)
        this.activity = activity
        AppMethodBeat.o(41709)
        return this
    }

    /**
     * 显示进入基本模式弹窗
     */
    fun showBaseModeDialog() {
        AppMethodBeat.i(41711)
        activity?.run {
            val dialog = BaseModeDialog.newInstance()
            // In the enter dialog, agreeing leads to normal mode and disagreeing enters base mode.
            dialog.setAgreeAction {
                AppMethodBeat.i(41688)
                exitToNormalMode()
                AppMethodBeat.o(41688)
            }
            dialog.setDisagreeAction {
                AppMethodBeat.i(41690)
                // The mode is switched before navigating, so it is already BaseMode when the base
                // mode activity opens.
                UniverseInitUtil.switchMode(UniverseAppMode.BaseMode)
                jumpToBaseMode()
                AppMethodBeat.o(41690)
            }
            dialog.show(supportFragmentManager)
        }
        AppMethodBeat.o(41711)
    }

    /**
     * 进入基本模式
     */
    fun jumpToBaseMode() {
        AppMethodBeat.i(41716)
        activity?.run {
            ARouter.getInstance()
                    .build("/base/mode")
                    .navigation(this, object : NavCallback() {
                        override fun onArrival(postcard: Postcard) {
                            AppMethodBeat.i(41679)
                            // Finishing on arrival keeps the caller alive until the route has been
                            // reached; if navigation never arrives, the caller stays open.
                            finish()
                            AppMethodBeat.o(41679)
                        }
                    })
        }
        AppMethodBeat.o(41716)
    }

    /**
     * 显示退出基本模式弹窗
     */
    fun showExitBaseModeDialog() {
        AppMethodBeat.i(41713)
        activity?.run {
            val dialog = ExitBaseModeDialog.newInstance()
            // Declining to exit does not keep the current screen; it finishes every activity in
            // the lifecycle manager's list.
            dialog.setDisagreeCallback {
                AppMethodBeat.i(41697)
                finishAllActivities()
                AppMethodBeat.o(41697)
            }

            dialog.setAgreeCallback {
                AppMethodBeat.i(41704)
                exitToNormalMode()
                AppMethodBeat.o(41704)
            }
            dialog.show(supportFragmentManager)
        }
        AppMethodBeat.o(41713)
    }

    /**
     * 退出到正常模式
     */
    private fun exitToNormalMode() {
        AppMethodBeat.i(41718)
        GeneralPreference.getInstance().setStartupFlag(7441)
        //切换模式
        UniverseInitUtil.switchMode(UniverseAppMode.NormalMode)
        checkLoginState()

        DeviceInfoService.getInstance().uploadNotificationStatus()
        DeviceInfoService.getInstance().initPushRegistration()

        //重新拉起登录流程
        checkSignatureAndLaunchLogin()
        AppMethodBeat.o(41718)
    }

    /**
     * 关闭所有页面
     */
    private fun finishAllActivities() {
        AppMethodBeat.i(41725)
        val lifecycleManager = AppLifecycleManager.getInstance()
        val activities = lifecycleManager.getActivityList()
        activities.forEach {
            // Null entries in the list are skipped.
            it?.finish()
        }
        AppMethodBeat.o(41725)
    }

    /**
     * 检查签名并拉起登录流程
     */
    private fun checkSignatureAndLaunchLogin() {
        AppMethodBeat.i(41721)
        activity?.run {
            // Compared against a fixed fingerprint string; on a mismatch a warning is reported,
            // the caller is finished and the login route is never opened.
            if (!YppSignatureUtil.verifySignature(this, "05:B8:8E:1C:5A:28:CA:CF:7B:6D:51:98:19:22:E5:8E:A8:2A:EF:7A")) {
                Soraka.reportWarningWithExt(
                        "HOME",
                        "launch_sign",
                        "LaunchActivity 应用签名校验失败"
                )
                finish()
                // Called before the early return, so every AppMethodBeat.i here still has its
                // matching o call.
                AppMethodBeat.o(41721)
                return
            }
            // The login screen opens with a down-open and hold transition, and the caller is
            // finished once it arrives.
            ARouter.getInstance().build("/login/home")
                    .withTransition(R.anim.activity_down_open, R.anim.activity_hold)
                    .navigation(this, object : NavCallback() {
                        override fun onArrival(postcard: Postcard) {
                            AppMethodBeat.i(41682)
                            finish()
                            AppMethodBeat.o(41682)
                        }
                    })
        }
        AppMethodBeat.o(41721)
    }

    /**
     * 判断当前登录状态
     */
    private fun checkLoginState() {
        AppMethodBeat.i(41723)
        val accountService = AccountService.getInstance()
        val isLogin = accountService.isLoggedIn
        // Pre-login runs only when no account is logged in; users who are logged in skip it.
        if (!isLogin) {
            //如果未登录 登录
            OneKeyLoginHelper.preLogin(10, true)
        }
        AppMethodBeat.o(41723)
    }
}
