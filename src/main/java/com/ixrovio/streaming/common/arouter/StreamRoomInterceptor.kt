/*
 * Guards ARouter navigation to the stream start path, while every other path passes straight
 * through. A start request is refused when it is a normal-type start and a live room is still
 * open, or when no account is logged in. A round-type start first finishes every other activity
 * except live rooms and the main page. A request that passes these checks moves to the UI thread,
 * where it goes through at once if the floating window is open and privacy is enabled; otherwise
 * the floating window is closed through FloatWindowManager before the route continues or is
 * interrupted.
 */
package com.ixrovio.streaming.common.arouter

import android.content.Context

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.live.liveroom.LiveRoomActivity
import com.ixrovio.streaming.module.float_.StmFloatWindowHelper
import com.ixrovio.streaming.room.SonaSingleton
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.FloatWindowManager
import com.velvatra.accountservice.AccountService
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil

@Interceptor(priority = 3)
class StreamRoomInterceptor : IInterceptor {

    override fun init(context: Context) {
        AppMethodBeat.i(50494)
        AppMethodBeat.o(50494)
    }

    /**
     * If the floating window is open and privacy is enabled, the route continues at once.
     * Otherwise FloatWindowManager is asked to close the "live" window; the route continues on its
     * first callback and is interrupted on its second.
     */
    fun navigate(postcard: Postcard, callback: InterceptorCallback) {
        AppMethodBeat.i(50489)
        if (StmFloatWindowHelper.instance.isWindowOpen && SonaSingleton.isPrivacyEnabled()) {
            callback.onContinue(postcard)
            AppMethodBeat.o(50489)
            return
        }
        FloatWindowManager.closeFloatWindowIfExist("live", {
            AppMethodBeat.i(50460)
            callback.onContinue(postcard)
            AppMethodBeat.o(50460)
            Unit
        }, {
            AppMethodBeat.i(50466)
            callback.onInterrupt(Throwable("关闭小窗失败"))
            AppMethodBeat.o(50466)
            Unit
        })
        AppMethodBeat.o(50489)
    }

    fun hasLiveRoomActivity(): Boolean {
        AppMethodBeat.i(50491)
        // Activities are matched by simple class name, and only the first match is checked for
        // isFinishing. The result is false when there is no match or when that first match is
        // finishing.
        val temp = AppLifecycleManager.getInstance().allActivities.firstOrNull {
            it.javaClass.simpleName == "LiveRoomActivity"
        }

        val result = temp != null && !temp.isFinishing
        AppMethodBeat.o(50491)
        return result
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        AppMethodBeat.i(50487)
        if ("/stream/start" == postcard.path) {
//                validate push
            val roomType = postcard.extras.getString("roomType", RoomType.NORMAL.type)
            if (hasLiveRoomActivity() && roomType == RoomType.NORMAL.type) {
                ToastUtil.showToast("退出直播间后才可以开播")
                callback.onInterrupt(Throwable("退出直播间后才可以开播"))
                LogUtil.i("[LiveRoom][Push] need exit liveroom first")
                AppMethodBeat.o(50487)
                return
            }
            if (!AccountService.getInstance().isLoggedIn()) {
                callback.onInterrupt(Throwable("未登陆"))
                AccountService.getInstance().clearSession()
                LogUtil.i("[LiveRoom][Push] need login first")
                AppMethodBeat.o(50487)
                return
            }

            // Round rooms close every page except live rooms and the main page
            if (roomType == RoomType.ROUND.type) {
                AppLifecycleManager.getInstance().allActivities.forEach {
                    if (it !is LiveRoomActivity && it.javaClass.simpleName != "MainActivity") {
                        it.finish()
                    }
                }
            }
            // process returns before navigate runs, so the callback is called later, on the UI
            // thread.
            runOnUiThread {
                navigate(postcard, callback)
            }
        } else {
            callback.onContinue(postcard)
        }
        AppMethodBeat.o(50487)
    }
}
