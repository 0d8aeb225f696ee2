package com.ixrovio.lux.widget.emoticon

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * One emoticon: its id, name, animated and still pictures and the text sent with it. A locked one
 * opens a pop-up (title, content, button, link) instead of being sent.
 */
@Parcelize
data class EmoticonInfo(
		val emojiId: Int? = null,
		val name: String? = null,
		val gifUrl: String? = null,
		val jpgUrl: String? = null,
		val stickerSummary: String? = null,
		val lock: Boolean? = null,
		val popTitle: String? = null,
		val popContent: String? = null,
		val popBtn: String? = null,
		val popLink: String? = null,
		var groupId: Int? = null
) : Parcelable
