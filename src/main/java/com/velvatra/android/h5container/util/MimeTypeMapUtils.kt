package com.velvatra.android.h5container.util

import android.webkit.MimeTypeMap

object MimeTypeMapUtils {

    /**
     * The mime type by the file's extension, e.g. "text/html" for index.html; "" when unknown.
     */
    @JvmStatic
    fun getMimeType(fileName: String?): String {
        val extension = fileName?.substringBefore('?')?.substringAfterLast('.', "")?.lowercase() ?: ""
        when (extension) {
            "js" -> return "application/javascript"
            "css" -> return "text/css"
            "html", "htm" -> return "text/html"
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""
    }
}
