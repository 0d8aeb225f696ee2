/*
 * Shows a decoration image 1.59 times the size of an avatar view, centered over it, inside the
 * avatar's own ConstraintLayout or RelativeLayout parent. createFor builds the view, attaches it
 * and tags it with a fixed id. detachFrom later finds that id among the avatar parent's views and
 * removes it. attachToAvatar computes layout params through alignWithAvatar before adding the
 * view, and adds nothing for other parent types.
 */
package com.ixrovio.lux.widget.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.lux.R
import com.elralix.ui.widget.yppmageview.YppImageView

class XxqAvatarDecorationView : YppImageView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    // rlAlignType: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right
    fun alignWithAvatar(ivAvatar: View, rlAlignType: Int = 0) {
        // Sizes come from the avatar's layout params, so they only fit when those hold fixed pixel
        // sizes. In a ConstraintLayout, pinning all four edges to the avatar centers the larger
        // view on it.
        if (ivAvatar.parent is ConstraintLayout) {
            val layoutParams = ConstraintLayout.LayoutParams(
                    (ivAvatar.layoutParams.width * 1.59).toInt(),
                    (ivAvatar.layoutParams.height * 1.59).toInt()
            )
            layoutParams.topToTop = ivAvatar.id
            layoutParams.bottomToBottom = ivAvatar.id
            layoutParams.startToStart = ivAvatar.id
            layoutParams.endToEnd = ivAvatar.id
            this@XxqAvatarDecorationView.layoutParams = layoutParams
            scaleType = ImageView.ScaleType.CENTER_CROP
        } else if (ivAvatar.parent is RelativeLayout) {
            // Example: a 100x100 avatar gives 159x159 here. Each margin below is then (100 - 159)
            // / 2 = -29, a negative margin that pushes the decoration 29 px past the anchored
            // avatar edges so it sits about centered.
            val decorViewWithSize = (ivAvatar.layoutParams.width * 1.59).toInt()
            val decorViewHeightSize = (ivAvatar.layoutParams.height * 1.59).toInt()
            val layoutParams = RelativeLayout.LayoutParams(
                    decorViewWithSize,
                    decorViewHeightSize
            )
            // rlAlignType picks which two avatar edges anchor the view; values outside 0 to 3 add
            // no rules and leave only the size.
            when(rlAlignType){
                0 ->{
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, ivAvatar.id)
                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ivAvatar.id)
                    layoutParams.leftMargin = (ivAvatar.layoutParams.width - decorViewWithSize) / 2
                    layoutParams.topMargin = (ivAvatar.layoutParams.height - decorViewHeightSize) / 2
                }
                1 ->{
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, ivAvatar.id)
                    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ivAvatar.id)
                    layoutParams.rightMargin = (ivAvatar.layoutParams.width - decorViewWithSize) / 2
                    layoutParams.topMargin = (ivAvatar.layoutParams.height - decorViewHeightSize) / 2
                }
                2 ->{
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, ivAvatar.id)
                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ivAvatar.id)
                    layoutParams.leftMargin = (ivAvatar.layoutParams.width - decorViewWithSize) / 2
                    layoutParams.bottomMargin = (ivAvatar.layoutParams.height - decorViewHeightSize) / 2
                }
                3 ->{
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, ivAvatar.id)
                    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ivAvatar.id)
                    layoutParams.rightMargin = (ivAvatar.layoutParams.width - decorViewWithSize) / 2
                    layoutParams.bottomMargin = (ivAvatar.layoutParams.height - decorViewHeightSize) / 2
                }
            }
            this@XxqAvatarDecorationView.layoutParams = layoutParams
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    /**
     * Removal from any current parent comes first because Android refuses to add a view that
     * already has a parent. Adding at the end of the child list draws it after, and so over, the
     * avatar.
     */
    fun attachToAvatar(ivAvatar: View) {
        (parent as ViewGroup?)?.removeView(this)
        alignWithAvatar(ivAvatar)
        if (ivAvatar.parent is ConstraintLayout || ivAvatar.parent is RelativeLayout) {
            (ivAvatar.parent as ViewGroup?)?.addView(this@XxqAvatarDecorationView)
        }
    }

    companion object {
        fun createFor(ivAvatar: View): XxqAvatarDecorationView {
            val xxqAvatarDecorationView = XxqAvatarDecorationView(ivAvatar.context)
            xxqAvatarDecorationView.attachToAvatar(ivAvatar)
            // The id is set after attaching, and detachFrom relies on it to find this view again.
            xxqAvatarDecorationView.id = R.id.xxqLuxAvatarDecorationView
            return xxqAvatarDecorationView
        }

        fun detachFrom(ivAvatar: View) {
            // findViewById searches the parent's subtree and returns only the first match, so each
            // call removes at most one decoration.
            val v = (ivAvatar.parent as ViewGroup?)?.findViewById<XxqAvatarDecorationView>(R.id.xxqLuxAvatarDecorationView)
            if (v != null) {
                (ivAvatar.parent as ViewGroup?)?.removeView(v)
            }
        }
    }
}
