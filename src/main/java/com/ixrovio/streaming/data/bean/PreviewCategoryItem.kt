/*
 * Holds one category entry as an immutable Parcelable; every field has a default, so it can be
 * built with no arguments.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PreviewCategoryItem(
        val editEnable: Boolean = false,//是否可编辑
        val currentCid: String = "",
        val icon: String ="",
        val name: String = "",
        val accompanyCid: String = "",
        val gameCid: String = "",
        val bxAccompanyCid: String = "",
) : Parcelable
