/*
 * Parcelable holder for a titled list of permission items, defaulting to an empty title and a null
 * list.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StmSystemPermissionInfo(var title: String = "", var permissionArray: List<StmSystemPermissionItem>? = null) :
    Parcelable{

}
