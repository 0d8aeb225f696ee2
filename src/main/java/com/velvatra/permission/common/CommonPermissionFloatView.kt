/*
 * A full-screen overlay placed on an activity's decor view, just below the status bar, that shows
 * a permission's float title and content. attach2Decor creates and adds it, and makes a tap
 * anywhere on it remove it through detachFromParent. bindTexts must be called on the returned view
 * to fill its inflated text views.
 */
package com.velvatra.permission.common

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.permission.R

class CommonPermissionFloatView : FrameLayout {

    companion object {

        fun attach2Decor(activity: Activity?): CommonPermissionFloatView? {
            val decorView = activity?.window?.decorView
            // Returns null and adds nothing when there is no activity or its decor view is not a
            // ViewGroup.
            if (activity == null || decorView !is ViewGroup) return null
            val view = CommonPermissionFloatView(activity, null)
            val params = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT)
            // A top margin equal to the status bar height keeps the overlay from covering the
            // status bar.
            params.topMargin = LuxStatusBarHelper.getStatusBarHeight(activity)
            decorView.addView(view, params)
            view.setOnClickListener {
                detachFromParent(view)
            }
            return view
        }

        fun detachFromParent(child: View?): Boolean {
            if (child == null) {
                return false
            } else if (child.parent == null) {
                return true
            } else {
                // Clearing the animation and ending any pending transition first makes the removal
                // take effect at once. The method returns true when the view is removed or already
                // had no parent. It returns false for a null view or for a parent that does not
                // list the view.
                child.clearAnimation()
                (child.parent as ViewGroup?)?.endViewTransition(child)
                if ((child.parent as ViewGroup?)?.indexOfChild(child) ?: -1 >= 0) {
                    (child.parent as ViewGroup?)?.removeView(child)
                    return true
                } else {
                    return false
                }
            }
        }

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.permission_common_float_view, this)
    }

    fun bindTexts(permission: String, textCallback: CommonTextCallback) {
        val textModel = textCallback.getTextModel(permission)
        findViewById<TextView>(R.id.commonFloatTitle).apply{
            this.text = textModel.floatTitle
        }
        findViewById<TextView>(R.id.commonFloatContent).apply{
            this.text = textModel.floatContent
        }
    }

}
