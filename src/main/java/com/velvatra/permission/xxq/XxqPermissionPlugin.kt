/*
 * Extends the shared permission plugin to show a guide float view while a permission request is
 * pending, and to show the forbidden prompt after a permanent denial. Each request marks its
 * permission as pending in permissionStates, and 200 ms later the float view is attached only if
 * that permission is still pending. A success or failure from the user clears the flag and removes
 * the view, so an answer within the delay shows nothing. onComplete2 clears all state and sets
 * YppPermissionImpl.enabled back to true.
 */
package com.velvatra.permission.xxq

import android.app.Activity

import com.velvatra.permission.YppForbiddenUtil
import com.velvatra.permission.YppPermissionImpl
import com.velvatra.permission.common.AbstractPermissionPlugin
import com.velvatra.permission.common.CommonPermissionFloatView
import com.velvatra.permission.common.CommonTextCallback

import java.lang.ref.WeakReference

class XxqPermissionPlugin : AbstractPermissionPlugin() {
    /**
     * Pending flag per permission: true from the request until the user answers. The delayed task
     * reads it to decide whether the view is still wanted.
     */
    private val permissionStates: HashMap<String, Boolean> = HashMap()
    override fun createDefaultTextCallback(titleIconId: Int): CommonTextCallback {
        return XxqTextImpl("鱼耳直播")
    }

    override fun onRequestPermission2(activity: Activity, scene: String, permission: String) {
        super.onRequestPermission2(activity, scene, permission)
        permissionStates[permission] = true

        // The pending flag above is set for every scene, but the guide view goes on only for these
        // three scenes.
        if (scene != "xxqNormal" &&
                scene != "unknown" &&
                scene != "h5"
        ) {
            //目前只有来之业务层正常发起的，才会显示引导弹窗
            return
        }
        if (activity.window == null
            || activity.window.decorView == null
        ) {
            return
        }

        // The delay lets the system dialog appear first. If the user answers within 200 ms, the
        // flag is already false and nothing is attached.
        activity.window.decorView.postDelayed({
            try {
                // The flag is checked again when the task runs, because success, failure or
                // completion may have reset or cleared it meanwhile. A cleared map gives null,
                // which does not equal true.
                if (permissionStates[permission] == true) {
                    //显示窗口
                    dismissFloatView()
                    // attach2Decor may return null, and then the stored reference just holds null.
                    val floatView = CommonPermissionFloatView.attach2Decor(activity)
                    floatView?.bindTexts(permission, getTextCallback())
                    floatViewRef = WeakReference(floatView)
                }
            } catch (e: Exception) {
                //ignore
            }
        }, 200)
    }

    /// 业务相关的检测
    override fun onSuccessByUser2(activity: Activity, scene: String, permission: String) {
        super.onSuccessByUser2(activity, scene, permission)
        permissionStates[permission] = false
        dismissFloatView()
    }

    /// 检测失败
    override fun onFailedByUser2(
        activity: Activity,
        scene: String,
        permission: String,
        shouldShowRequestPermissionRationale: Boolean
    ) {
        super.onFailedByUser2(activity, scene, permission, shouldShowRequestPermissionRationale)
        permissionStates[permission] = false
        dismissFloatView()

        // Unlike the guide view, the forbidden prompt also covers xxqSetting.
        if (scene == "xxqNormal"
            || scene == "xxqSetting"
            || scene == "unknown"
            || scene == "h5"
        ) {
            if (!shouldShowRequestPermissionRationale) {
                //当权限被拒绝后系统将返回false, false从不拒绝到永久拒绝
                if (YppPermissionImpl.enabled) {
                    YppForbiddenUtil.showForbidden(activity, permission)
                }
            }
        }
    }

    override fun onComplete2(scene: String) {
        super.onComplete2(scene)
        permissionStates.clear()
        dismissFloatView()
        // Turns the forbidden prompt back on for the next flow; while it is false, onFailedByUser2
        // skips the prompt.
        YppPermissionImpl.enabled = true
    }

    /**
     * Safe to call with no view tracked: it passes null to detachFromParent and resets the
     * reference.
     */
    private fun dismissFloatView() {
        CommonPermissionFloatView.detachFromParent(floatViewRef?.get())
        floatViewRef = null
    }
    /**
     * Weak, so the plugin does not keep a detached view alive, and set to null after each
     * dismissal.
     */
    private var floatViewRef: WeakReference<CommonPermissionFloatView>? = null
}
