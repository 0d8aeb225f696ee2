package com.ixrovio.im.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * CP play card carried by a couple-pattern message. Received messages open fromLinkUrl, sent ones
 * linkUrl.
 */
@Parcelize
data class CouplePatterInfo(
    var businessName: String? = null,
    var image: String? = null,
    var title: String? = null,
    var content: String? = null,
    var linkUrl: String? = null,
    var fromLinkUrl: String? = null,
) : PatternInfo, Parcelable
