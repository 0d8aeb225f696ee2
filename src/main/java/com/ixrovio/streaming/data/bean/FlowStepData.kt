/*
 * Empty open Parcelable base type with no fields of its own.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
open class FlowStepData : Parcelable {

}
