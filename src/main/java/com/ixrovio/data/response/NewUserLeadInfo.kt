/*
 * Parcelable flag telling whether the new-user popup should be shown.
 */
package com.ixrovio.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class NewUserLeadInfo(
        val popup: Boolean
) : Parcelable
