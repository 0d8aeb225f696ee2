/*
 * Parcelable update description carrying the download URL, force flag, notes and version; the APK
 * file name is the MD5 of the URL plus ".apk", and empty notes fall back to a default message.
 */
package com.ixrovio.update.api

import android.os.Parcelable
import android.text.TextUtils
import com.mivomex.common.util.MD5
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UpdateModel(
    // 下载地址
    val downloadUrl: String?,
    // 是否强制更新
    val forceUpdate: Boolean,
    // 升级内容
    val content: String?,
    // 版本号
    val version: String?,
    val title: String?
) : Parcelable {

    // 文件名称
    val fileName: String
        get() = MD5.encode(downloadUrl) + ".apk"

    /**
     * 更新描述，如果后面没有传升级描述，默认显示当前版本过低，请升级到最新的版本
     */
    fun getUpdateDescription(): String {
        // Null or empty content returns the default text, so the !! only runs on non-empty
        // content.
        return if (TextUtils.isEmpty(content)) {
            "当前版本过低，请升级到最新的版本"
        } else content!!
    }

    // 是否必须更新
    fun needMustUpdate(): Boolean {
        return forceUpdate
    }
}
