package com.ixrovio.usercenter.personal.event

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so it can travel in a Bundle, and pageName may be null.
 */
@Parcelize
data class GoToPageEvent(
    var pageName: String? = null,
): Parcelable
