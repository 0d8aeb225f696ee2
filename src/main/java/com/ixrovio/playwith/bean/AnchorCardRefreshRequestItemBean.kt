/*
 * Identifies one card by anchor uid and base category id, both nullable and defaulting to null.
 */
package com.ixrovio.playwith.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AnchorCardRefreshRequestItemBean(var anchorUid: String? = null,
                                            var baseCategoryId: Int? = null) : Parcelable
