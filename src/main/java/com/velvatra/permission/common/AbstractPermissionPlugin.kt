/*
 * Supplies permission prompt text and tip views to the app and receives permission flow events.
 * Text callbacks are created lazily: one default from createDefaultTextCallback and one per scene
 * from createTextCallback, each cached after its first use. The four lifecycle hooks only log
 * under the tag "YppPermission". Subclasses override them, call super to keep that logging, and
 * use tipFactory and runSafeDelayJob to show delayed tips. State lives in plain fields and a
 * HashMap with no locking.
 */
package com.velvatra.permission.common

import android.app.Activity
import android.util.Log

/**
 * 权限配置抽象类, 用于给App提供权限提示文案, 可自行配置
 */

abstract class AbstractPermissionPlugin {

    /**
     * 配置ToastAndDialog, 用于权限的提示文案;
     * 未配置走[createDefaultTextCallback]返回默认配置
     */
    private var textCallback: CommonTextCallback? = null

    /**
     * setTextCallback does not touch this map, so a scene keeps its first callback for the life of
     * the plugin.
     */
    private val sceneTextCallbacks = HashMap<String, CommonTextCallback>()

    /**
     * Internal and mutable, so code in the module can swap the factory; resetTipFactory restores a
     * fresh default.
     */
    internal var tipFactory: IPermissionTipFactory = ViewPermissionTipFactory()

    fun resetTipFactory() {
        tipFactory = ViewPermissionTipFactory()
    }

    /**
     * Creates once and caches. A later call returns the cached callback until setTextCallback
     * replaces it. getSceneTextCallback keeps its own cache per scene.
     */
    fun getTextCallback(): CommonTextCallback {
        return textCallback ?: kotlin.run {
            return@run createDefaultTextCallback(-1).also { textCallback = it }
        }
    }

    fun getSceneTextCallback(scene: String): CommonTextCallback {
        // Cached per scene, separately from getTextCallback.
        return sceneTextCallbacks.getOrPut(scene) { createTextCallback(-1, scene) }
    }


    abstract fun createDefaultTextCallback(noParam: Int): CommonTextCallback

    /**
     * Default for plugins without scene text: every permission gets a model whose four fields are
     * all empty strings.
     */
    open fun createTextCallback(noParam: Int, scene: String): CommonTextCallback {
        return object: CommonTextCallback {
            override fun getTextModel(permission: String): CommonTextModel { return CommonTextModel("", "", "","") }
        }
    }

    fun setTextCallback(callback: CommonTextCallback) {
        this.textCallback = callback
    }

    open fun onRequestPermission2(activity: Activity, scene: String, permission: String) {
        Log.v("YppPermission", "onRequestPermission($scene, $permission)")
    }

    open fun onSuccessByUser2(activity: Activity, scene: String, permission: String) {
        Log.v("YppPermission", "onSuccessByUser($scene, $permission)")
    }

    open fun onFailedByUser2(activity: Activity, scene: String, permission: String,shouldShowRequestPermissionRationale:Boolean) {
        Log.v("YppPermission", "onFailedByUser($scene, $permission, $shouldShowRequestPermissionRationale)")
    }

    open fun onComplete2(scene: String) {
        Log.v("YppPermission", "onComplete($scene)")
    }

    /**
     * The runnable runs on the thread that owns the view after delayTime ms. If window or
     * decorView is null, nothing is posted and nothing is logged. Only thrown exceptions are
     * logged, together with the scene.
     */
    fun runSafeDelayJob(activity: Activity, scene: String,delayTime: Long = 200, runnable: Runnable) {
        try {
            activity.window?.decorView?.postDelayed(runnable, delayTime)
        } catch (e: Exception) {
            Log.v("YppPermission", "runSafeDelayJobError:场景:$scene 具体报错:${e.message}")
        }
    }
}
