/*
 * Shares main-screen tab state: schemeTabLiveData carries a requested bottom index and category to
 * observers, and both tab types are Parcelable so they can travel in a Bundle.
 */
package com.ixrovio.main

import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import kotlinx.android.parcel.Parcelize

object LocationTabManager {
    val schemeTabLiveData = MutableLiveData<MainSchemeTab>()
    val defaultLocationTab = LocationTab(categoryId = 2, playWithCategoryId = 2)

    @Parcelize
    data class MainSchemeTab(
        var bottomIndex: String,
        var cateGoryId: Int
    ) : Parcelable

    @Parcelize
    data class LocationTab(
        var currentBottomIndex: Int = 0,
        var categoryId: Int,
        var playWithCategoryId: Int
    ) : Parcelable
}
