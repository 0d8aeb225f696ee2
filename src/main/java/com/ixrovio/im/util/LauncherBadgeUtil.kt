/*
 * Sets the app's launcher icon badge. setBadgeCount is the static entry and delegates to
 * updateBadge. updateBadge clamps the count, skips repeats, finds the package's launcher activity,
 * confirms the class resolves through ClazzChecker, and then picks a manufacturer-specific writer:
 * a content provider call, a broadcast, or nothing. lastBadgeCount changes only after that step
 * finishes without throwing, so a failed attempt is tried again on the next call.
 */
package com.ixrovio.im.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil
import kotlin.math.max
import kotlin.math.min

/**
 * 桌面Badge数字显示
 */
object LauncherBadgeUtil {

    /**
     * Last badge value written, after clamping. -1 means nothing has been written yet, so the
     * first call is never skipped.
     */
    private var lastBadgeCount = -1

    /**
     * 更新Badge角标数
     */
    @JvmStatic
    fun setBadgeCount(badgeCount: Int) {
        // Dispatched with a null receiver because this is the @JvmStatic entry. A supported patch
        // result ends the call.
        val patchResult = PatchDispatcher.dispatch(arrayOf(badgeCount), null, true, 9989, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(24048)
        updateBadge(badgeCount)
        AppMethodBeat.o(24048)
    }

    /**
     * 更新Badge角标数
     */
    fun updateBadge(badgeCount: Int) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(badgeCount), this, false, 9989, 1)
        if (patchResult.isSupported) {
            return
        }
        // Each return path below closes this i call with a matching o using the same id.
        AppMethodBeat.i(24050)
        // 重复不设置
        if (lastBadgeCount == badgeCount) {
            AppMethodBeat.o(24050)
            return
        }
        // Clamps into 0..99: -3 becomes 0, 150 becomes 99, and 42 stays 42.
        val formatBadgeNum = min(max(badgeCount, 0), 99)
        // When EnvironmentService has no context, only an error is logged and lastBadgeCount stays
        // unchanged.
        EnvironmentService.getInstance().context?.let {
            val launcherName = getLauncherActivityName(it)
            val packageName = it.packageName
            // The launcher name is null when the package has no launch intent or when the lookup
            // threw.
            if (launcherName.isNullOrEmpty() || packageName.isNullOrEmpty()) {
                LogUtil.e("BadgeUtil", "ParamsError: packageName=$packageName,launcherName=$launcherName")
                AppMethodBeat.o(24050)
                return
            }
            // 类名反解析，检查类是否存在
            val resolveClassName = ClazzChecker.resolveClassName(launcherName)
            // An empty result means checkClassName threw ClassNotFoundException, so no badge is
            // written.
            if (resolveClassName.isEmpty()) {
                LogUtil.e("BadgeUtil", "class:[$resolveClassName] is not exist")
                AppMethodBeat.o(24050)
                return
            }
            // 不同的设备走不同的设置方法
            val manufacturer = Build.MANUFACTURER
            try {
                // Manufacturer matching ignores case. The second branch does nothing, and
                // unmatched manufacturers are only logged, yet both still reach the lastBadgeCount
                // update as if they had succeeded.
                when {
                    manufacturer.equals("Huawei", true) -> {
                        setHuaweiBadge(it, packageName, resolveClassName, formatBadgeNum)
                    }
                    manufacturer.equals("Xiaomi", true) ||
                    manufacturer.equals("blackshark", true) -> {
                        // 无特殊处理
                    }
                    manufacturer.equals("vivo", true) -> {
                        setVivoBadge(it, packageName, resolveClassName, formatBadgeNum)
                    }
                    manufacturer.equals("OPPO", true) -> {
                        setOppoBadge(it, formatBadgeNum)
                    }
                    else -> {
                        LogUtil.e("BadgeUtil", "不支持的机型: $manufacturer")
                    }
                }
            } catch (e: Throwable) {
                // Catches Throwable, so a missing provider or a failed broadcast does not
                // propagate. Returning here skips the lastBadgeCount update.
                LogUtil.e("BadgeUtil", "setMsgBadge Error: manufacturer=$manufacturer,badgeNum=$badgeCount,"
                        + "exception=${e.message}")
                AppMethodBeat.o(24050)
                return
            }
            lastBadgeCount = formatBadgeNum
        } ?: LogUtil.e("BadgeUtil", "context is null")
        // Shared exit for the success path and the null-context path.
        AppMethodBeat.o(24050)
    }

    /**
     * 获取桌面activity类名
     */
    private fun getLauncherActivityName(context: Context): String? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(context), this, false, 9989, 2)
        if (patchResult.isSupported) {
            return patchResult.result as String?
        }
        AppMethodBeat.i(24052)
        try {
            // Takes the component of the package's launch intent. The result is null when there is
            // no launch intent or the intent has no component.
            val launcherName = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.className
            AppMethodBeat.o(24052)
            return launcherName
        } catch (e: Exception) {
            LogUtil.e("BadgeUtil", "getLauncherActivityError: ${e.message}")
        }
        AppMethodBeat.o(24052)
        return null
    }

    /**
     * 设置 Badge Count：Huawei
     *
     * @param context  上下文
     */
    private fun setHuaweiBadge(context: Context, packageName: String, launcherName: String, badgeNum: Int) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(context, packageName, launcherName, badgeNum), this, false, 9989, 3)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(24054)
        // Any exception from the provider call propagates to the catch in updateBadge, which then
        // leaves lastBadgeCount unchanged.
        val bundle = Bundle()
        bundle.putString("package", packageName)
        bundle.putString("class", launcherName)
        bundle.putInt("badgenumber", badgeNum)
        context.contentResolver.call(
            Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
            "change_badge",
            null,
            bundle
        )
        AppMethodBeat.o(24054)
    }

    /**
     * 设置 Badge Count：vivo
     *
     * @param context   上下文
     */
    private fun setVivoBadge(context: Context, packageName: String, launcherName: String, badgeNum: Int) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(context, packageName, launcherName, badgeNum), this, false, 9989, 4)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(24055)
        // sendBroadcast does not report whether any receiver handled the intent, so returning
        // normally only means the intent was sent.
        val intent = Intent()
        intent.action = "launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM"
        intent.putExtra("packageName", packageName)
        intent.putExtra("className", launcherName)
        intent.putExtra("notificationNum", badgeNum)
        context.sendBroadcast(intent)
        AppMethodBeat.o(24055)
    }

    /**
     * 设置 Badge Count：OPPO
     *
     * @param context   上下文
     */
    private fun setOppoBadge(context: Context, badgeNum: Int) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(context, badgeNum), this, false, 9989, 5)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(24058)
        // Only the count is sent. This provider call takes no package or class name, so the caller
        // passes just the context.
        val bundle = Bundle()
        bundle.putInt("app_badge_count", badgeNum)
        context.contentResolver.call(
            Uri.parse("content://com.android.badge/badge"),
            "setAppBadgeCount",
            null,
            bundle
        )
        AppMethodBeat.o(24058)
    }

}
