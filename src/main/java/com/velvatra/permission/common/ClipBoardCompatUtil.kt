/*
 * Asks the user in an in-app dialog for clipboard access and caches the answer in
 * PermissionPreference, so a stored "allowed" (state 1) skips the dialog on later requests.
 * requestMulti checks in order: the shared requesting flag, whether the activity is still alive,
 * and the stored state. It then fetches optional texts from the plugin, notifies the plugin and
 * shows a dialog that cannot be cancelled. The flag is cleared on every early return after it is
 * set and by the dialog's dismiss listener.
 */
package com.velvatra.permission.common

import android.app.Activity
import android.content.DialogInterface
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.permission.YppPermissionImpl
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

object ClipBoardCompatUtil {

    /**
     * Stays true for the whole request. While it is set, any further requestMulti call returns at
     * once and its callback is never invoked.
     */
    private var requesting = false

    /**
     * 粘贴板权限始终视为已开启
     */
    fun isEnabled(): Boolean {
        return true
    }

    // 多次申请互斥
    fun requestMulti(activity: Activity?, scene: String, permission: String, callback: ((Boolean) -> Unit)?): Disposable {
        if (requesting) return Disposables.empty()
        requesting = true

        // activity 销毁处理
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            // The flag is cleared before the callback runs, so the callback itself can start a new
            // request.
            requesting = false
            callback?.invoke(false)
            return Disposables.empty()
        }

        // 已允许则直接回调（1: 已允许, 2: 已禁止）
        val storedState = PermissionPreference.getInstance()?.clipboardState
        // Only 1 skips the dialog. A stored 2 (denied) or a null state still shows the dialog, so
        // the user is asked again.
        if (storedState == 1) {
            requesting = false
            callback?.invoke(true)
            return Disposables.empty()
        }

        // 取文字模型
        val plugin = YppPermissionImpl.plugin
        // A null model, from a missing plugin or text callback, makes the dialog use the built-in
        // title and message below.
        val textModel: CommonTextModel? = plugin?.getTextCallback()?.getTextModel(permission)

        // 通知插件开始申请
        plugin?.onRequestPermission2(activity, scene, permission)

        // 弹申请窗
        LuxAlertDialog.Builder(activity)
                .setTitle(textModel?.dialogTitle ?: "要允许 当前应用 获取此设备的粘贴板权限吗？")
                .setMessage(textModel?.dialogContent ?: "包括: 读取剪切板和写入剪切板")
                .setCancelable(false)
                .setPositiveButton("允许", DialogInterface.OnClickListener { i, d ->
                    // 通知插件
                    plugin?.onSuccessByUser2(activity, scene, permission)
                    // 状态存本地
                    PermissionPreference.getInstance()?.setClipboardState(1)
                    // 回调
                    callback?.invoke(true)
                })
                .setNegativeButton("禁止", DialogInterface.OnClickListener { i, d ->
                    // 通知插件
                    plugin?.onFailedByUser2(activity, scene, permission, true)
                    // 状态存本地
                    PermissionPreference.getInstance()?.setClipboardState(2)
                    // 回调
                    callback?.invoke(false)
                })
                .setDismissListener(Runnable {
                    // 通知插件
                    plugin?.onComplete2(scene)
                    // The flag is cleared here rather than in the button handlers, so the gate
                    // stays closed until the dialog is gone, whichever button was pressed.
                    requesting = false
                })
                .show()

        // The returned handle is empty, so the dialog and the callback cannot be cancelled through
        // it.
        return Disposables.empty()
    }

}
