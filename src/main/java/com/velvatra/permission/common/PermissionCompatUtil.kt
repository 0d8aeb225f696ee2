/*
 * Answers permission and platform questions for the permission module as plain booleans or
 * strings, and holds no state of its own. Each function delegates to the platform, AndroidX or
 * PhotoPickerRouteConfig, or maps a permission string. Every function first asks
 * PatchDispatcher.dispatch. When it reports isSupported, the function returns the dispatcher's
 * result cast to its return type without running the body.
 */
package com.velvatra.permission.common

import android.content.Context
import android.os.Build
import android.provider.Settings

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.PermissionChecker

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService

internal object PermissionCompatUtil {

    /**
     * 是否使用老版本的文件访问方式
     */
    fun isStorageAccessAllowed(isMediaStore: Boolean): Boolean {
        PatchDispatcher.dispatch(arrayOf<kotlin.Any?>(isMediaStore) as Array<Any?>, this, false, 17768, 1).apply {
            if (isSupported) return result as Boolean
        }

        AppMethodBeat.i(2079)

        val context = EnvironmentService.getInstance().getContext()

        //如果targetSdkVersion >= 30才和android版本有关
        if (context.applicationInfo.targetSdkVersion >= 30 &&
            Build.VERSION.SDK_INT >= 30
        ) {
            // The answer follows isMediaStore only when both the app's target SDK and the device
            // are at API 30 or higher. For example, target 30 on API 33 with isMediaStore false
            // gives false, while target 29 on API 33 falls through and gives true.
            if (isMediaStore) {
                AppMethodBeat.o(2079)

                return true
            }
            else {
                AppMethodBeat.o(2079)

                return false
            }
        }

        /*true表示可以直接使用File方式读写文件，
        false表示需要使用MediaStore方式读写*/
        AppMethodBeat.o(2079)
        return true
    }

    /**
     * 是否使用老版本的图片选择器
     *
     * @return true：使用老版本的图片选择器，false：使用PhotoPicker
     */
    fun usesLegacyPhotoPicker(): Boolean {
        PatchDispatcher.dispatch(arrayOf<kotlin.Any?>() as Array<Any?>, this, false, 17768, 2).apply {
            if (isSupported) return result as Boolean
        }

        AppMethodBeat.i(2080)

        // Delegates entirely to PhotoPickerRouteConfig. The result is true while the device SDK is
        // at or below the configured API level, which is 35 unless configured otherwise.
        val atMostApiLevel = PhotoPickerRouteConfig.isAtMostApiLevel();
        AppMethodBeat.o(2080)
        return atMostApiLevel
    }

    /**
     * 是否使用老版本的图片选择器
     *
     * @return true：使用老版本的图片选择器，false：使用PhotoPicker
     */
    fun usesLegacyPhotoPickerOnSdk(): Boolean {
        PatchDispatcher.dispatch(arrayOf<kotlin.Any?>() as Array<Any?>, this, false, 17768, 3).apply {
            if (isSupported) return result as Boolean
        }

        AppMethodBeat.i(2083)

        // Same body as usesLegacyPhotoPicker; only the dispatch index and trace number differ, so
        // both give the same answer.
        val atMostApiLevel = PhotoPickerRouteConfig.isAtMostApiLevel()
        AppMethodBeat.o(2083)
        return atMostApiLevel
    }

    fun canDrawOverlays(context: Context): Boolean {
        PatchDispatcher.dispatch(arrayOf<kotlin.Any?>(context) as Array<Any?>,this,false,17768,4).apply {if (isSupported) return result as kotlin.Boolean}

        AppMethodBeat.i(2085)

        // Settings.canDrawOverlays reports whether this app may draw over other apps.
        val result: Boolean = Settings.canDrawOverlays(context)

        AppMethodBeat.o(2085)
        return result
    }

