/*
 * Turns an incoming intent into navigation, and the app mode read in onCreate picks the path: init
 * mode waits on the user agreement dialog, base mode jumps to its own page, and normal mode goes
 * straight to the login check. checkLoginAndRoute either saves the intent and finishes, or sets
 * the routing mark and calls executeRouter, whose resolved-URI callback reports, tracks and
 * routes. The routing mark in ProcessInit is cleared both 500 ms after routing and in onDestroy.
 * Every method returns at once when PatchDispatcher reports isSupported, and otherwise wraps its
 * body in AppMethodBeat.i and o.
 */
package com.ixrovio

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.application.UniverseAppMode
import com.ixrovio.application.UniverseInitUtil
import com.ixrovio.dialog.UserAgreementFirstDialog
import com.ixrovio.main.basemode.BaseModeHandle
import com.ixrovio.process.ProcessInit
import com.ixrovio.router.RouterActionUtil
import com.ixrovio.userinfo.provider.LoginManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

/**
 * @description 路由中转Activity
 */
class RouterActivity : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 102, 0).isSupported) {
            return
        }
        AppMethodBeat.i(34879)

        super.onCreate(savedInstanceState)

        when (UniverseInitUtil.getAppMode()) {

            // 初始化模式 - 显示用户协议弹窗
            UniverseAppMode.InitMode -> {
                // Routing is deferred until the dialog calls back: the first callback runs the
                // login check and routing, and the second opens the base-mode dialog instead.
                UserAgreementFirstDialog.showUserAgreementFirstDialog(this, {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 100, 0).isSupported) {
                        return@showUserAgreementFirstDialog
                    }
                    AppMethodBeat.i(34871)
                    checkLoginAndRoute()
                    AppMethodBeat.o(34871)
                }, {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 101, 0).isSupported) {
                        return@showUserAgreementFirstDialog
                    }
                    AppMethodBeat.i(34876)
                    BaseModeHandle().withActivity(this).showBaseModeDialog()
                    AppMethodBeat.o(34876)
                })
            }

            // 基础模式 - 跳转到专属页面
            UniverseAppMode.BaseMode -> {
                // Base mode never reaches checkLoginAndRoute, so the intent's URI is neither saved
                // nor routed and the routing mark is never set.
                BaseModeHandle().withActivity(this).jumpToBaseMode()
            }

            // 正常模式 - 保持原有流程
            UniverseAppMode.NormalMode -> {
                checkLoginAndRoute()
            }
        }
        AppMethodBeat.o(34879)
    }

    /**
     * 检查登录状态并路由
     */
    fun checkLoginAndRoute() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 102, 1).isSupported) {
            return
        }
        AppMethodBeat.i(34880)

        // When the user is not logged in, the intent is saved for handling after login and the
        // activity finishes without setting the routing mark.
        if (!LoginManager.checkLogin(null)) {
            // 未登录，保存待跳转 Uri，等待登录后处理
            RouterActionUtil.savePendingUri(intent)
            LogUtil.log("RouterActivity", "未登录，已保存待跳转 Uri，等待登录")
            finish()
            // The early return must close the trace bracket itself, because the closing call at
            // the end of the method is skipped on this path.
            AppMethodBeat.o(34880)
            return
        }

        // 标记路由开始
        ProcessInit.markRoutingStart()

        // The routing mark is set before resolving so it stays up until the delayed callback or
        // onDestroy clears it, whichever runs first.
        executeRouter()
        AppMethodBeat.o(34880)
    }

    /**
     * 解析路由跳转信息，跳转页面
     */
    fun executeRouter() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 102, 2).isSupported) {
            return
        }
        AppMethodBeat.i(34881)

        // The body runs only when resolveIntentUri invokes the callback with the resolved URI, so
        // the closing trace call at the end of executeRouter does not wait for it.
        RouterActionUtil.resolveIntentUri(this, intent) { compatUri ->
            if (PatchDispatcher.dispatch(arrayOf<Any?>(compatUri),
                    this,
                    false,
                    99, 0).isSupported) {
                return@resolveIntentUri
            }
            AppMethodBeat.i(34867)

            RouterActionUtil.reportMessageClick(intent, compatUri)

            val uriString = compatUri.toString()
            RouterActionUtil.trackUtmParams(uriString)

            RouterActionUtil.routeUri(this, compatUri)

            // A main-looper Handler runs the clearing on the main thread 500 ms after routeUri. If
            // the activity is destroyed first, onDestroy has already cleared the mark and this
            // clears it again.
            Handler(Looper.getMainLooper()).postDelayed({
                if (PatchDispatcher.dispatch(arrayOf<Any?>(),
                        this,
                        false,
                        98, 0).isSupported) {
                    return@postDelayed
                }
                AppMethodBeat.i(34864)

                ProcessInit.markRoutingEnd()
                LogUtil.log("RouterActivity", "路由跳转完成，已清除路由处理标记")
                AppMethodBeat.o(34864)
            }, 500L)
            AppMethodBeat.o(34867)
        }
        AppMethodBeat.o(34881)
    }
    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 102, 3).isSupported) {
            return
        }
        AppMethodBeat.i(34882)

        // This runs on every destroy, including the not-logged-in and base-mode paths where the
        // mark was never set.
        super.onDestroy()
        // 路由中转完成，清除标记
        ProcessInit.markRoutingEnd()
        AppMethodBeat.o(34882)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 102, 6)
                .isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        // The focus change is also forwarded to the tracer, after the superclass has handled it.
        AppMethodBeat.at(this, hasFocus)
    }


    companion object
}
