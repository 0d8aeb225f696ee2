package com.ixrovio.main.event

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class GuideCardShowEvent : Parcelable
