/*
 * Shows an explanatory floating view over the activity while a runtime permission request is
 * pending, and removes it once the request resolves. onRequestPermission2 marks the permission as
 * pending in permissionStates and, for some scenes, schedules a check 200 ms later that attaches
 * the view only if the permission is still pending. onSuccessByUser2, onFailedByUser2 and
 * onComplete2 clear that pending state and detach the view. floatViewRef holds at most one view.
 * Each method first passes its arguments to PatchDispatcher.dispatch and returns early when the
 * result reports isSupported.
 */
package com.velvatra.permission.xxqhelper

import android.app.Activity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.permission.YppForbiddenUtil
import com.velvatra.permission.YppPermissionImpl
import com.velvatra.permission.common.AbstractPermissionPlugin
import com.velvatra.permission.common.CommonPermissionFloatView
import com.velvatra.permission.common.CommonTextCallback
import java.lang.ref.WeakReference

class XxqHelperPermissionPlugin : AbstractPermissionPlugin() {

    /**
     * Maps a permission name to whether its request is pending. It is true from the request until
     * the user answers; a missing key counts as false in the delayed check.
     */
    private val permissionStates: HashMap<String, Boolean> = HashMap()
    /**
     * Held weakly so this plugin does not by itself keep the attached view alive.
     */
    private var floatViewRef: WeakReference<CommonPermissionFloatView?>? = null

    override fun createDefaultTextCallback(noParam: Int): CommonTextCallback {
        PatchDispatcher.dispatch(arrayOf(noParam),this ,false,17784,0).run { if(isSupported) return result as CommonTextCallback }

        // Used when the dispatch does not supply a text source; the app name given here is
        // substituted into every message.
        return XxqHelperTextImpl("示例应用")
    }

    override fun onRequestPermission2(activity: Activity, scene: String, permission: String) {
        PatchDispatcher.dispatch(arrayOf( activity,  scene,  permission),this ,false,17784,1).run { if(isSupported) return }

        super.onRequestPermission2(activity, scene, permission)
        // Set before scheduling so the delayed runnable can tell whether the request is still open
        // when it fires.
        this.permissionStates[permission] = true
        if (scene == "xxqNormal"
            || scene == "xxqHelperNormal"
            || scene == "unknown"
            || scene == "h5"
        ) {
            // If the activity has no window or decor view, nothing is posted and no view appears.
            val decor = activity.window?.decorView
            decor?.postDelayed(object : Runnable {
                override fun run() {
                    PatchDispatcher.dispatch(emptyArray(),this ,false,17783,0).run { if(isSupported) return }

                    try {
                        // If the user answers within the delay, the flag is false or already
                        // cleared by onComplete2, so nothing is shown. For example, an answer at
                        // 150 ms leaves false here at 200 ms.
                        if (!(permissionStates[permission] ?: false)) {
                            return // 已经取消
                        }
                        // Removes any view left from an earlier request so only one stays
                        // attached.
                        dismissFloatView()
                        val view = CommonPermissionFloatView.attach2Decor(activity)
                        // attach2Decor may return null, in which case no texts are bound and a
                        // reference to null is stored.
                        view?.bindTexts(permission, getTextCallback())
                        floatViewRef = WeakReference(view)
                    } catch (e: Exception) {
                    }
                }
            }, 200L) // 延迟后若请求仍未结束，再显示说明浮层
        }
    }

    override fun onSuccessByUser2(activity: Activity, scene: String, permission: String) {
        PatchDispatcher.dispatch(arrayOf( activity,  scene,  permission),this ,false,17784,2).run { if(isSupported) return }

        super.onSuccessByUser2(activity, scene, permission)
        // Clearing the flag also stops a delayed run that is still waiting from attaching a view.
        permissionStates[permission] = false
        dismissFloatView()
    }

    override fun onFailedByUser2(
        activity: Activity,
        scene: String,
        permission: String,
        shouldShowRequestPermissionRationale: Boolean
    ) {
        PatchDispatcher.dispatch(arrayOf( activity,  scene,  permission,  shouldShowRequestPermissionRationale),this ,false,17784,3).run { if(isSupported) return }

        super.onFailedByUser2(activity, scene, permission, shouldShowRequestPermissionRationale)
        permissionStates[permission] = false
        dismissFloatView()
        // The forbidden notice is shown only when four conditions hold: the request was denied,
        // the scene is one of these (this list also includes xxqSetting), the system would not
        // show a rationale, and YppPermissionImpl.enabled is set.
        if ((scene == "xxqNormal"
                    || scene == "xxqSetting"
                    || scene == "xxqHelperNormal"
                    || scene == "unknown"
                    || scene == "h5")
            && !shouldShowRequestPermissionRationale
            && YppPermissionImpl.enabled) {
            YppForbiddenUtil.showForbidden(activity, permission)
        }
    }

    override fun onComplete2(scene: String) {
        PatchDispatcher.dispatch(arrayOf( scene),this ,false,17784,4).run { if(isSupported) return }

        super.onComplete2(scene)
        // Drops every flag, so any delayed run still waiting finds no entry and exits.
        permissionStates.clear()
        dismissFloatView()
    }

    private fun dismissFloatView() {
        PatchDispatcher.dispatch(emptyArray(),this ,false,17784,5).run { if(isSupported) return }

        // The reference may be unset, or its view already collected, so view can be null here.
        val view = floatViewRef?.get()
        CommonPermissionFloatView.detachFromParent(view)
        // Reset so a later dismiss does not act on a view that was already detached.
        floatViewRef = null
    }

}
