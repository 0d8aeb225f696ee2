/*
 * Wraps a nullable, mutable PlaybackInfo in a Parcelable class so it can be passed through
 * Bundles.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable

import com.ixrovio.baselive.data.bean.PlaybackInfo

import kotlinx.android.parcel.Parcelize

@Parcelize
class LiveStartSucceedInfo(
        var livePlaybackInfo: PlaybackInfo?,
) : Parcelable
