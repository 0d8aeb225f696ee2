/*
 * Extends the shared permission plugin so that the Yuer app shows a floating tip while a
 * permission request is outstanding, and a forbidden dialog after a denial. Each request marks the
 * permission as pending in permissionStates and schedules a job through runSafeDelayJob. When the
 * job runs, it shows a tip only if the permission is still pending, so an answer that arrives
 * first suppresses the tip. Success or failure clears the flag and dismisses the tip. Completion
 * clears every flag and resets the tip factory.
 */
package com.velvatra.permission.yuer

import android.app.Activity
import com.velvatra.lux.utils.getResString
import com.velvatra.permission.R
import com.velvatra.permission.YppForbiddenUtil
import com.velvatra.permission.YppPermissionImpl
import com.velvatra.permission.bixin.BixinTextImpl
import com.velvatra.permission.common.AbstractPermissionPlugin
import com.velvatra.permission.common.CommonTextCallback
import com.velvatra.permission.common.IPermissionFloatTip
import java.lang.ref.WeakReference

class YuerPermissionPlugin : AbstractPermissionPlugin() {

    /**
     * Held weakly, so this plugin never keeps the tip reachable; only the most recently shown tip
     * is tracked.
     */
    private var floatTipRef: WeakReference<IPermissionFloatTip>? = null

    /**
     * True while a permission's request is unanswered; set to false by success or failure, and
     * emptied on completion.
     */
    private val permissionStates: HashMap<String, Boolean> = HashMap()

    override fun createDefaultTextCallback(noParam: Int): CommonTextCallback {
        // Falls back to the literal name when the resource lookup returns null.
        val appName = getResString(R.string.appname_yuer_permission_appname) ?: "鱼耳"
        return YuerTextImpl(appName)
    }

    override fun onRequestPermission2(activity: Activity, scene: String, permission: String) {
        super.onRequestPermission2(activity, scene, permission)
        permissionStates[permission] = true

        // 动态弹窗
        if (scene != "yrNormal" && scene != "yrSetting" && scene != "unknown" && scene != "h5") {
            // Only yrNormal, yrSetting, unknown and h5 get the floating tip; any other scene still
            // records the pending flag but schedules nothing.
            return
        }
        runSafeDelayJob(activity, scene, runnable = Runnable {
            // Rechecks the flag when the job runs; if the user already answered, it is false and
            // no tip appears.
            if (permissionStates[permission] == true) {
                // Removes any earlier tip first, so two tips never overlap.
                dismissFloatTip()
                floatTipRef = WeakReference(tipFactory.createTip(activity))
                floatTipRef?.get()?.show(activity) {
                    // The text is built when the tip is shown, and a BixinTextImpl callback gets
                    // the current scene before its model is made.
                    val callback = getTextCallback()
                    (callback as? BixinTextImpl)?.scene = scene
                    callback.getTextModel(permission)
                }
            }
        })
    }

    override fun onSuccessByUser2(activity: Activity, scene: String, permission: String) {
        super.onSuccessByUser2(activity, scene, permission)
        // Marking the permission as answered makes any delayed job that is still waiting skip the
        // tip.
        permissionStates[permission] = false
        dismissFloatTip()
    }

    override fun onFailedByUser2(activity: Activity, scene: String, permission: String, shouldShowRequestPermissionRationale: Boolean) {
        super.onFailedByUser2(activity, scene, permission, shouldShowRequestPermissionRationale)
        permissionStates[permission] = false
        dismissFloatTip()

        // 弹出权限被禁用窗口
        if ((scene == "yrNormal" || scene == "unknown" || scene == "h5") && shouldShowRequestPermissionRationale == false) {
            // Reached only for yrNormal, unknown or h5, not yrSetting, and only when no rationale
            // should be shown; the dialog also needs YppPermissionImpl.enabled.
            if (YppPermissionImpl.enabled) {
                YppForbiddenUtil.showForbidden(activity, permission)
            }
        }
    }

    override fun onComplete2(scene: String) {
        super.onComplete2(scene)
        // With all flags gone, a delayed job left over from this round finds no true entry and
        // shows nothing.
        permissionStates.clear()
        dismissFloatTip()
        resetTipFactory()
    }

    private fun dismissFloatTip() {
        floatTipRef?.get()?.dismissTip()
        // Cleared even if the tip was already collected, so the next show starts from nothing.
        floatTipRef = null
    }

}
