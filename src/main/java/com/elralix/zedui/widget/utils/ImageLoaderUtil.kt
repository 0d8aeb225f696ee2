/*
 * Wraps Glide requests that load any model into an ImageView: a plain load, a load without
 * animation, a center-cropped load with rounded corners, and a center crop followed by
 * GlideRectTransform with stroke and size. Overloads without a placeholder pass -1 to the full
 * version, and the placeholder also serves as the error drawable. The rounded and rect variants
 * load into DefaultViewTarget, which clears the view's background once an image arrives. Only
 * loadImage and loadImageNoPlaceholder skip a null model.
 */
package com.elralix.zedui.widget.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

object ImageLoaderUtil {

    fun loadImage(view: ImageView?, o: Any?) {
        loadImage(view, o, -1)
    }

    /**
     * Glide.with(view) ties the request to the view's host lifecycle, unlike the other variants,
     * which use the view's context.
     */
    fun loadImage(view: ImageView?, o: Any?, @DrawableRes placeholder: Int) {
        view?.let {
            if (o == null) {
                // return@let leaves only the let block, which is the whole body, so a null model
                // starts no request and leaves the view as it was.
                return@let
            }
            GlideApp.with(view).load(o).placeholder(placeholder).error(placeholder).into(view)
        }
    }

    fun loadImageNoPlaceholder(view: ImageView?, obj: Any?){
        view ?: return
        obj ?: return
        // Null view or model returns early; dontAnimate() is applied to the request instead of any
        // placeholder.
        GlideApp.with(view).load(obj).dontAnimate().into(view)
    }

    fun loadRoundedCornerImage(o: Any?, radius: Int, imageView: ImageView) {
        loadRoundedCornerImage(o, radius, imageView, -1)
    }

    fun loadRoundedCornerImage(
            o: Any?,
            radius: Int,
            imageView: ImageView,
            @DrawableRes placeholder: Int
    ) {
        // CenterCrop runs before RoundedCorners, so the corners are cut from the already cropped
        // image at the view's size.
        GlideApp.with(imageView.context).load(o).placeholder(placeholder).error(placeholder).transform(MultiTransformation(CenterCrop(),RoundedCorners(radius))).into(DefaultViewTarget(imageView, true))
    }

    fun loadRectImage(
            view: ImageView?,
            o: Any?,
            radius: Float,
            @DrawableRes placeholder: Int,
            strokeWidth: Float,
            @ColorInt strokeColor: Int,
            imageWidth: Float,
            imageHeight: Float
    ) {
        // A null view or context returns before Glide is touched; a null model is still passed on
        // to Glide.
        if (view == null || view.context == null) {
            return
        }
        GlideApp.with(view.context).load(o).placeholder(placeholder).error(placeholder).transform(
                MultiTransformation(CenterCrop(), GlideRectTransform(
                        strokeWidth,
                        strokeColor,
                        radius,
                        imageWidth,
                        imageHeight
                ))
        ).into(DefaultViewTarget(view, true))
    }

    /**
     * Same as the overload above except that the placeholder is a Drawable, which may be null.
     */
    fun loadRectImage(
            view: ImageView?,
            o: Any?,
            radius: Float,
            placeholder: Drawable?,
            strokeWidth: Float,
            @ColorInt strokeColor: Int,
            imageWidth: Float,
            imageHeight: Float
    ) {
        if (view == null || view.context == null) {
            return
        }
        GlideApp.with(view.context).load(o).placeholder(placeholder).error(placeholder).transform(
                MultiTransformation(CenterCrop(), GlideRectTransform(
                        strokeWidth,
                        strokeColor,
                        radius,
                        imageWidth,
                        imageHeight
                ))
        ).into(DefaultViewTarget(view, true))
    }

    /**
     * Target shared by the rounded and rect loaders; the constructor flag is copied into
     * smallRounded by the init block.
     */
    private class DefaultViewTarget(view: ImageView, isSmallRounded: Boolean = false) : DrawableImageViewTarget(view) {

        var smallRounded = false

        override fun setResource(drawable: Drawable?) {
            super.setResource(drawable)
            if (smallRounded) {
                return
            } else {
            }
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            super.onResourceReady(resource, transition)
            // Runs only once the requested image is ready, so a failed load leaves the view's
            // background in place behind the error drawable.
            view.setBackgroundResource(0)
        }

        init {
            smallRounded = isSmallRounded
        }
    }
}
