/*
 * Shows a floating permission tip while a request is pending and a forbidden dialog after certain
 * denials, with the app name "比心". onRequestPermission2 marks the permission pending and, for
 * listed scenes, schedules a delayed job that shows a tip only if it is still pending.
 * onSuccessByUser2 and onFailedByUser2 clear that flag and dismiss the tip, and onComplete2 clears
 * all flags, dismisses the tip and restores the default tip factory. Tip text comes from the
 * per-scene callbacks: "xxqNormal" gets XxqTextImpl and every other scene gets BixinTextImpl.
 */
package com.velvatra.permission.bixin

import android.app.Activity
import com.velvatra.permission.YppForbiddenUtil
import com.velvatra.permission.YppPermissionImpl
import com.velvatra.permission.common.AbstractPermissionPlugin
import com.velvatra.permission.common.CommonForbiddenUtil
import com.velvatra.permission.common.CommonTextCallback
import com.velvatra.permission.common.IPermissionFloatTip
import com.velvatra.permission.xxq.XxqTextImpl
import java.lang.ref.WeakReference

class BixinPermissionPlugin : AbstractPermissionPlugin() {

    private var floatTipRef: WeakReference<IPermissionFloatTip>? = null
    /**
     * True only between a request and the user's answer; onComplete2 empties it, so a missing key
     * also suppresses the delayed tip.
     */
    private val permissionStates = hashMapOf<String, Boolean>()

    /**
     * 创建默认配置
     */
    override fun createDefaultTextCallback(noParam: Int):CommonTextCallback= BixinTextImpl(appName = "比心")

    /**
     * 创建场景配置
     */
    override fun createTextCallback(noParam: Int, scene:String) :CommonTextCallback{
        if (scene == "xxqNormal") {
            return XxqTextImpl(appName = "比心")
        }
        return BixinTextImpl(appName = "比心")
    }

    override fun onComplete2(scene: String) {
        super.onComplete2(scene)
        permissionStates.clear()
        dismissFloatTip()
        resetTipFactory()
    }

    override fun onSuccessByUser2(activity: Activity, scene: String, permission: String) {
        super.onSuccessByUser2(activity, scene, permission)
        permissionStates[permission] = false
        dismissFloatTip()
    }

    override fun onFailedByUser2(activity: Activity, scene: String, permission:String, shouldShowRequestPermissionRationale:Boolean) {
        super.onFailedByUser2(activity, scene, permission, shouldShowRequestPermissionRationale)
        permissionStates[permission] = false
        dismissFloatTip()
        // The dialog needs a listed scene and no rationale. A denial in "bxSetting" or
        // "bx_scene_ent_same_city" shows a tip on request but never this dialog.
        if ((scene == "bxNormal" || scene == "unknown" || scene == "h5"
                || scene == "bx_scene_same_city"||scene == "xxqNormal") && !shouldShowRequestPermissionRationale && YppPermissionImpl.enabled) {
            if (scene == "xxqNormal"){
              val textCallback = getSceneTextCallback(scene)
                CommonForbiddenUtil.showForbiddenDialog(activity, permission, textCallback)
            }else{
                YppForbiddenUtil.showForbidden(activity, permission)
            }
        }
    }

    override fun onRequestPermission2(activity: Activity, scene: String, permission:String) {
        super.onRequestPermission2(activity, scene, permission)
        permissionStates[permission] = true
        if (scene == "bxNormal" ||scene == "bxSetting" || scene == "unknown" || scene == "h5"
                || scene == "bx_scene_same_city"||scene == "xxqNormal" || scene == "bx_scene_ent_same_city") {
            // With the default 200 ms delay, an answer arriving sooner sets the flag to false, so
            // this job returns without showing a tip.
            runSafeDelayJob(activity,scene) runnable@{
                if (permissionStates[permission] != true) {
                    return@runnable
                }
                dismissFloatTip()
                floatTipRef = WeakReference(tipFactory.createTip(activity))
                floatTipRef?.get()?.show(activity) {
                    val textCallback = getSceneTextCallback(scene)
                    // The instance is cached per scene, so setting its scene here affects later
                    // calls for the same scene.
                    if (textCallback is BixinTextImpl) {
                        textCallback.scene = scene
                    }
                    return@show textCallback.getTextModel(permission)
                }
            }
        }
    }

    private fun dismissFloatTip() {
        floatTipRef?.get()?.dismissTip()
        floatTipRef = null
    }

    companion object
}
