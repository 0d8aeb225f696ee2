/*
 * Adds MVP-specific behaviour to the permission request lifecycle that AbstractPermissionPlugin
 * drives, with each override calling super first. A request marks the permission as pending and,
 * for some scenes, schedules a check 200 ms later that covers the activity's decor view with a
 * CommonPermissionFloatView. A success, a user denial or completion clears the pending flag and
 * detaches that overlay. For some scenes, a denial with no rationale to show opens the forbidden
 * dialog instead. permissionStates and floatViewRef are the state these callbacks share.
 */
package com.velvatra.permission.mvp

import android.app.Activity
import com.velvatra.permission.YppForbiddenUtil
import com.velvatra.permission.YppPermissionImpl
import com.velvatra.permission.common.AbstractPermissionPlugin
import com.velvatra.permission.common.CommonPermissionFloatView
import com.velvatra.permission.common.CommonTextCallback
import java.lang.ref.WeakReference

/**
 * 跟MVP绑定的插件
 */
class MvpPermissionPlugin : AbstractPermissionPlugin() {

    /**
     * Keyed by permission string; true means requested with no result yet, false means answered,
     * and completion empties the map, so only true lets the delayed overlay appear.
     */
    private val permissionStates = HashMap<String, Boolean>()
    /**
     * Held weakly, so get() may return null once the view is collected.
     */
    private var floatViewRef: WeakReference<CommonPermissionFloatView>? = null

    /**
     * noParam is ignored; the text always comes from MvpTextImpl with the app name "MVP".
     */
    override fun createDefaultTextCallback(noParam: Int): CommonTextCallback {
        //默认的文字实现
        return MvpTextImpl("MVP")
    }

    override fun onRequestPermission2(activity: Activity, scene: String, permission: String) {
        super.onRequestPermission2(activity, scene, permission)

        permissionStates[permission] = true
        // Only these four scenes schedule the overlay; other scenes still record the pending flag.
        if (scene == "bxNormal"
            || scene == "bxSetting"
            || scene == "unknown"
            || scene == "h5"
        ) {
            // If the window or decor view is null, nothing is posted and no overlay can appear.
            activity.window?.decorView?.postDelayed(object : Runnable {
                override fun run() {
                    try {
                        if (permissionStates[permission] == true) { //200毫秒后权限还没得到结果，才弹出这个蒙层
                            //释放其他弹框
                            releaseCurrentFloatView()
                            val floatView = CommonPermissionFloatView.attach2Decor(activity)
                            floatView?.bindTexts(permission, getTextCallback())
                            floatViewRef = WeakReference(floatView)
                        }
                    } catch (e: Exception) {
                    }
                }

            }, 200)
        }
    }

    override fun onFailedByUser2(
        activity: Activity,
        scene: String,
        permission: String,
        shouldShowRequestPermissionRationale: Boolean
    ) {
        super.onFailedByUser2(activity, scene, permission, shouldShowRequestPermissionRationale)

        permissionStates[permission] = false
        releaseCurrentFloatView()

        // Unlike the request branch, "bxSetting" is not included here, so it never shows the
        // forbidden dialog.
        if (scene == "bxNormal"
            || scene == "unknown"
            || scene == "h5"
        ) { //这三个特殊处理
            if (!shouldShowRequestPermissionRationale && YppPermissionImpl.instance.enabled) { //简单判断，未弹出第一次权限拒绝弹框
                //弹框
                YppForbiddenUtil.showForbidden(activity, permission)
            }
        }
    }

    override fun onSuccessByUser2(activity: Activity, scene: String, permission: String) {
        super.onSuccessByUser2(activity, scene, permission)

        // Setting false also stops a still-queued delayed runnable from attaching an overlay.
        permissionStates[permission] = false
        releaseCurrentFloatView()
    }

    override fun onComplete2(scene: String) {
        super.onComplete2(scene)

        // Clearing drops flags left from this request round.
        permissionStates.clear()
        releaseCurrentFloatView()
    }

    fun releaseCurrentFloatView(){
        CommonPermissionFloatView.detachFromParent(floatViewRef?.get())
        floatViewRef = null
    }

}
