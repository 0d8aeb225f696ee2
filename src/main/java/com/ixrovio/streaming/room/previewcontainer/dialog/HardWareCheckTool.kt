/*
 * Checks the runtime permissions and system settings that each broadcast type needs, and builds
 * the permission list shown to the user. hasPermissionsForType and buildPermissionInfo share the
 * type numbers 1 to 3 and ask for the same permission sets, though in different orders. Each
 * item's isAuth comes from the same single-permission checks. Every method first lets the patch
 * dispatcher answer and returns its result if supported. A null activity makes the microphone and
 * camera checks false, while the notification and float-window checks need no activity.
 */
package com.ixrovio.streaming.room.previewcontainer.dialog

import android.Manifest
import android.app.Activity

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.room.previewcontainer.room.StmSystemPermissionInfo
import com.ixrovio.streaming.room.previewcontainer.room.StmSystemPermissionItem
import com.ixrovio.streaming.screen.common.utils.NotificationAccess
import com.ixrovio.streaming.screen.view.ScreenFloatWindowHelper
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.permission.YppPermission

object HardWareCheckTool {

    /**
     * These strings are stored in each item's permission field and matched by
     * buildPermissionItem's when, so renaming one changes what callers receive.
     */
    const val APP_PERMISSION_MICROPHONE = "microphone"
    const val APP_PERMISSION_CAMERA = "camera"
    const val APP_PERMISSION_NOTICE = "notification"
    const val APP_PERMISSION_FLOATING_WINDOW = "floating_window"

    /**
     * The object itself, for callers that use the instance form.
     */
    val instance: HardWareCheckTool = this

    init {
        AppMethodBeat.i(95604)
        AppMethodBeat.o(95604)
    }

