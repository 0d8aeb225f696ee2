/*
 * Turns picked album items into MediaItem records that carry a local file path the publish flow
 * can read. toMediaItems resolves each item through resolvePath. That method tries the item's own
 * path, then a decoded cropUri, then a decoded uri, and last copies the content of cropUri or uri
 * into a cache folder through copyToCache. Any item whose path comes back empty is logged and
 * dropped, so the output can be shorter than the input. isReadableFile is the test used at every
 * step, and getFileExtension picks the suffix for cached copies from the MIME type.
 */
package com.ixrovio.moments.publishfun

import android.net.Uri

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.response.MediaItem
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.android.luxalbum.utils.PathUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/**
 * Resolves the publishable file path for an [AlbumItem].
 *
 * Priority:
 *  1. [AlbumItem.path] when present and readable.
 *  2. Decode via [PathUtils.getPathFromUri] using cropUri / uri.
 *  3. Copy the content to app cache via ContentResolver and return the cache file path.
 */
object PublishImagePathResolver {

    /**
     * A null list gives an empty list; surviving items keep their input order.
     */
    fun toMediaItems(items: List<AlbumItem>?): ArrayList<MediaItem> {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(items), this, false, 9432, 0)
        if (patchResult.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return patchResult.result as ArrayList<MediaItem>
        }
        AppMethodBeat.i(7310)
        val result = arrayListOf<MediaItem>()
        items?.forEach { item ->
            val filePath = resolvePath(item)
            if (filePath.isEmpty()) {
                LogUtil.log(
                    "PublishImagePathResolver",
                    "resolve empty id=${item.id} path='${item.path}' uri=${item.uri} cropUri=${item.cropUri}"
                )
                return@forEach
            }
            result.add(MediaItem().apply {
                height = item.height
                cropUri = item.cropUri?.toString()
                width = item.width
                // id is stored as its string form; cropUri is copied even when the file path came
                // from uri or from a cached copy.
                id = item.id.toString()
                this.filePath = filePath
            })
        }
        AppMethodBeat.o(7310)
        return result
    }

    fun resolvePath(item: AlbumItem): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(item), this, false, 9432, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(7314)
        // Without a context nothing can be decoded or copied, so an empty string is returned
        // before even a readable item.path is checked.
        val ctx = EnvironmentService.getInstance().context ?: run {
            AppMethodBeat.o(7314)
            return ""
        }

        if (isReadableFile(item.path)) {
            val path = item.path
            AppMethodBeat.o(7314)
            return path
        }

        // cropUri is tried before uri, both here and when the copy source is chosen.
        item.cropUri?.let { uri ->
            val decoded = PathUtils.getPathFromUri(ctx, uri)
            if (isReadableFile(decoded)) {
                AppMethodBeat.o(7314)
                // isReadableFile returned true, so decoded is non-null and the assertion cannot
                // throw.
                return decoded!!
            }
        }

        item.uri?.let { uri ->
            val decoded = PathUtils.getPathFromUri(ctx, uri)
            if (isReadableFile(decoded)) {
                AppMethodBeat.o(7314)
                return decoded!!
            }
        }

        // Only one copy is attempted: when cropUri is set, uri is never copied, even if reading
        // cropUri fails.
        val source = item.cropUri ?: item.uri
        if (source != null) {
            val copied = copyToCache(source, item)
            AppMethodBeat.o(7314)
            return copied
        }

        AppMethodBeat.o(7314)
        return ""
    }

    fun isReadableFile(path: String?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(path), this, false, 9432, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(7320)
        if (path.isNullOrEmpty()) {
            AppMethodBeat.o(7320)
            return false
        }
        return try {
            // The file must exist and be readable; any exception from the checks counts as
            // unreadable.
            val r = File(path).let { it.exists() && it.canRead() }
            AppMethodBeat.o(7320)
            r
        } catch (e: Exception) {
            AppMethodBeat.o(7320)
            false
        }
    }

    /**
     * Copies a content URI into the app cache directory and returns the absolute path.
     * Returns an empty string on failure (caller should skip the item rather than
     * submit an invalid path).
     */
    fun copyToCache(sourceUri: Uri, item: AlbumItem): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sourceUri, item), this, false, 9432, 2)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(7316)
        val ctx = EnvironmentService.getInstance().context ?: run {
            AppMethodBeat.o(7316)
            return ""
        }
        return try {
            // Copies go under cacheDir/moments_publish; if the folder cannot be created there is
            // nowhere to write, so an empty string is returned.
            val cacheDir = File(ctx.cacheDir, "moments_publish")
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                AppMethodBeat.o(7316)
                return ""
            }
            val ext = getFileExtension(item)
            // The name stays the same for a given id and URI, and masking hashCode with
            // Int.MAX_VALUE clears the sign bit: -5 becomes 2147483643, so no minus sign appears
            // in the name.
            val fileName = "img_${item.id}_${sourceUri.hashCode() and Int.MAX_VALUE}$ext"
            val targetFile = File(cacheDir, fileName)
            // A non-empty file from an earlier copy with the same id and URI is reused without
            // reading the source again.
            if (isReadableFile(targetFile.absolutePath) && targetFile.length() > 0) {
                val path = targetFile.absolutePath
                AppMethodBeat.o(7316)
                return path
            }
            // A null stream from the resolver gives an empty result; use closes both streams even
            // if copyTo throws.
            ctx.contentResolver.openInputStream(sourceUri)?.use { input ->
                FileOutputStream(targetFile).use { output ->
                    input.copyTo(output)
                }
            } ?: run {
                AppMethodBeat.o(7316)
                return ""
            }
            // A copy with zero bytes counts as a failure and is reported as an empty string.
            if (isReadableFile(targetFile.absolutePath) && targetFile.length() > 0) {
                targetFile.absolutePath
            } else {
                ""
            }
        } catch (e: Exception) {
            ""
        }.also {
            // Runs only for values the try and catch produce; the early returns inside the try
            // close the pair themselves.
            AppMethodBeat.o(7316)
        }
    }

    fun getFileExtension(item: AlbumItem): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(item), this, false, 9432, 3)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(7318)
        // Matching is by substring of the lower-cased MIME type: image/png gives .png and
        // image/webp gives .webp, while anything unmatched, including a null type, falls back to
        // .jpg.
        val mime = item.mimeType?.lowercase(Locale.getDefault())
        val r = when {
            mime?.contains("png") == true -> ".png"
            mime?.contains("gif") == true -> ".gif"
            mime?.contains("webp") == true -> ".webp"
            else -> ".jpg"
        }
        AppMethodBeat.o(7318)
        return r
    }
}
