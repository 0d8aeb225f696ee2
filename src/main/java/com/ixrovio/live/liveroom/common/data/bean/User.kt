/*
 * Holds one user's profile fields, each nullable and null by default; @Parcelize generates the
 * Parcelable code so a User can travel inside a Bundle.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class User(var uid: String? = null, var showNo: Int? = null, var nickname: String? = null, var avatar: String? = null, var birthday: Long? = null, var signature: String? = null, var gender: Int? = null):Parcelable {
}
