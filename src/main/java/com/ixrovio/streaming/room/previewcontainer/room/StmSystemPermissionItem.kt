/*
 * Parcelable record of one permission entry, with the strings defaulting to empty and isAuth
 * defaulting to true.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StmSystemPermissionItem(
    var iconSource: String = "",
    var permissionDesc: String = "",
    var permission: String = "",
    var isAuth: Boolean = true
) : Parcelable {

}
