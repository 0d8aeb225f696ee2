/*
 * Gets the application's display label by reading the labelRes from the app's own package info and
 * resolving it as a string resource. It returns null if any step throws.
 */
package com.elralix.notification.utils

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * App utils
 */
object AppUtil {
    /**
     * Get application name
     *
     * @param context A context instance
     */
    fun getAppName(context: Context): String? {
        // When the dispatch result reports isSupported, that result is cast to a nullable String
        // and returned, and the lookup is skipped.
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(context), this, false, 16245, 0)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as String?
        }
        AppMethodBeat.i(50142)
        val appName = try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            // If no label resource is set, labelRes is 0 and getString throws, which the catch
            // turns into null.
            val labelRes = packageInfo.applicationInfo.labelRes
            context.resources.getString(labelRes)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        AppMethodBeat.o(50142)
        return appName
    }
}
