/*
 * Wraps a single NobleInfo, made Parcelable through the generated Parcelize code.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class NobleAccount(val noble: NobleInfo) : Parcelable
