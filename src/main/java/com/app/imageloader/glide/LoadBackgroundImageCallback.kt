/*
 * Loads res through the supplied GlideRequests and shows the resulting drawable as the background
 * of targetView, using a view target tied to that view.
 */
package com.app.imageloader.glide

import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class LoadBackgroundImageCallback(private val targetView: View, private val res: Any)  : (GlideRequests) -> Unit {

    override fun invoke(it: GlideRequests) {
        it.load(res).into(object : CustomViewTarget<View, Drawable>(targetView) {
            override fun onResourceCleared(placeholder: Drawable?) {
                // Clearing replaces the background with the placeholder, which may be null and
                // then removes the background.
                targetView.background = placeholder
            }
            // A failed load leaves the current background as it is; errorDrawable is never shown.
            override fun onLoadFailed(errorDrawable: Drawable?) {
            }
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                targetView.background = resource
            }
        })
    }
}
