/*
 * Carries a nullable string-to-string map as a Parcelable; as a plain class, it compares by
 * reference.
 */
package com.ixrovio.im.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class PickerInfoRequest(var data: HashMap<String, String>?) : Parcelable
