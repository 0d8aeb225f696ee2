/*
 * Parcelable pair of nullable token and prefix; @Keep retains the class under code shrinking.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
class SpeedQiniuToken(
        var unifyToken: String?,
        var prefix: String?
) : Parcelable
