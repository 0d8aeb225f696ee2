/*
 * Parcelable decision on the new-user gift popup.
 */
package com.ixrovio.login.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * popup is a non-nullable Boolean with no default.
 */
@Parcelize
class NewUserLeadInfo(val popup: Boolean) : Parcelable
