/*
 * Parcelable, mutable record of an anchor's self-introduction media (video, photos, audio) and
 * profile fields.
 */
package com.ixrovio.playwith.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parceling code, and every field defaults to null except gender, which
 * defaults to 0.
 */
@Parcelize
data class AnchorSelfIntroInfo(
    var anchorNickName: String? = null,
    var videoUrl: String? = null,
    var videoCoverImageUrl: String? = null,
    var photoUrlList: List<String>? = null,
    var audioUrl: String? = null,
    var anchorAvatar: String? = null,
    var audioTimeLength: Int? = null,
    var showNo: String? = null,
    var videoWidth: Int? = null,
    var videoHeight: Int? = null,
    var gender: Int? = 0,
    var city: String? = null
) : Parcelable
