/*
 * Parcelable banner record holding a content id, image URL and scheme.
 */
package com.ixrovio.wallet.data.response

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class BannerInfo(
    var appkitContentId: String,
    var imageUrl: String,
    var scheme: String
):Parcelable
