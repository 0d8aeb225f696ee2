/*
 * Parcelable data for one emoticon tab: selection flag, cover, group id and its emoticons.
 */
package com.ixrovio.lux.widget.emoticon

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class EmoticonTabInfo(
		var select: Boolean,
		val cover: String? = null,
		val groupId: Int? = null,
		val emojiList: ArrayList<EmoticonInfo>? = null
) : Parcelable
