/*
 * Extends FunInfo as a Parcelable item whose item type comes from a mutable field.
 */
package com.ixrovio.moments.data.response

import android.os.Parcelable

import androidx.annotation.Keep

import com.ixrovio.basemoments.data.response.FunInfo

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
class MomentsInfo : FunInfo(), Parcelable {

    var type: Int = 0

    /**
     * Returns type, which stays 0 until it is assigned.
     */
    override fun getItemType(): Int = type

}
