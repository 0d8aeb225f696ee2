/*
 * Parcelable landing target: a page type and an app scheme.
 */
package com.ixrovio.login.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * scheme has no default, so callers must pass it.
 */
@Parcelize
class AttributionContent(

        /**
         * 承接页面类型
         */
        var undertakeType: Int = 0,

        /**
         * 跳转的appScheme
         */
        var scheme: String?

) : Parcelable
