/*
 * Holds one live video's title, cover, duration, start time, URL, schedule flag, type and id as a
 * Parcelable.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the parcel code from these constructor properties, and Keep stops code
 * shrinking from removing the class.
 */
@Keep
@Parcelize
data class LiveVideoInfo(var title: String,
                         var coverImg: String,
                         var duration: Long,
                         var liveStartTime: String,
                         var videoUrl: String,
                         var scheduled: Boolean,
                         var liveType: Int,
                         var id: Long) : Parcelable
