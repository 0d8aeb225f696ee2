/*
 * Base for an emoji tab: an id, display name and icon. Subclasses build the page view, route taps
 * to a callback, and decide whether a delete control appears.
 */
package com.velvatra.webcs.emoji

import android.content.Context
import android.view.View

import androidx.annotation.DrawableRes

import java.io.Serializable

abstract class EmojiCategory(private val categoryId: String, val categoryName: String, @DrawableRes val iconRes: Int) : Serializable {

    /**
     * block receives the Emoji the user picked.
     */
    abstract fun createPageViewItem(context: Context, block: (Emoji) -> Unit): View

    abstract fun needShowDelete(): Boolean

    fun getId(): String {
        return categoryId
    }
}
