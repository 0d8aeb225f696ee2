/*
 * Holds one PK seat's identity, rank, uid, avatar and nickname as a Parcelable value.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PKSeatInfo(
        val identity: Int,
        val rank: Int,
        val uid: String,
        val avatar: String,
        val nickname: String
) : Parcelable
