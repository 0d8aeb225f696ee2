/*
 * Receives emoji panel actions: either an emoji was chosen or delete was pressed.
 */
package com.velvatra.webcs.widget

import com.velvatra.webcs.emoji.Emoji

interface EmojiClickListener{

    fun onEmojiClick(emoji: Emoji)

    fun onDelete()
}
