/*
 * Parcelable share entry holding an icon resource, a name and an optional click listener;
 * @Parcelize generates its parcel code.
 */
package com.ixrovio.share

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class UniverseShareItem(var resId: Int = 0, var itemName: String? = null, var shareItemClickListener: ShareItemClickListener? = null) : Parcelable
