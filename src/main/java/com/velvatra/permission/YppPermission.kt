/*
 * Gathers the app's runtime-permission checks and requests behind one singleton. Each query either
 * takes its answer from the hotfix dispatcher or falls through to PermissionCompatUtil. Each
 * request either ends at once, with callback(true) and an empty Disposable, or passes a fixed
 * permission array and the caller's scene string to YppPermissionImpl. Storage requests go through
 * requestStorageAccess or requestStorageAudioAccess, where
 * PermissionCompatUtil.isStorageAccessAllowed decides whether the legacy storage pair is asked for
 * at all. registerPlugin hands the plugin to YppPermissionImpl; the object itself holds no mutable
 * state, and every request returns a Disposable as the caller's handle.
 */
package com.velvatra.permission

import android.app.Activity
import android.content.Context

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.permission.common.AbstractPermissionPlugin
import com.velvatra.permission.common.ClipBoardCompatUtil
import com.velvatra.permission.common.PermissionCompatUtil

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

// Each call first offers itself to the hotfix dispatcher; a supported patch result replaces the body.
// AppMethodBeat.i/o mark method entry and exit for tracing.
object YppPermission {

    /**
     * The object itself, under the name Java callers use.
     */
    @JvmField
    val instance = this

    /**
     * The enter and exit marks for object setup sit back to back with no work between them, so the
     * traced span covers only initialization of the object itself.
     */
    init {
        AppMethodBeat.i(1644)
        AppMethodBeat.o(1644)
    }

