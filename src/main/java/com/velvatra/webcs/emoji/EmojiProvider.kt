/*
 * Lists the emoji panel's categories: a single DefaultCategory named "default".
 */
package com.velvatra.webcs.emoji

/**
 * 表情面板的分类：目前只有默认表情
 */
object EmojiProvider {

    fun getEmojiData(): List<EmojiCategory> = listOf(DefaultCategory("default"))
}
