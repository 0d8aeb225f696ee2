package com.ixrovio.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @Description: Page info for earning points: its categories and purposes.
 */
@Parcelize
class EarnPointPageInfo (
    var earnPointPageCategoryVoList: List<EarnPointPageCategory>?,
    var earnPointPagePurposeVoList: List<EarnPointPagePurpose>?

) : Parcelable