    @JvmStatic
    fun isPermissionNotNeeded(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), null, true, 17741, 10)
        return if (patchResult.isSupported)
            patchResult.result as Boolean
        else {
            AppMethodBeat.i(1565)
            // True exactly when usesLegacyPhotoPicker returns false, the same condition under
            // which hasStorageAccess and requestStorageIfNeeded skip storage entirely.
            val notNeeded = !PermissionCompatUtil.usesLegacyPhotoPicker()
            AppMethodBeat.o(1565)
            notNeeded
        }
    }

    /**
     * Delegates straight to Activity.shouldShowRequestPermissionRationale, which returns false
     * both before the first request and after the user has chosen not to be asked again, so false
     * alone does not tell those cases apart.
     */
    fun shouldShowRationale(activity: Activity, permission: String): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity, permission), this, false, 17741, 30)
        return if (patchResult.isSupported) patchResult.result as Boolean else {
            AppMethodBeat.i(1628)
            val shouldShow = activity.shouldShowRequestPermissionRationale(permission)
            AppMethodBeat.o(1628)
            shouldShow
        }
    }

    fun isBackgroundPermitted(context: Context): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(context), this, false, 17741, 32)
        return if (patchResult.isSupported) patchResult.result as Boolean else {
            AppMethodBeat.i(1634)
            // The answer is whatever PermissionCompatUtil.canDrawOverlays reports for this
            // context; no runtime-permission grant is consulted here.
            val permitted = PermissionCompatUtil.canDrawOverlays(context)
            AppMethodBeat.o(1634)
            permitted
        }
    }

    fun isFloatWindowPermitted(context: Context): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(context), this, false, 17741, 33)
        return if (patchResult.isSupported) patchResult.result as Boolean else {
            AppMethodBeat.i(1637)
            // The answer is PermissionCompatUtil.areNotificationsEnabled for this context, not a
            // runtime-permission grant check.
            val permitted = PermissionCompatUtil.areNotificationsEnabled(context)
            AppMethodBeat.o(1637)
            permitted
        }
    }

    fun hasStorageAccess(isMediaStore: Boolean): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(isMediaStore), this, false, 17741, 24)
        return if (patchResult.isSupported) patchResult.result as Boolean else {
            AppMethodBeat.i(1612)
            // Worked case: with usesLegacyPhotoPicker false the result is true for either
            // isMediaStore value; with it true, hasStoragePermission(isMediaStore) decides, and
            // that method can itself return true without checking grants.
            val hasAccess = if (!PermissionCompatUtil.usesLegacyPhotoPicker()) true else hasStoragePermission(isMediaStore)
            AppMethodBeat.o(1612)
            hasAccess
        }
    }

    fun hasDefaultStorageAccess(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 17741, 21)
        return if (patchResult.isSupported) patchResult.result as Boolean else {
            AppMethodBeat.i(1601)
            // Calls hasStoragePermission(false) directly, so unlike hasStorageAccess it does not
            // take the usesLegacyPhotoPicker shortcut first.
            val hasAccess = hasStoragePermission(false)
            AppMethodBeat.o(1601)
            hasAccess
        }
    }

    fun hasStoragePermission(isMediaStore: Boolean): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(isMediaStore), this, false, 17741, 22)
        return if (patchResult.isSupported) {
            patchResult.result as Boolean
        } else {
            AppMethodBeat.i(1605)
            // When isStorageAccessAllowed(isMediaStore) is false the result is true with no grant
            // lookup. Otherwise both WRITE_ and READ_EXTERNAL_STORAGE must be granted, checked
            // against the context held by EnvironmentService rather than an Activity. The && skips
            // the READ check once WRITE is found denied.
            val granted = if (!PermissionCompatUtil.isStorageAccessAllowed(isMediaStore)) true else isPermissionGranted(EnvironmentService.getInstance().context, "android.permission.WRITE_EXTERNAL_STORAGE") && isPermissionGranted(EnvironmentService.getInstance().context, "android.permission.READ_EXTERNAL_STORAGE")
            AppMethodBeat.o(1605)
            granted
        }
    }

    fun registerPlugin(permissionPlugin: AbstractPermissionPlugin) {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf<Any>(permissionPlugin), this, false, 17741, 0)
        // When a patch claims this call, the plugin never reaches YppPermissionImpl, since the
        // method has no result to return in its place.
        if (!patchDispatcher.isSupported) {
            AppMethodBeat.i(1527)
            YppPermissionImpl.setPermissionPlugin(permissionPlugin)
            AppMethodBeat.o(1527)
        }
    }

    fun checkPermission(activity: Activity?, permission: String): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity, permission), this, false, 17741, 27)
        return if (patchResult.isSupported) patchResult.result as Boolean else {
            AppMethodBeat.i(1619)
            // checkPermission and isPermissionGranted reach the same
            // PermissionCompatUtil.hasPermission, one with an Activity and one with any Context;
            // both accept null, and what null yields is decided there.
            val granted = PermissionCompatUtil.hasPermission(activity, permission)
            AppMethodBeat.o(1619)
            granted
        }
    }

    fun isPermissionGranted(context: Context?, permission: String): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context, permission), this, false, 17741, 28)
        return if (patchResult.isSupported) patchResult.result as Boolean else {
            AppMethodBeat.i(1622)
            val granted = PermissionCompatUtil.hasPermission(context, permission)
            AppMethodBeat.o(1622)
            granted
        }
    }

    fun requestPermissions(activity: Activity?, scene: String, permissionArray: Array<String>, callback: ((Boolean) -> Unit)?): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity, scene, permissionArray, callback), this, false, 17741, 20)
        return if (patchResult.isSupported) patchResult.result as Disposable else {
            AppMethodBeat.i(1599)
            // The general entry point: the array and scene are forwarded unchanged, and the single
            // Boolean given to the callback covers the whole array.
            val disposable = YppPermissionImpl.requestPermissions(activity, scene, permissionArray, callback)
            AppMethodBeat.o(1599)
            disposable
        }
    }

    fun requestStorageIfNeeded(activity: Activity?, scene: String, isMediaStore: Boolean, callback: ((Boolean) -> Unit)?): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity, scene, isMediaStore, callback), this, false, 17741, 9)
        return if (patchResult.isSupported) patchResult.result as Disposable else {
            AppMethodBeat.i(1562)
            // Without the legacy picker the callback runs synchronously with true before this
            // method returns, and the caller gets an empty Disposable with no request behind it. A
            // null callback is simply skipped.
            val disposable = if (!PermissionCompatUtil.usesLegacyPhotoPicker()) {
                callback?.invoke(true)
                Disposables.empty()
            } else {
                requestStorageAccess(activity, scene, isMediaStore, callback)
            }
            AppMethodBeat.o(1562)
            disposable
        }
    }

    fun requestStorage(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity, scene, callback), this, false, 17741, 11)
        return if (patchResult.isSupported) patchResult.result as Disposable else {
            AppMethodBeat.i(1569)
            // Fixes isMediaStore to false; the picker check inside requestAccessWithCheck still
            // applies.
            val disposable = requestAccessWithCheck(activity, scene, false, callback)
            AppMethodBeat.o(1569)
            disposable
        }
    }

    fun requestAccessWithCheck(activity: Activity?, scene: String, isMediaStore: Boolean, callback: ((Boolean) -> Unit)?): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity, scene, isMediaStore, callback), this, false, 17741, 12)
        return if (patchResult.isSupported) patchResult.result as Disposable else {
            AppMethodBeat.i(1572)
            // Differs from requestStorageIfNeeded only in using usesLegacyPhotoPickerOnSdk instead
            // of usesLegacyPhotoPicker for the early callback(true).
            val disposable = if (!PermissionCompatUtil.usesLegacyPhotoPickerOnSdk()) {
                callback?.invoke(true)
                Disposables.empty()
            } else {
                requestStorageAccess(activity, scene, isMediaStore, callback)
            }
            AppMethodBeat.o(1572)
            disposable
        }
    }

    fun requestOverlayWindow(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity, scene, callback), this, false, 17741, 18)
        return if (patchResult.isSupported) patchResult.result as Disposable else {
            AppMethodBeat.i(1594)
            // SYSTEM_ALERT_WINDOW goes through the same requestPermissions path as ordinary
            // runtime permissions; how it is actually asked for is left to YppPermissionImpl.
            val disposable = YppPermissionImpl.requestPermissions(activity, scene, arrayOf("android.permission.SYSTEM_ALERT_WINDOW"), callback)
            AppMethodBeat.o(1594)
            disposable
        }
    }

    fun requestRecordAudio(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity, scene, callback), this, false, 17741, 1)
        return if (patchResult.isSupported) patchResult.result as Disposable else {
            AppMethodBeat.i(1532)
            // A single-permission array through the shared request path; compare
            // requestRecordAudioWithResult, which uses requestSingle instead.
            val disposable = YppPermissionImpl.requestPermissions(activity, scene, arrayOf("android.permission.RECORD_AUDIO"), callback)
            AppMethodBeat.o(1532)
            disposable
        }
    }

    fun requestRecordAudioWithResult(activity: Activity?, scene: String, callback: ((Boolean, Boolean) -> Unit)?): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity, scene, callback), this, false, 17741, 2)
        return if (patchResult.isSupported) patchResult.result as Disposable else {
            AppMethodBeat.i(1537)
            // Uses requestSingle with one permission string, and the callback takes two Booleans;
            // what the second one carries is set by YppPermissionImpl.
            val disposable = YppPermissionImpl.requestSingle(activity, scene, "android.permission.RECORD_AUDIO", callback)
            AppMethodBeat.o(1537)
            disposable
        }
    }

    fun requestCalendar(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity, scene, callback), this, false, 17741, 16)
        return if (patchResult.isSupported) patchResult.result as Disposable else {
            AppMethodBeat.i(1587)
            // Both calendar permissions go in one request, so one callback Boolean stands for the
            // pair.
            val disposable = YppPermissionImpl.requestPermissions(activity, scene, arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"), callback)
            AppMethodBeat.o(1587)
            disposable
        }
    }

    fun requestCallPhone(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity, scene, callback), this, false, 17741, 4)
        return if (patchResult.isSupported) patchResult.result as Disposable else {
            AppMethodBeat.i(1546)
            // A single permission through the shared request path, with the scene passed on
            // unchanged.
            val disposable = YppPermissionImpl.requestPermissions(activity, scene, arrayOf("android.permission.CALL_PHONE"), callback)
            AppMethodBeat.o(1546)
            disposable
        }
    }

    fun requestCamera(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity, scene, callback), this, false, 17741, 3)
        return if (patchResult.isSupported) patchResult.result as Disposable else {
            AppMethodBeat.i(1542)
            // Same shape as requestCallPhone, asking only for CAMERA.
            val disposable = YppPermissionImpl.requestPermissions(activity, scene, arrayOf("android.permission.CAMERA"), callback)
            AppMethodBeat.o(1542)
            disposable
        }
    }

    fun requestCameraAndAudio(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity, scene, callback), this, false, 17741, 15)
        return if (patchResult.isSupported) patchResult.result as Disposable else {
            AppMethodBeat.i(1584)
            // Camera and audio are asked for together, so the callback sees one combined result
            // instead of one per permission.
            val disposable = YppPermissionImpl.requestPermissions(activity, scene, arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO"), callback)
            AppMethodBeat.o(1584)
            disposable
        }
    }

    fun requestClipboard(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity, scene, callback), this, false, 17741, 19)
        return if (patchResult.isSupported) {
            patchResult.result as Disposable
        } else {
            AppMethodBeat.i(1597)
            val instance = ClipBoardCompatUtil
            // When ClipBoardCompatUtil.isEnabled is false the request is skipped and the callback
            // gets true at once. Otherwise ClipBoardCompatUtil.requestMulti handles it, not
            // YppPermissionImpl.
            val disposable = if (!instance.isEnabled()) {
                callback?.invoke(true)
                Disposables.empty()
            } else {
                instance.requestMulti(activity, scene, "android.Manifest.permission.READ_CLIPBOARD_IN_BACKGROUND", callback)
            }
            AppMethodBeat.o(1597)
            disposable
        }
    }

    fun requestLocation(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity, scene, callback), this, false, 17741, 5)
        return if (patchResult.isSupported) patchResult.result as Disposable else {
            AppMethodBeat.i(1549)
            // Coarse and fine location are requested together and reported through one Boolean.
            val disposable = YppPermissionImpl.requestPermissions(activity, scene, arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"), callback)
            AppMethodBeat.o(1549)
            disposable
        }
    }

    fun requestPhoneState(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity, scene, callback), this, false, 17741, 17)
        return if (patchResult.isSupported) patchResult.result as Disposable else {
            AppMethodBeat.i(1591)
            // One permission through the shared path, like requestCamera.
            val disposable = YppPermissionImpl.requestPermissions(activity, scene, arrayOf("android.permission.READ_PHONE_STATE"), callback)
            AppMethodBeat.o(1591)
            disposable
        }
    }

    fun requestStorageNoMedia(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity, scene, callback), this, false, 17741, 6)
        return if (patchResult.isSupported) patchResult.result as Disposable else {
            AppMethodBeat.i(1552)
            // Goes straight to requestStorageAccess with isMediaStore false and skips the picker
            // checks that requestStorageIfNeeded and requestAccessWithCheck apply first.
            val disposable = requestStorageAccess(activity, scene, false, callback)
            AppMethodBeat.o(1552)
            disposable
        }
    }

    fun requestStorageAccess(activity: Activity?, scene: String, isMediaStore: Boolean, callback: ((Boolean) -> Unit)?): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity, scene, isMediaStore, callback), this, false, 17741, 7)
        return if (patchResult.isSupported) {
            patchResult.result as Disposable
        } else {
            AppMethodBeat.i(1555)
            // Worked case: isMediaStore true with isStorageAccessAllowed(true) false gives
            // callback(true) and an empty Disposable. In any other case both external-storage
            // permissions are requested as one batch through YppPermissionImpl.
            val disposable = if (!PermissionCompatUtil.isStorageAccessAllowed(isMediaStore)) {
                callback?.invoke(true)
                Disposables.empty()
            } else {
                YppPermissionImpl.requestPermissions(activity, scene, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"), callback)
            }
            AppMethodBeat.o(1555)
            disposable
        }
    }

    fun requestStorageOrAudio(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity, scene, callback), this, false, 17741, 13)
        return if (patchResult.isSupported) patchResult.result as Disposable else {
            AppMethodBeat.i(1575)
            // Fixes isMediaStore to false before delegating to requestStorageAudioAccess.
            val disposable = requestStorageAudioAccess(activity, scene, false, callback)
            AppMethodBeat.o(1575)
            disposable
        }
    }

    fun requestStorageAudioAccess(activity: Activity?, scene: String, isMediaStore: Boolean, callback: ((Boolean) -> Unit)?): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity, scene, isMediaStore, callback), this, false, 17741, 14)
        return if (patchResult.isSupported) patchResult.result as Disposable else {
            AppMethodBeat.i(1580)
            // Unlike requestStorageAccess this never ends early: RECORD_AUDIO is always requested.
            // When storage access is not allowed only audio is asked for; otherwise all three go
            // in one request, so one callback Boolean covers storage and audio together.
            val disposable = if (!PermissionCompatUtil.isStorageAccessAllowed(isMediaStore)) {
                YppPermissionImpl.requestPermissions(activity, scene, arrayOf("android.permission.RECORD_AUDIO"), callback)
            } else YppPermissionImpl.requestPermissions(activity, scene, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"), callback)
            AppMethodBeat.o(1580)
            disposable
        }
    }
}
