/*
 * After a login or registration, this code fetches A/B tests, asks the server for the user's youth
 * mode status and stores it, then navigates to the right first screen, and only then calls
 * AccountService.login with the Register or Login type. gotoMainIfNeed either opens the youth mode
 * screen or requests the open-app page and routes through ARouter, saving the chosen link as
 * "indexScheme" and setting the "hasShowLiveRoom" flag in SPCacheService. The order is fixed: the
 * youth status must be saved before gotoMainIfNeed reads it, and the login call waits on
 * navigation.
 */
package com.ixrovio.login.utils

import android.annotation.SuppressLint
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.lego.util.delayOnUiThread
import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.login.data.response.OpenAppPageVO
import com.ixrovio.login.data.response.YouthModelInfo
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.util.ActivityUtils
import com.velvatra.abtestservice.AbTestManager
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.storage.cache.SPCacheService

@SuppressLint("CheckResult")
internal object LoginSuccessUtil {

    /**
     * Starting at -1 makes the first call pass the 200 ms check, since the current time minus -1
     * is far above 200.
     */
    private var lastCallTime = -1L
    private fun gotoMainIfNeed(successCallback: () -> Unit) {
        val currentTime = System.currentTimeMillis()
        // A repeat call within 200 ms skips navigation but still runs the callback, so login still
        // happens without a second page opening; for calls at t=1000 and t=1150, 150 < 200 takes
        // this path.
        if (currentTime - lastCallTime < 200) {
            // 连续调用的情况，直接调用 successCallback 跳过
            successCallback.invoke()
            return
        }
        // Only calls that navigate update the timestamp, so the window is measured from the last
        // navigating call.
        lastCallTime = currentTime

        /*
        【青少年模式开启】
        1、登录成功直接进入青少年模式主界面
        【青少年模式关闭】
        2、登录成功后，调用openAppPage接口
        */
        // 1分支
        if (YouthContainer.isYouthModel()) {
            YouthContainer.navigationYouthModel()
            successCallback.invoke()
        }
        // 2分支
        else {
            LoginApi.getOpenAppPage().subscribeWith(object : XxqResultSubscriber<OpenAppPageVO>() {
                override fun onSuccesses(result: OpenAppPageVO?) {
                    super.onSuccesses(result)

                    // 是否已经登录的主界面，如果没有登录直接拉起主界面
                    if (!ActivityUtils.isMainActivityRunning()) {
                        // The live room path is used only when both finishScheme and scheme are
                        // non-empty.
                        if (!TextUtils.isEmpty(result?.finishScheme) && !TextUtils.isEmpty(result?.scheme)) {
                            // Only finishScheme goes through getStringSetting5 on this path;
                            // scheme is used as received.
                            result?.finishScheme =
                                ProjectConfigServiceImpl.getStringSetting5(result?.finishScheme)
                            // 是否已展示过直播间
                            val hasShowLiveRoom: Boolean = SPCacheService.getInstance()
                                .get("hasShowLiveRoom", false)

                            // 已展示过，跳转到对应的跳转链接
                            if (hasShowLiveRoom) {
                                ARouter.getInstance().build(result?.finishScheme).navigation()
                                // 保存首页跳转链接
                                SPCacheService.getInstance()
                                    .put("indexScheme", result?.finishScheme)
                            } else {
                                // On the first display, finishScheme is appended to scheme as a
                                // parameter; scheme "a?x=1" with finishScheme "b" becomes
                                // "a?x=1&newFinishScheme=b".
                                result?.scheme = result?.scheme + "&newFinishScheme=" + result?.finishScheme
                                ARouter.getInstance().build(result?.scheme).navigation()
                                // 保存首页跳转链接
                                SPCacheService.getInstance().put("indexScheme", result?.finishScheme)
                            }
                        } else {
                            // Without both links, only scheme is passed through getStringSetting5,
                            // and an empty result falls back to "/main/entry".
                            result?.scheme = ProjectConfigServiceImpl.getStringSetting5(result?.scheme)
                            // 跳转到主活动页面
                            if (result == null || TextUtils.isEmpty(result.scheme)) {
                                ARouter.getInstance().build("/main/entry").navigation()
                            } else {
                                ARouter.getInstance().build(result.scheme).withBoolean("fromLogin", true)
                                    .navigation()
                                // 保存首页跳转链接
                                SPCacheService.getInstance().put("indexScheme", result.scheme)
                            }
                        }
                    }

                    // 保存开启非第一次的值
                    SPCacheService.getInstance().put("hasShowLiveRoom", true)
                    // The flag is set after any successful response, even when the main activity
                    // was already running and nothing was opened; the callback then waits 1000 ms.
                    delayOnUiThread(millis = 1000) { successCallback.invoke() }
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)

                    // On error, the main entry opens unless the main activity is already running,
                    // and login still proceeds after the same delay.
                    if (!ActivityUtils.isMainActivityRunning()) {
                        ARouter.getInstance().build("/main/entry").navigation()
                    }
                    delayOnUiThread(millis = 1000) { successCallback.invoke() }
                }
            })
        }
    }

    /**
     * nextCallback runs on both success and error, so a failed status request never blocks login.
     */
    private fun getYouthMode(userInfo: UserInfo, nextCallback: () -> Unit) {
        LoginApi.getYouthModelInfo(userInfo.uid).subscribeWith(object :
            XxqResultSubscriber<YouthModelInfo>() {
            override fun onSuccesses(result: YouthModelInfo?) {
                super.onSuccesses(result)

                // 保存青少年模式的状态
                YouthContainer.saveYouthModelStatus(result?.youthModeStatus)

                // 跳转
                nextCallback.invoke()
            }

            override fun reportError(reason: String) {
                super.reportError(reason)

                // 出现一些异常的情况，跳转
                nextCallback.invoke()
            }
        })
    }

    fun handleAfterLoginSuccess(userInfo: UserInfo, isRegister: Boolean) {

        // The A/B test fetch is started here and not awaited before the login flow continues.
        AbTestManager.getInstance().fetchAbTests()

        getYouthMode(userInfo) {

            gotoMainIfNeed {
                if (isRegister) {
                    // The register flag is cleared before the account login is recorded as a
                    // registration.
                    GeneralPreference.getInstance().setRegisterFlag(false)
                    AccountService.getInstance().login(userInfo, LoginType.Register)
                } else {
                    AccountService.getInstance().login(userInfo, LoginType.Login)
                }
            }
        }
    }
}
