/*
 * Three a overloads: one returns a ContentLoader, and the others take a View with either a
 * drawable resource id or a Uri.
 */
package net.lanrorel.mojito.interfaces

import android.net.Uri
import android.view.View

import androidx.annotation.DrawableRes

import net.lanrorel.mojito.loader.ContentLoader

interface ImageViewLoadFactory {
    fun a(): ContentLoader
    fun a(image: View, @DrawableRes resId: Int)
    fun a(image: View, url: Uri)
}
