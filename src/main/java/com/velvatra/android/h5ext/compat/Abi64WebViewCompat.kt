package com.velvatra.android.h5ext.compat

import android.app.Application
import android.content.Context
import android.os.Build
import java.io.File

/**
 * WebView keeps a GPU cache that does not load after the app changes between 32 and 64 bit
 * ABIs; the cache is dropped once when the ABI differs from the last start.
 */
object Abi64WebViewCompat {

    private const val SP_NAME = "h5_abi_compat"
    private const val KEY_ABI = "last_abi"

    fun init(application: Application?) {
        val context = application ?: return
        try {
            val abi = if (Build.SUPPORTED_ABIS.isNullOrEmpty()) "" else Build.SUPPORTED_ABIS[0]
            val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            val lastAbi = sp.getString(KEY_ABI, null)
            if (lastAbi != null && lastAbi != abi) {
                File(context.dataDir, "app_webview").listFiles()?.forEach {
                    if (it.name == "GPUCache") {
                        it.deleteRecursively()
                    }
                }
            }
            sp.edit().putString(KEY_ABI, abi).apply()
        } catch (e: Exception) {
        }
    }
}
