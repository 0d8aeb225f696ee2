/*
 * Works out which app package the code runs in, caches it, and derives feature flags, the currency
 * label and the notification icon from it. It also holds small helpers for formatting counts and
 * elapsed time and for detaching views. Most checks call getPackageName, which fills
 * cachedPackageName. isZaixinPackage calls it while the object initializes, so getDrawableId,
 * which reads the cache directly, already finds a value.
 */
package com.ixrovio.baselive.utils

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.ixrovio.baselive.constant.LiveConfig
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.AppUtil
import java.text.DecimalFormat

object CommonUtils {
    val instance: CommonUtils = this
    @JvmName("obtainInstance")
    fun getInstance(): CommonUtils = this
    const val modeOne = 1
    const val modeTwo = 2
    const val modeThree = 2
    const val modeFour = 9
    const val itemCount = 2 * 4 + 2 * 4 + 9 * 4 + 32
    /**
     * This must stay declared above isZaixinPackage: properties initialize in order, and
     * getPackageName reads this field while isZaixinPackage is being initialized.
     */
    private var cachedPackageName = ""
    val isZaixinPackage = "com.zaixintech.mvp" == getPackageName()
    /**
     * Caches the first non-empty name; when AppUtil gives none, systemInfo picks a fixed package,
     * defaulting to LiveConfig.appPackageName.
     */
    fun getPackageName(): String {
        if (TextUtils.isEmpty(cachedPackageName)) {
            cachedPackageName = AppUtil.getPackageName()
        }

        // A blank result from AppUtil falls through to the systemInfo lookup, whose else branch
        // always yields a value.
        if (TextUtils.isEmpty(cachedPackageName)) {
            cachedPackageName = when (EnvironmentService.getInstance().systemInfo) {
                "10" -> "com.yitantech.gaigai"
                "20" -> "com.velvatra.yuer"
                "110" -> "com.zaixintech.mvp"
                else -> LiveConfig.appPackageName
            }
        }
        return cachedPackageName
    }

    /**
     * The config is read on every access, and a missing currencySwitch counts as false.
     */
    val currencyName: String
        get() = if (ConfigService.getInstance().getBoolean("currencySwitch", false)) "钻石" else "星钻"

    /**
     * 根据资源名称获取资源ID
     *
     * @param ctx          Context
     * @param resourcesName R.drawable.name 传入name
     * @return 资源ID
     */
    fun getDrawableId(ctx: Context?, resourcesName: String?): Int {
        // ctx must be non-null, or !! throws; getIdentifier returns 0 when the cached package has
        // no drawable of that name.
        val resources = ctx!!.resources
        return resources.getIdentifier(resourcesName, "drawable", cachedPackageName)
    }

    val notificationIconId: Int
        get() {
            val ctx = EnvironmentService.getInstance().context
            // Gaigai/MVP and Yuer packages use push_small; every other package uses ic_launcher.
            if (isGaigaiOrMvpApp()) {
                return getDrawableId(ctx, "push_small")
            }
            return if (isYuerApp()) {
                getDrawableId(ctx, "push_small")
            } else {
                getDrawableId(ctx, "ic_launcher")
            }
        }

    /**
     * 计算从进入时间起经过了多少个 3 分钟
     */
    fun getElapsedMinutes(enterTime: Long): Long {
        // Integer division floors each step: 7 min 30 s gives 450000 ms, then 7 minutes, then 2
        // intervals; a future enterTime gives zero or a negative count.
        val liveTime = (System.currentTimeMillis() - enterTime) / 1000 / 60 // 以分钟为单位
        return liveTime / 3
    }

    fun formatLiveCount(liveCount: Long?): String {
        return if (liveCount == null) {
            "0"
        } else {
            // Counts from 10000 up are shown in units of ten thousand with one decimal, so 12345
            // becomes 1.2345 and prints as 1.2W; smaller counts print as they are.
            if (liveCount >= 10000) DecimalFormat("#.0").format(liveCount / 10000.toDouble()) + "W" else liveCount.toString()
        }
    }

    fun isGaigaiOrMvpApp(): Boolean {
        return "com.yitantech.gaigai" == getPackageName() || "com.zaixintech.mvp" == getPackageName()
    }

    fun isUniverseApp(): Boolean {
        // The main app means LiveConfig.appPackageName or the helper package; isNotMainApp and
        // isVariantApp both return the negation.
        return LiveConfig.appPackageName == getPackageName() || "com.ixrovio.helper" == getPackageName()
    }

    /** 不是主 app 的包 */
    val isNotMainApp: Boolean
        get() = !isUniverseApp()

    /** 马甲包（不是主 app 的包） */
    val isVariantApp: Boolean
        get() = !isUniverseApp()

    /** 改改/MVP 包使用 lego 风格的缺省图 */
    val isAlternateApp: Boolean
        get() = isGaigaiOrMvpApp()

    val isLegoStyleApp: Boolean
        get() = isGaigaiOrMvpApp()

    /** lego 风格的包在加载失败时用无网络的缺省图 */
    fun useNoInternetErrorImage(): Boolean = isLegoStyleApp

    /** 社区包、动态分享包：当前没有包开启 */
    val isCommunityPackage = false
    val isTimelineSharePackage = false

    fun isHelperApp(): Boolean {
        return "com.ixrovio.helper" == getPackageName()
    }

    fun isYuerApp(): Boolean {
        return "com.velvatra.yuer" == getPackageName()
    }

    /** 纯语音 app（鱼耳）：不播视频直播 */
    fun isAudioOnlyApp(): Boolean = isYuerApp()

    /** 马甲包的账号资料不带直播等级：等级取直播接口拉到的主播信息（PreviewRepository） */
    fun isLevelFromRepository(): Boolean = isVariantApp

    /**
     * 当前是 LiveConfig.appPackageName 对应的 app，或设备上已安装该 app
     */
    fun isLivePackageAvailable(): Boolean {
        // The installed-package query runs only when the current package is not the main app.
        return isUniverseApp() || isPackageInstalled(EnvironmentService.getInstance().context, LiveConfig.appPackageName)
    }

    // 判断指定包名的 app 是否已经安装
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // is logged and turned into false.
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 视图可挂载：非空，且已从原父布局移除
     */
    fun isAttachable(view: View?): Boolean = removeFromParent(view)

    /**
     * isAttachable calls this too, so that check detaches the view as a side effect.
     */
    fun removeFromParent(child: View?): Boolean {
        if (child == null) {
            return false
        }
        if (child.parent == null) return true
        // Clearing the animation and ending a pending transition can complete a removal already
        // under way, so the parent is checked again afterwards.
        child.clearAnimation()
        (child.parent as ViewGroup?)?.endViewTransition(child)
        if (child.parent == null) return true
        // If the parent no longer lists the child (index -1), the view stays attached and the
        // method returns false.
        if (((child.parent as ViewGroup?)?.indexOfChild(child) ?: -1) >= 0
        ) {
            (child.parent as ViewGroup?)?.removeView(child)
            return true
        }
        return false
    }
}
