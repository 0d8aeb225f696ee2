/*
 * Holds token, businessType, fileName and prefix as mutable strings, Parcelable through Parcelize
 * and retained by Keep.
 */
package com.ixrovio.basemoments.data.response

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
class QiniuInfo(
    var token: String,//token
    var businessType: String,
    var fileName: String,//名字
    var prefix: String

) : Parcelable {

}
