/*
 * Parcelable record for one beauty option: a business type, a hint label, and either an iconfont
 * string or a drawable, chosen by beautyShowType.
 */
package com.ixrovio.beauty.dialog

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BeautyFaceModel(
        var businessType: Int,
        var iconfontRes: String,
        @DrawableRes var imageRes: Int,
        var textHint: String,
        var beautyShowType: BeautyShowType
) : Parcelable
