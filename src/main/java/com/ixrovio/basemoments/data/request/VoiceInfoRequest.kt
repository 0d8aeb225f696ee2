/*
 * Parcelable voice URL and Long duration; Keep stops shrinkers from removing or renaming it.
 */
package com.ixrovio.basemoments.data.request

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
class VoiceInfoRequest(
    //语音地址
    var url: String,
    //时长
    var duration: Long
) : Parcelable
