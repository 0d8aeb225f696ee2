// The chat room module's hooks into the app that hosts it: context, activities and app kind.
package com.elralix.chatroom

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.app.AppLifecycleManager

object ChatRoomModule {

    /**
     * The apps that can host the chat room; this build is hosted by XXQ.
     */
    enum class AppType {
        XXQ,
        BX,
        YUER
    }

    private var diamondAmount: Long = 0

    // True while the chat room shows as a floating window over another screen; this build has none.
    private var chatWindowShowing: Boolean = false

    @JvmStatic
    fun getAppType(): AppType = AppType.XXQ

    @JvmStatic
    fun getAppTypeEnum(): AppType = getAppType()

    /**
     * The chat room runs inside the host app rather than as an app of its own.
     */
    @JvmStatic
    fun isEmbedded(): Boolean = true

    @JvmStatic
    fun isChatWindowShowing(): Boolean = chatWindowShowing

    @JvmStatic
    fun isDebug(): Boolean = EnvironmentService.getInstance().isDebug

    @JvmStatic
    fun getContext(): Context = EnvironmentService.getInstance().context

    @JvmStatic
    fun getAppContext(): Context = getContext().applicationContext

    @JvmStatic
    fun getApplication(): Application = getAppContext() as Application

    @JvmStatic
    fun getTopActivity(): Activity? = AppLifecycleManager.getInstance().topActivity

    @JvmStatic
    fun getCurrentActivity(): Activity? = AppLifecycleManager.getInstance().currentActivity

    @JvmStatic
    fun getActivity(): Activity? = getCurrentActivity() ?: getTopActivity()

    /**
     * The H5 popup dialog of route /h5/popup/dialog, or null when the host registers none.
     */
    fun h5Provider(): Any? = ARouter.getInstance().build("/h5/popup/dialog").navigation()

    /**
     * Base of the H5 pages RouterManager opens with ?source=&bizId=&targetId= (the report page, config xxqReportUrl).
     */
    @JvmStatic
    fun getH5BaseUrl(): String = ConfigService.getInstance().getString("xxqReportUrl", "")

    @JvmStatic
    fun setDiamondAmount(amount: Long) {
        diamondAmount = amount
    }

    /**
     * Opens the host app's screen of the given simple class name, in the host's package.
     */
    @JvmStatic
    fun startActivity(activityName: String, bundle: Bundle?) {
        val context = getActivity() ?: getAppContext()
        val intent = Intent().setClassName(context.packageName, context.packageName + "." + activityName)
        bundle?.let { intent.putExtras(it) }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }
}
