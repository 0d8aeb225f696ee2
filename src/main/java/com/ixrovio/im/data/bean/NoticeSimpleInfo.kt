/*
 * Holds a notice's title, link URL and title, body text and head image, all nullable, as a
 * Parcelable value.
 */
package com.ixrovio.im.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NoticeSimpleInfo(
        var title: String?,
        var linkUrl: String?,
        var linkTitle: String?,
        var content: String?,
        var headImage: String?
) : Parcelable
