/*
 * Serves files of one preloaded H5 project from its version directory, which is computed once as
 * preload dir + root + separator + projectVersion. loadResponse sends the page's own URL (with or
 * without one trailing slash) to index.html. It sends any other URL to the file named by its last
 * path segment directly under that directory. A non-root URL that names index.html, or a segment
 * that resolves outside the directory, gets null, as does a file the manager cannot open. A found
 * file is wrapped in a WebResourceResponse whose MIME type comes from its file name.
 */
package com.velvatra.android.h5container.preload.intercept

import android.net.Uri
import android.webkit.WebResourceResponse

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.preload.data.PreloadData
import com.velvatra.android.h5container.preload.download.H5PreloadFileManager
import com.velvatra.android.h5container.util.MimeTypeMapUtils
import com.velvatra.android.h5ext.utils.H5LogUtil
import com.velvatra.avenger.base.PatchDispatcher

import java.io.File

/**
 * 预加载拦截器
 */
class H5PreloadInterceptor(
    val preloadData: PreloadData
) {
    init {
        AppMethodBeat.i(68381)
    }

    /**
     * Only a root URL is served this file; other URLs ending in it are refused in loadResponse.
     */
    val indexFileName: String = "index.html"

    /**
     * No separator is added between the preload dir and root; for example, "/p/" + "shop" + "/" +
     * "3" gives "/p/shop/3".
     */
    private val _rootPath by lazy {
        PatchDispatcher.dispatch(arrayOf(), this, false, 14334, 0).apply {
            if (isSupported) {
                return@lazy result as String
            }
        }

        AppMethodBeat.i(68371)
        (H5PreloadFileManager.Companion.getPreloadDir() + preloadData.root + File.separator + preloadData.projectVersion).also {
            AppMethodBeat.o(68371)
        }
    }

    init {
        AppMethodBeat.o(68381)
    }

    fun getRootPath(): String {
        PatchDispatcher.dispatch(arrayOf(), this, false, 14335, 0).apply {
            if (isSupported) {
                return@getRootPath result as String
            }
        }

        AppMethodBeat.i(68373)
        return _rootPath.also {
            AppMethodBeat.o(68373)
        }
    }

    fun loadResponse(url: String?): WebResourceResponse? {
        PatchDispatcher.dispatch(arrayOf(url), this, false, 14335, 2).apply {
            if (isSupported) {
                return@loadResponse result as WebResourceResponse?
            }
        }

        AppMethodBeat.i(68377)
        // A null or empty URL gives null.
        if (url.isNullOrEmpty()) return null.also { AppMethodBeat.o(68377) }

        val uri = Uri.parse(url)
        // The root test compares the whole URL string, so the page URL with an added query is not
        // treated as root.
        val fileName = if (isRootUrl(url)) {// 如果是 h5 首页，加载index.html
            "${getRootPath()}${File.separator}$indexFileName"
        } else {
            // An index.html reached by a non-root URL, such as an iframe URL, is not served from
            // the local copy.
            if (uri.lastPathSegment == indexFileName) {
                H5LogUtil.logAlways("[iframe-log] find index.html, return null $url")

                return null.also { AppMethodBeat.o(68377) }
            }
            // uri.path 可能有参数 转化之后没有参数路径 用于匹配本地资源
            val resourcePath = "${getRootPath()}${File.separator}${uri.lastPathSegment}"
            if (!isInsideRoot(resourcePath)) {
                H5LogUtil.logAlways("[iframe-log] resource outside root, return null $url")

                return null.also { AppMethodBeat.o(68377) }
            }
            resourcePath
        }

        // A null stream leaves the response null.
        val inputStream = H5PreloadFileManager.Companion.getInstance().openInputStream(fileName)
        val response = inputStream?.let {
            val mimeType = MimeTypeMapUtils.getMimeType(fileName)
            WebResourceResponse(mimeType, "", it)
        }
        return response.also { AppMethodBeat.o(68377) }
    }

    /**
     * Both paths are canonicalized so ".." and links are resolved before comparing. The appended
     * separator keeps the root itself, and a sibling such as "3x" beside "3", from matching. Any
     * exception counts as outside.
     */
    private fun isInsideRoot(path: String): Boolean {
        return try {
            val base = File(getRootPath()).canonicalFile
            val target = File(path).canonicalFile
            target.path.startsWith(base.path + File.separator)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 判断是否是 h5 主 html，忽略末尾的 /
     */
    fun isRootUrl(url: String?): Boolean {
        PatchDispatcher.dispatch(arrayOf(url), this, false, 14335, 1).apply {
            if (isSupported) {
                return@isRootUrl result as Boolean
            }
        }

        AppMethodBeat.i(68375)
        return if (preloadData.url.length == (url?.length ?: 0) - 1) {
            "${preloadData.url}/" == url
        } else {
            preloadData.url == url
        }.also {
            AppMethodBeat.o(68375)
        }
    }

}
