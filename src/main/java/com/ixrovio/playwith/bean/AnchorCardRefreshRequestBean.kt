/*
 * Parcelable holder for a nullable list of card identifier items, each of which may also be null.
 */
package com.ixrovio.playwith.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AnchorCardRefreshRequestBean(val profileCardIdentifyList: ArrayList<AnchorCardRefreshRequestItemBean?>? = null)
    : Parcelable
