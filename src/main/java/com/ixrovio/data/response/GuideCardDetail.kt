package com.ixrovio.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

// Only the empty primary constructor is parcelled; the properties below are not written to the Parcel.
@Parcelize
class GuideCardDetail () : Parcelable {
    /**
     * Every field is nullable and starts null, so an unset value stays null rather than zero or
     * empty, including after unparcelling.
     */
    var guideCardType: Int? = null
    var scheme: String? = null
    var cardPosition: String? = null
    var initialCountdown: Int? = null
    var anchorUid: String? = null
    var liveRoomId: String? = null
    var liveStatus: Int? = null
    var guideCardContent: String? = null//引导词内容
    var nickname: String? = null
    var coverImgUrlOfVertical: String? = null
    var topCategoryId: String? = null
}