    /**
     * 检查通知权限状态
     *
     * @param context context
     * @return true：开启 false：未开启
     */
    fun areNotificationsEnabled(context: Context): Boolean {
        PatchDispatcher.dispatch(arrayOf<kotlin.Any?>(context) as Array<Any?>, this, false, 17768, 6).apply {
            if (isSupported) return result as Boolean
        }

        AppMethodBeat.i(2089)

        // Reads the app-wide notification switch from NotificationManagerCompat; per-channel
        // settings are not taken into account.
        val result = NotificationManagerCompat.from(context).areNotificationsEnabled()
        AppMethodBeat.o(2089)

        return result
    }

    /**
     * 判断是否有某项权限
     *
     * @param context    当前上下文
     * @param permission 权限字串，如 Manifest.permission.WRITE_EXTERNAL_STORAGE
     * @return 返回有无权限
     */
    fun hasPermission(context: Context?, permission: String): Boolean {
        PatchDispatcher.dispatch(arrayOf<kotlin.Any?>(context,permission) as Array<Any?>, this, false, 17768, 7).apply {
            if (isSupported) return result as Boolean
        }

        AppMethodBeat.i(2091)

        // A null context gives false without asking PermissionChecker. Any result other than
        // PERMISSION_GRANTED, including a denial through app ops, also counts as not granted.
        val result = context != null && PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED
        AppMethodBeat.o(2091)

        return result
    }

    /**
     * 把同一权限组的权限映射为同一个权限名，为null时返回"Empty"
     *
     * @param permission 权限
     * @return 映射后的权限
     */
    fun normalizePermission(permission: String?): String {
        PatchDispatcher.dispatch(arrayOf<kotlin.Any?>(permission) as Array<Any?>, this, false, 17768, 8).apply {
            if (isSupported) return result as String
        }

        AppMethodBeat.i(2093)

        var result = permission ?: ""
        // Only these exact strings are paired. Coarse location maps to fine location, storage read
        // to storage write, and calendar write to calendar read, while each target maps to itself.
        // For example, READ_EXTERNAL_STORAGE becomes WRITE_EXTERNAL_STORAGE, while
        // ACCESS_BACKGROUND_LOCATION or CAMERA comes back unchanged.
        result = when(permission) {
            ("android.permission.ACCESS_COARSE_LOCATION") -> {
                "android.permission.ACCESS_FINE_LOCATION"
            }
            ("android.permission.ACCESS_FINE_LOCATION") -> {
                "android.permission.ACCESS_FINE_LOCATION"
            }
            ("android.permission.READ_EXTERNAL_STORAGE") -> {
                "android.permission.WRITE_EXTERNAL_STORAGE"
            }
            ("android.permission.WRITE_EXTERNAL_STORAGE") -> {
                "android.permission.WRITE_EXTERNAL_STORAGE"
            }
            ("android.permission.READ_CALENDAR") -> {
                "android.permission.READ_CALENDAR"
            }
            ("android.permission.WRITE_CALENDAR") -> {
                "android.permission.READ_CALENDAR"
            }
            else -> {
                // result still holds the input here, so a non-null string that matches no case is
                // returned exactly as given.
                if (permission == null) "Empty" else result
            }
        }

        AppMethodBeat.o(2093)

        return result
    }

    /**
     * 翻译部分权限
     */
    fun translatePermissionName(permission: String): String {
        PatchDispatcher.dispatch(arrayOf<kotlin.Any?>(permission) as Array<Any?>, this, false, 17768, 0).apply {
            if (isSupported) return result as String
        }

        AppMethodBeat.i(2078)

        // Only this one exact string is translated, to a Chinese label meaning clipboard. Every
        // other permission, including the platform's own permission names, is returned unchanged.
        val result = when {
            "android.Manifest.permission.READ_CLIPBOARD_IN_BACKGROUND" == permission -> {
                "粘贴板"
            }
            else -> permission
        }
        AppMethodBeat.o(2078)

        return result
    }
}
