/*
 * Carries a file attachment as JSON. The constructor parses the content string into the base
 * fields and then calls loadSub, and toJson writes the same keys back before calling saveSub.
 * Subclasses override these two hooks to read and write their own keys in the same JSON object.
 * Getters turn null strings into empty ones, except the path getters, which check the disk
 * instead.
 */
package com.velvatra.hermes.channel.attachment

import android.net.Uri
import com.velvatra.hermes.comm.utils.JSONHelper
import com.velvatra.imservice.attchment.IFileAttachment
import org.json.JSONObject
import java.io.File

open class FileAttachment(content: String? = "") : IFileAttachment {
    var hmpath: String? = null
    var hmdisplayName: String? = null
    var hmsize: Long = 0
    var hmmd5: String? = null
    var hmurl: String? = null
    var hmFileUri: String? = null


    override fun getDisplayName(): String {
        return hmdisplayName ?: ""
    }

    override fun getMd5(): String {
        return hmmd5 ?: ""
    }

    override fun getUrl(): String {
        return hmurl ?: ""
    }

    override fun getPath(): String? {
        return getFilePath(hmpath)
    }

    /**
     * Returns the path only when it names an existing regular file, so a directory or a deleted
     * file gives null.
     */
    private fun getFilePath(path: String?): String? {
        if (path == null) {
            return null
        }
        val file = File(path)
        if (file.exists() && file.isFile) {
            return path
        }
        return null
    }

    override fun getSize(): Long {
        return hmsize
    }

    override fun getFileUri(): Uri? {
        // Null and empty both mean no URI, so Uri.parse never gets an empty string.
        return if (hmFileUri.isNullOrEmpty()) null else Uri.parse(hmFileUri)
    }

    override fun isForceUpload(): Boolean {
        return false
    }

    override fun getExtension(): String {
        return ""
    }

    override fun getFileName(): String {
        return hmdisplayName ?: ""
    }

    override fun getThumbPath(): String? {
        return getFilePath(hmpath)
    }

    init {
        val parseJsonObject = JSONHelper.parseJsonObject(content)
        if (parseJsonObject != null) {
            // optString and optLong give an empty string and 0 for missing keys, so after a
            // successful parse the string fields are empty rather than null.
            hmpath = parseJsonObject.optString(AttachKeys.keyPath)
            hmmd5 = parseJsonObject.optString(AttachKeys.keyMd5)
            hmurl = parseJsonObject.optString(AttachKeys.keyUrl)
            hmdisplayName = parseJsonObject.optString(AttachKeys.keyName)
            hmsize = parseJsonObject.optLong(AttachKeys.keySize)
            hmFileUri = parseJsonObject.optString(AttachKeys.keyUri)
            loadSub(parseJsonObject)
        }
    }

    open fun loadSub(json: JSONObject) {

    }

    override fun toJson(send: Boolean): String? {
        val json = JSONObject()
        // JSONObject.put with a null value removes the key, so fields that are still null are left
        // out of the output.
        json.put(AttachKeys.keyPath, hmpath)
        json.put(AttachKeys.keyName, hmdisplayName)
        json.put(AttachKeys.keySize, hmsize)
        json.put(AttachKeys.keyMd5, hmmd5)
        json.put(AttachKeys.keyUrl, hmurl)
        json.put(AttachKeys.keyUri, hmFileUri)
        saveSub(json)
        return json.toString()
    }

    open fun saveSub(json: JSONObject) {
    }
}
