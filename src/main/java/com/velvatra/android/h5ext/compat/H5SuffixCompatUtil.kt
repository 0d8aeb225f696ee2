package com.velvatra.android.h5ext.compat

import android.content.Context
import com.velvatra.android.h5ext.utils.H5LogUtil
import java.io.File
import java.io.RandomAccessFile

/**
 * WebView locks app_webview<suffix>/webview_data.lock for its data directory; a lock left held
 * (by a process that died or another one using the same suffix) makes the WebView crash at start.
 * The lock file is taken once here and dropped when it cannot be taken.
 */
object H5SuffixCompatUtil {

    fun applySuffix(context: Context?, suffix: String) {
        if (context == null) {
            return
        }
        val lockFile = File(context.dataDir, "app_webview$suffix/webview_data.lock")
        if (!lockFile.exists()) {
            return
        }
        try {
            RandomAccessFile(lockFile, "rw").use { file ->
                val lock = file.channel.tryLock()
                if (lock != null) {
                    lock.release()
                } else {
                    deleteLock(lockFile)
                }
            }
        } catch (e: Exception) {
            deleteLock(lockFile)
        }
    }

    private fun deleteLock(lockFile: File) {
        if (lockFile.exists() && !lockFile.delete()) {
            H5LogUtil.logErrorWithTag("H5SuffixCompatUtil", "delete lock failed: ${lockFile.path}")
        }
    }
}
