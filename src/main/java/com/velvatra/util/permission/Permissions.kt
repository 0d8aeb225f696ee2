/*
 * Storage permission helpers. The request methods hand a boolean result from YppPermission to the
 * same pattern: run the grant callback, or run the reject callback and optionally show
 * AuthorityPopWindow. The check methods decide whether write access is already held.
 * requestStoragePermissionWithDialog goes through requestFilePermission, and requestAlbumWrite
 * uses YppPermission.requestStorage instead. Both request paths do nothing when the activity is
 * finishing or destroyed.
 */
package com.velvatra.util.permission

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.permission.YppPermission

import kotlin.jvm.JvmOverloads

/**
 * The object keeps no state of its own. The checks read the application context from
 * EnvironmentService on every call.
 */
object Permissions {
    @JvmOverloads
    @SuppressLint("CheckResult")
    fun requestStoragePermissionWithDialog(activity: Activity, grantCallback: Runnable?, rejectCallback: Runnable? = null, showDefaultRejectDialog: Boolean = true, defaultDialogText: String = "") {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, grantCallback, rejectCallback, showDefaultRejectDialog, defaultDialogText), this, false, 17725, 0).isSupported) {
            return
        }
        AppMethodBeat.i(88317)
        // isMediaStore is fixed to false, so this behaves as requestFilePermission with the same
        // remaining arguments.
        requestFilePermission(false, activity, grantCallback, rejectCallback, showDefaultRejectDialog, defaultDialogText)
        AppMethodBeat.o(88317)
    }

    @JvmStatic
    @JvmOverloads
    @SuppressLint("CheckResult")
    fun requestAlbumWrite(activity: Activity, grantCallback: Runnable?, rejectCallback: Runnable?, showDefaultRejectDialog: Boolean = true, defaultDialogText: String = "") {
        // Like the other @JvmStatic members, this passes null as the target and true; a supported
        // result skips the whole request.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, grantCallback, rejectCallback, showDefaultRejectDialog, defaultDialogText), null, true, 17725, 16).isSupported) {
            return
        }
        AppMethodBeat.i(88402)
        // The request is skipped for a finishing or destroyed activity, and o is still called
        // first so every return closes the i/o pair.
        if (activity.isFinishing || activity.isDestroyed) {
            AppMethodBeat.o(88402)
            return
        }
        // Same grant/reject logic as AlbumReadCallback, written inline with its own dispatch
        // number 17720 and capturing the method's arguments.
        val consumer = object : (Boolean) -> Unit {
            override fun invoke(grant: Boolean) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(grant), this, false, 17720, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(88232)
                if (grant) {
                    grantCallback?.run()
                } else {
                    rejectCallback?.run()
                    if (showDefaultRejectDialog) {
                        AuthorityPopWindow.show(activity, defaultDialogText)
                    }
                }
                AppMethodBeat.o(88232)
            }
        }
        // The result reaches consumer through YppPermission, possibly after this method has
        // already returned.
        YppPermission.requestStorage(activity, "unknown", consumer)
        AppMethodBeat.o(88402)
    }

    @JvmStatic
    @JvmOverloads
    @SuppressLint("CheckResult")
    fun requestFilePermission(isMediaStore: Boolean, activity: Activity, grantCallback: Runnable?, rejectCallback: Runnable?, showDefaultRejectDialog: Boolean = true, defaultDialogText: String = "") {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isMediaStore, activity, grantCallback, rejectCallback, showDefaultRejectDialog, defaultDialogText), null, true, 17725, 4).isSupported) {
            return
        }
        AppMethodBeat.i(88334)
        // Here the activity check wraps the request instead of returning early, so the final o
        // runs on both paths.
        if (!activity.isFinishing && !activity.isDestroyed) {
            YppPermission.requestStorageAccess(activity, "unknown", isMediaStore, object : (Boolean) -> Unit {
                override fun invoke(grant: Boolean) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(grant), this, false, 17723, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(88292)
                    if (grant) {
                        grantCallback?.run()
                    } else {
                        rejectCallback?.run()
                        if (showDefaultRejectDialog) {
                            AuthorityPopWindow.show(activity, defaultDialogText)
                        }
                    }
                    AppMethodBeat.o(88292)
                }
            })
        }
        AppMethodBeat.o(88334)
    }

    val isScopedStorage: Boolean
        get() {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 17725, 27)
            if (result.isSupported) {
                // A supported dispatch supplies the value itself, cast to Boolean, and the SDK
                // comparison is skipped.
                return result.result as Boolean
            }
            AppMethodBeat.i(88491)
            // Both the app's targetSdkVersion and the device's SDK_INT must be at least 30. For
            // example, an app targeting 29 on an SDK 30 device gives false.
            val scoped = EnvironmentService.getInstance().context.applicationInfo.targetSdkVersion >= 30 && Build.VERSION.SDK_INT >= 30
            AppMethodBeat.o(88491)
            return scoped
        }

    @JvmStatic
    fun hasWriteStoragePermission(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), null, true, 17725, 28)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(88493)
        // Same as checkWriteStoragePermission(false), so under scoped storage this returns true
        // without querying the permission.
        val granted = checkWriteStoragePermission(false)
        AppMethodBeat.o(88493)
        return granted
    }

    @JvmStatic
    fun checkWriteStoragePermission(isMediaStore: Boolean): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(isMediaStore), null, true, 17725, 29)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(88494)
        // With isMediaStore false under scoped storage, write access is reported as held without a
        // check. With isMediaStore true, WRITE_EXTERNAL_STORAGE is always checked.
        if (!isMediaStore && isScopedStorage) {
            AppMethodBeat.o(88494)
            return true
        }
        // The check uses the application context from EnvironmentService, not an activity.
        val granted = ContextCompat.checkSelfPermission(EnvironmentService.getInstance().context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        AppMethodBeat.o(88494)
        return granted
    }
}
