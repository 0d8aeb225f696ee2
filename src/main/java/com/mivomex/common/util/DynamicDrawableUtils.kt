/*
 * Prepares a loaded drawable for display. For the four recognized animated types it forces endless
 * looping and starts playback, then it sets the drawable on the view.
 */
package com.mivomex.common.util

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.webp.WebPDrawable

object DynamicDrawableUtils {
    fun displayDrawable(imageView: ImageView?, resource: Drawable?) {
        // Skips all work when ActivityUtils.isActivityDestroyed reports true for the view's
        // context; a null view passes a null context.
        if (ActivityUtils.isActivityDestroyed(imageView?.context)) {
            return
        }
        if (resource == null) {
            return
        }
        // -1 表示无限循环播放
        if (resource is GifDrawable) {
            val drawable = resource
            drawable.setLoopCount(-1)
            drawable.start()
        } else if (resource is com.velvatra.animation.gif.GifDrawable) {
            val drawable = resource
            drawable.reset()
            drawable.setLoopLimit(-1)
            drawable.start()
        } else if (resource is APNGDrawable) {
            val drawable = resource
            drawable.reset()
            drawable.setLoopLimit(-1)
            drawable.start()
        } else if (resource is WebPDrawable) {
            val drawable = resource
            drawable.reset()
            drawable.setLoopLimit(-1)
            drawable.start()
        }
        // Unrecognized drawable types are still set on the view without being started.
        imageView?.setImageDrawable(resource)
    }
}
