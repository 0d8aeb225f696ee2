/*
 * Parcelable result of claiming the new-user gift pack.
 */
package com.ixrovio.login.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * schemeUrl may be null.
 */
@Parcelize
class NewUserReceiveInfo(val schemeUrl: String?) : Parcelable
