/*
 * Parcelable wrapper that carries the guess result list into GuessResultDialog's arguments.
 */
package com.ixrovio.live.liveroom.pendantcontainer.guess

import android.os.Parcelable
import com.ixrovio.baselive.im.msg.GuessResult
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GuessResultInfo constructor(
    var guessList : List<GuessResult>?
):Parcelable
