/*
 * Parcelable holder for the token and prefix returned by the token endpoint; either value may be
 * null.
 */
package com.ixrovio.streaming.screen.data.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
class CommonQiniuToken(
        var unifyToken: String?,
        var prefix: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }
}
