/*
 * Emoji identified by emojiId, with desc used for drawable lookup.
 */
package com.velvatra.webcs.emoji

data class EmojiIcon(val emojiId: String, val desc: String) : Emoji()