    /**
     * Type 0 needs nothing and is always true. Type 1 needs microphone, notification and float
     * window; type 2 needs camera, microphone and float window; type 3 needs microphone and float
     * window. Any other type is false. The && chains short-circuit, so for type 1 a missing
     * microphone permission skips the notification and overlay lookups.
     */
    fun hasPermissionsForType(type: Int, activity: Activity?): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(type, activity),
            this,
            false,
            2534,
            1
        )
        // A patched answer returns before AppMethodBeat.i, so the trace pair is skipped on that
        // path.
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }

        AppMethodBeat.i(95593)
        val result = when (type) {
            0 -> {
                true
            }
            1 -> {
                hasMicrophonePermission(activity) && hasNotificationPermission() && isFloatWindowAllowed()
            }
            2 -> {
                hasCameraPermission(activity) && hasMicrophonePermission(activity) && isFloatWindowAllowed()
            }
            3 -> {
                hasMicrophonePermission(activity) && isFloatWindowAllowed()
            }
            else -> false
        }
        AppMethodBeat.o(95593)
        return result
    }


    fun hasMicrophonePermission(activity: Activity?): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 2534, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }

        AppMethodBeat.i(95595)
        // A null activity gives false without calling YppPermission, so callers without an
        // activity see the permission as missing.
        val result = activity?.let { YppPermission.checkPermission(it, Manifest.permission.RECORD_AUDIO) }
            ?: false
        AppMethodBeat.o(95595)
        return result
    }

    fun hasCameraPermission(activity: Activity?): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 2534, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }

        AppMethodBeat.i(95596)
        // Same null handling as the microphone check, here for CAMERA.
        val result = activity?.let { YppPermission.checkPermission(it, Manifest.permission.CAMERA) }
            ?: false
        AppMethodBeat.o(95596)
        return result
    }

    fun hasNotificationPermission(): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2534, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }

        AppMethodBeat.i(95594)
        // This does not depend on any activity.
        val result = NotificationAccess.areNotificationsEnabled()
        AppMethodBeat.o(95594)
        return result
    }

    fun isFloatWindowAllowed(): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2534, 5)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }

        AppMethodBeat.i(95598)
        // Negates the helper's lacks-overlay result, so true means the overlay is allowed.
        val result = !ScreenFloatWindowHelper.instanceLazy.lacksOverlayPermission()
        AppMethodBeat.o(95598)
        return result
    }

    /**
     * 构造PermissionInfo
     * @param type  1 手游开播，2 娱乐开播，3 声控开播
     * @param activity  启动此方法的Activity
     */
    internal fun buildPermissionInfo(type: Int, activity: Activity?): StmSystemPermissionInfo {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(type, activity),
            this,
            false,
            2534,
            6
        )
        if (patchResult.isSupported) {
            return patchResult.result as StmSystemPermissionInfo
        }

        AppMethodBeat.i(95600)
        // Type 0, or any unlisted type, leaves the title unset and the list empty, even though
        // hasPermissionsForType treats type 0 as fully granted.
        val info = StmSystemPermissionInfo()
        val permissions = ArrayList<StmSystemPermissionItem>()
        when (type) {
            1 -> {     //手游类型
                info.title = "手游开播"
                permissions.add(buildPermissionItem(APP_PERMISSION_MICROPHONE, activity))
                permissions.add(buildPermissionItem(APP_PERMISSION_NOTICE, activity))
                permissions.add(buildPermissionItem(APP_PERMISSION_FLOATING_WINDOW, activity))
            }
            2 -> {     //娱乐类型
                info.title = "娱乐开播"
                permissions.add(buildPermissionItem(APP_PERMISSION_CAMERA, activity))
                permissions.add(buildPermissionItem(APP_PERMISSION_MICROPHONE, activity))
                permissions.add(buildPermissionItem(APP_PERMISSION_FLOATING_WINDOW, activity))
            }
            // Items keep the order they are added in. For example, type 3 lists floating window
            // before microphone, which is the reverse of the check order in hasPermissionsForType.
            3 -> { //声控类型
                info.title = "声控开播"
                permissions.add(buildPermissionItem(APP_PERMISSION_FLOATING_WINDOW, activity))
                permissions.add(buildPermissionItem(APP_PERMISSION_MICROPHONE, activity))
            }
        }
        // This is assigned in every case, including the empty list for unknown types.
        info.permissionArray = permissions
        AppMethodBeat.o(95600)
        return info
    }

    /**
     * 构造系统权限的PermissionItem
     * @param permission  传入权限标识
     * @param activity  启动此方法的Activity
     */
    internal fun buildPermissionItem(
        permission: String,
        activity: Activity?
    ): StmSystemPermissionItem {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(permission, activity),
            this,
            false,
            2534,
            7
        )
        if (patchResult.isSupported) {
            return patchResult.result as StmSystemPermissionItem
        }

        AppMethodBeat.i(95602)
        // An unknown permission string matches no branch, so the returned item keeps every field
        // at its default.
        val permissionItem = StmSystemPermissionItem()
        when (permission) {
            APP_PERMISSION_MICROPHONE -> {      //麦克风权限
                permissionItem.iconSource = "icon_perm_mic"
                // isAuth is read once here, so the item is a snapshot: a permission granted later
                // is not reflected until buildPermissionInfo runs again.
                permissionItem.isAuth = HardWareCheckTool.hasMicrophonePermission(activity)
                permissionItem.permission = APP_PERMISSION_MICROPHONE
                permissionItem.permissionDesc = "开启麦克风"
            }
            APP_PERMISSION_CAMERA -> {      //相机权限
                permissionItem.iconSource = "icon_perm_camera"
                permissionItem.isAuth = HardWareCheckTool.hasCameraPermission(activity)
                permissionItem.permission = APP_PERMISSION_CAMERA
                permissionItem.permissionDesc = "开启摄像头"
            }
            APP_PERMISSION_NOTICE -> {      //通知栏权限
                permissionItem.iconSource = "icon_perm_inform"
                permissionItem.isAuth = HardWareCheckTool.hasNotificationPermission()
                permissionItem.permission = APP_PERMISSION_NOTICE
                permissionItem.permissionDesc = "开启通知"
            }
            APP_PERMISSION_FLOATING_WINDOW -> {     //悬浮窗权限
                permissionItem.iconSource = "icon_perm_floating_window"
                permissionItem.isAuth = HardWareCheckTool.isFloatWindowAllowed()
                permissionItem.permission = APP_PERMISSION_FLOATING_WINDOW
                permissionItem.permissionDesc = "开启悬浮窗"
            }
        }
        AppMethodBeat.o(95602)
        return permissionItem
    }
}
