/*
 * Turns an Android Uri into a filesystem path string where it can. getPath sorts the uri by kind.
 * Document uris are matched by authority through the three private is*Document checks, mapped to a
 * content uri and row selection, and passed to getDataColumn, which reads the _data column of the
 * first matching row. Plain content uris go straight to getDataColumn, and file uris return their
 * own path. Each method first calls PatchDispatcher.dispatch with its arguments and an index, and
 * returns that result in place of running its body when the result is supported.
 */
package com.velvatra.hermes.comm.utils

import android.annotation.TargetApi
import android.content.Context
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 文件管理类
 */
object PathUtils {

    /**
     * Returns the _data value of the first row the query yields, or null when the resolver gives
     * no cursor or the cursor has no rows; getColumnIndexOrThrow throws if the provider has no
     * _data column. The finally block closes the cursor and makes the AppMethodBeat.o call on a
     * normal return and on any thrown exception alike, so the i and o calls stay paired.
     */
    private fun getDataColumn(
        context: Context,
        uri: Uri?,
        selection: String?,
        selectionArgs: Array<String?>?
    ): String? {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf(context, uri, selection, selectionArgs), this, false, 15418, 1
        )
        if (patchResult.isSupported) {
            return (patchResult.result as Any?) as String?
        }
        AppMethodBeat.i(69068)
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
            return if (cursor != null && cursor.moveToFirst()) {
                val column_index: Int = cursor.getColumnIndexOrThrow(column)
                cursor.getString(column_index)
            } else {
                null
            }
        } finally {
            cursor?.close()
            AppMethodBeat.o(69068)
        }
    }

    /**
     * TargetApi(19) matches the API level of DocumentsContract, used below. Document uris whose
     * authority is none of the three checked fall through to the final null, as do uris whose
     * scheme is neither content nor file. Every return is preceded by AppMethodBeat.o(69064) to
     * close the AppMethodBeat.i(69064) made after dispatch.
     */
    @TargetApi(19)
    fun getPath(context: Context, uri: Uri): String? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(context, uri), this, false, 15418, 0)
        if (patchResult.isSupported) {
            return (patchResult.result as Any?) as String?
        }
        AppMethodBeat.i(69064)
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                val docId: String = DocumentsContract.getDocumentId(uri)
                val split: Array<String?> = docId.split(":").toTypedArray()
                val type: String = split[0]!!
                // The volume type is read, but no path is resolved for external storage documents
                AppMethodBeat.o(69064)
                return ""
            } else if (isDownloadsDocument(uri)) {
                val id: String = DocumentsContract.getDocumentId(uri)
                val numericId: Long? = id.toLongOrNull()
                if (numericId == null) {
                    AppMethodBeat.o(69064)
                    return null
                }
                val contentUri: Uri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"),
                    numericId
                )
                val path = getDataColumn(context, contentUri, null, null)
                AppMethodBeat.o(69064)
                return path
            } else if (isMediaDocument(uri)) {
                // Media document ids take the form type:id, so "image:42" gives type "image",
                // picks the Images table and queries it with selection _id=? and argument "42".
                val docId: String = DocumentsContract.getDocumentId(uri)
                val split: Array<String?> = docId.split(":").toTypedArray()
                val type: String = split[0]!!
                // This stays null for any type other than image, video or audio, and such
                // uris give null.
                var contentUri: Uri? = null
                when (type) {
                    "image" -> {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    "video" -> {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                    "audio" -> {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                }
                if (contentUri == null) {
                    AppMethodBeat.o(69064)
                    return null
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])
                val column = getDataColumn(context, contentUri, selection, selectionArgs)
                AppMethodBeat.o(69064)
                return column
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // MediaStore (and general)
            val path = getDataColumn(context, uri, null, null)
            AppMethodBeat.o(69064)
            return path
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            // File
            val path = uri.path
            AppMethodBeat.o(69064)
            return path
        }
        AppMethodBeat.o(69064)
        return null
    }

    /**
     * Each of the three authority checks compares the uri's authority by exact, case-sensitive
     * string equality, so a uri with a null authority gives false.
     */
    private fun isExternalStorageDocument(uri: Uri): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(uri), this, false, 15418, 2)
        if (patchResult.isSupported) {
            return (patchResult.result as Any?) as Boolean
        }
        AppMethodBeat.i(69072)
        val isExternalStorageDocument =
            "com.android.externalstorage.documents" == uri.authority
        AppMethodBeat.o(69072)
        return isExternalStorageDocument
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(uri), this, false, 15418, 3)
        if (patchResult.isSupported) {
            return (patchResult.result as Any?) as Boolean
        }
        AppMethodBeat.i(69075)
        val isDownloadsDocument =
            "com.android.providers.downloads.documents" == uri.authority
        AppMethodBeat.o(69075)
        return isDownloadsDocument
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(uri), this, false, 15418, 4)
        if (patchResult.isSupported) {
            return (patchResult.result as Any?) as Boolean
        }
        AppMethodBeat.i(69078)
        val isMediaDocument =
            "com.android.providers.media.documents" == uri.authority
        AppMethodBeat.o(69078)
        return isMediaDocument
    }
}
