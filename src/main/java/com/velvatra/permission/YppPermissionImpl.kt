/*
 * Requests Android runtime permissions through RxPermissions for a named scene and reports each
 * step to an optional AbstractPermissionPlugin. requestSingle asks for one permission and passes
 * back both the granted flag and the rationale flag. requestPermissions clears the shared denied
 * set and walks the array one entry at a time through requestEach and requestOne. Each next
 * request starts only from the previous result's callback. The subscriptions of a batch collect in
 * one CompositeDisposable that is returned to the caller, so disposing it cancels the pending
 * request and with it the rest of the chain.
 */
package com.velvatra.permission

import android.app.Activity
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velvatra.permission.common.AbstractPermissionPlugin
import com.velvatra.permission.common.PermissionCompatUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

internal object YppPermissionImpl {
    /**
     * Callers reach the object as YppPermissionImpl.instance.
     */
    @JvmField
    val instance: YppPermissionImpl = this

    // 权限申请过程的回调插件
    var plugin: AbstractPermissionPlugin? = null
        /**
         * Outside this object the plugin can only be replaced through setPermissionPlugin.
         */
        private set

    /**
     * 通用权限管理是否可用
     */
    var enabled: Boolean = true

    /**
     * 被拒绝的权限列表
     */
    private val deniedPermissions: HashSet<String> = HashSet()

    /**
     * 设置权限申请回调插件
     */
    fun setPermissionPlugin(permissionPlugin: AbstractPermissionPlugin) {
        plugin = permissionPlugin
    }

    /**
     * 判断权限是否被拒绝
     */
    fun isDenied(requestPermission: String): Boolean {
        // Lookups and addDenied normalize the same way, so the stored key and the queried key
        // match.
        val permission = PermissionCompatUtil.normalizePermission(requestPermission)
        val isDenied = deniedPermissions.contains(permission)
        return isDenied
    }

    /**
     * 将被拒绝的权限加入拒绝列表
     */
    private fun addDenied(requestPermission: String) {
        val permission = PermissionCompatUtil.normalizePermission(requestPermission)
        deniedPermissions.add(permission)
    }

    /**
     * 申请权限单个申请
     */
    fun requestSingle(activity: Activity?, scene: String, permission: String, callback: ((Boolean, Boolean) -> Unit)?): Disposable {
        // A null, finishing or destroyed activity gets callback(false, false) and an empty
        // Disposable, with no dialog and no plugin calls.
        activity?.takeIf { !it.isDestroyed && !it.isFinishing } ?: let {
            callback?.invoke(false, false)
            val emptyDisposable = Disposables.empty()
            return emptyDisposable
        }

        // A permission that is already held reports (true, false) without any plugin callback.
        // This path neither reads nor writes deniedPermissions.
        if (PermissionCompatUtil.hasPermission(activity, permission)) {
            callback?.invoke(true, false)
            val emptyDisposable = Disposables.empty()
            return emptyDisposable
        }

        plugin?.onRequestPermission2(activity, scene, permission)

        // The subscription is returned directly. onComplete2 runs after each emitted result,
        // following the success or failure hook.
        val disposable = RxPermissions(activity).requestEach(permission)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it.granted) {
                        plugin?.onSuccessByUser2(activity, scene, it.name)
                    } else {
                        plugin?.onFailedByUser2(activity, scene, it.name, it.shouldShowRequestPermissionRationale)
                    }
                    callback?.invoke(it.granted, it.shouldShowRequestPermissionRationale)
                    plugin?.onComplete2(scene)
                }
        return disposable
    }

    /**
     * 申请权限，多个权限依次申请
     */
    fun requestPermissions(activity: Activity?, scene: String, permissionArray: Array<String>, callback: ((Boolean) -> Unit)?): Disposable {
        activity?.takeIf { !it.isDestroyed && !it.isFinishing } ?: let {
            callback?.invoke(false)
            val emptyDisposable = Disposables.empty()
            return emptyDisposable
        }

        val checkPermission: ArrayList<String> = ArrayList<String>().apply {
            addAll(permissionArray)
        }

        // The set is object state that persists across calls, so this clear scopes "skip the
        // dialog" to the current batch only.
        deniedPermissions.clear()

        val compositeDisposable = CompositeDisposable()
        requestEach(activity, scene, callback, compositeDisposable, checkPermission, 0, true)

        return compositeDisposable
    }

    /**
     * 依次申请权限，并记录是否全部权限都申请通过
     */
    private fun requestEach(activity: Activity, scene: String, multiCallback: ((Boolean) -> Unit)?, compositeDisposable: CompositeDisposable,
                            checkPermission: ArrayList<String>, index: Int, isAllGranted: Boolean) {
        // This is where the recursion ends. With an empty array, index 0 >= size 0, so onComplete2
        // fires and then callback(true).
        if (index >= checkPermission.size) {
            plugin?.onComplete2(scene)
            multiCallback?.invoke(isAllGranted)
            return
        }

        val requestPermission: String = checkPermission[index]
        requestOne(activity, compositeDisposable, scene, requestPermission) {
            // The result is ANDed along the chain. For [A granted, B denied], the flag goes true,
            // then false, and stays false, so the callback receives false.
            requestEach(activity, scene, multiCallback, compositeDisposable, checkPermission, index + 1, isAllGranted && it.granted)
        }
    }

    /**
     * 单个申请权限：已授权直接回调，用户已经拒绝过的权限不再弹框
     */
    fun requestOne(activity: Activity, compositeDisposable: CompositeDisposable, scene: String,
                   requestPermission: String, singleCallback: (Permission) -> Unit) {
        if (PermissionCompatUtil.hasPermission(activity, requestPermission)) {
            singleCallback.invoke(Permission(requestPermission, true))
            return
        }

        // A permission refused earlier in this batch, for example a duplicate entry in the array,
        // is reported as not granted without showing a dialog again.
        if (isDenied(requestPermission)) {
            singleCallback.invoke(Permission(requestPermission, false))
            return
        }

        plugin?.onRequestPermission2(activity, scene, requestPermission)

        val disposable = RxPermissions(activity).requestEach(requestPermission)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it.granted) {
                        plugin?.onSuccessByUser2(activity, scene, it.name)
                    } else {
                        plugin?.onFailedByUser2(activity, scene, it.name, it.shouldShowRequestPermissionRationale)
                        // Recording the refusal lets isDenied short-circuit later requests for the
                        // same normalized name within this batch.
                        addDenied(it.name)
                    }

                    singleCallback.invoke(it)
                }

        // Tracking the subscription here lets the caller's single disposable cancel whichever
        // request is currently pending.
        compositeDisposable.add(disposable)
    }
}
