/*
 * Parcelable holder for one mutable doodlePanel flag, generated by Parcelize.
 */
package com.ixrovio.streaming.room.gamecontainer.doodle

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class DoodleShowState(var doodlePanel : Boolean) :Parcelable
