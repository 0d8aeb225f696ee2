package com.velvatra.android.h5container.manager

import com.velvatra.android.h5container.H5Manager
import java.io.File

/**
 * Local copies of files a page picked: kept under cache/h5_local/ and named to the page by a
 * localId, the prefix followed by the file name.
 */
object H5LocalLoadManager {

    private const val LOCAL_ID_PREFIX = "ypplocal://"

    @JvmStatic
    fun getLocalDir(): String {
        val dir = File(H5Manager.getApplication().cacheDir, "h5_local")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath + File.separator
    }

    @JvmStatic
    fun getLocalIdPrefix(): String = LOCAL_ID_PREFIX
}
