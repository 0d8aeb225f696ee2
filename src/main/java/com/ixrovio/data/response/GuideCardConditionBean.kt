package com.ixrovio.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

// Only the empty primary constructor is parcelled; the properties below are not written to the Parcel.
@Parcelize
class GuideCardConditionBean () : Parcelable {
    var guideCardShowCondition: GuideCardShowCondition? = null
    /**
     * canShow starts false but is nullable, and it reverts to false after unparcelling.
     */
    var canShow: Boolean? = false
}
