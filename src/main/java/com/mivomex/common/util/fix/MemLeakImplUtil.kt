/*
 * Walks a view tree depth-first and cuts the references that views keep to drawables, listeners
 * and web content. clearViewTree visits children before their parent. For each view that is not
 * filtered, it applies one type-specific cleaner and then the generic clearView. The scene decides
 * how far this goes: MEM_LEAK_SCENE_CLEAR also removes listeners and text and destroys H5WebView,
 * while MEM_LEAK_SCENE_RECYCLE only releases drawables.
 */
package com.mivomex.common.util.fix

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.children
import com.mivomex.common.util.CommonUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.util.log.LogUtil

object MemLeakImplUtil {


    /**
     * Each drawable callback is detached before the drawable is stopped and removed, so the
     * drawable no longer points back at the view.
     */
    fun clearView(view: View, scene: Int) {
        if (view is MemLeakRecyclerListener) {
            view.recycle()
        }
        view.background?.callback = null
        com.mivomex.common.util.CommonUtils.stopAnimatedDrawable(view.background)
        view.background = null
        view.clearFocus()
        view.foreground?.callback = null
        com.mivomex.common.util.CommonUtils.stopAnimatedDrawable(view.foreground)
        view.foreground = null
        if (scene == com.mivomex.common.util.fix.MemLeakUtil.MEM_LEAK_SCENE_CLEAR) {
            view.setOnClickListener(null)
            view.setOnLongClickListener(null)
            view.setOnTouchListener(null)
            view.setOnDragListener(null)
        }
    }

    /**
     * Compound drawables are dropped in both scenes; only the clear scene also hides the cursor
     * and empties the text.
     */
    fun clearTextView(view: TextView, scene: Int) {
        for (drawable in view.compoundDrawables) {
            com.mivomex.common.util.CommonUtils.stopAnimatedDrawable(drawable)
            drawable?.callback = null
        }
        view.setCompoundDrawables(null, null, null, null)
        if (scene == com.mivomex.common.util.fix.MemLeakUtil.MEM_LEAK_SCENE_CLEAR) {
            view.isCursorVisible = false
            view.clearAnimation()
            view.text = ""
        }
    }

    fun clearImageView(view: ImageView, scene: Int) {
        if (view.drawable != null) {
            com.mivomex.common.util.CommonUtils.stopAnimatedDrawable(view.drawable)
            view.drawable.callback = null
            view.setImageDrawable(null)
            view.setImageBitmap(null)
        }
        // The YppImageView animation is released even when no drawable is set.
        if (view is YppImageView) {
            view.releaseAnimation()
        }
    }

    fun clearProgressBar(view: ProgressBar, scene: Int) {
        if (view.indeterminateDrawable != null) {
            view.indeterminateDrawable = null
        }
        if (view.progressDrawable != null) {
            view.progressDrawable = null
        }
    }

    fun clearLinearLayout(view: LinearLayout, scene: Int) {
        if (view.dividerDrawable != null) {
            view.dividerDrawable = null
        }
    }

    /**
     * In the recycle scene the web view is left alone; the clear scene sends "page_destory" to the
     * bridge first and only then destroys it.
     */
    fun clearH5WebView(view: H5WebView, scene: Int) {
        if (scene == com.mivomex.common.util.fix.MemLeakUtil.MEM_LEAK_SCENE_CLEAR) {
            view.h5BridgeContext.dispatchEvent(H5Event("page_destory"))
            view.destroy()
        }
    }

    /**
     * A Throwable anywhere ends the whole walk, so views that come after the failing one are left
     * untouched.
     */
    fun clearViewSafely(view: View?, filterSet: Set<Class<out View>>?, scene: Int) {
        try {
            clearViewTree(view, filterSet, scene)
        } catch (ex: Throwable) {
            LogUtil.error("MemLeakImplUtil", "clearView failed scene: $scene", ex)
        }
    }

    /**
     * @param scene：0时还会清空监听器、文本并销毁H5WebView；1时只释放Drawable等资源
     */
    fun clearViewTree(view: View?, filterSet: Set<Class<out View>>?, scene: Int) {
        if (view == null) {
            return
        }
        // Children are cleared before their parent, and this happens even when the parent itself
        // is filtered out.
        if (view is ViewGroup) {
            view.children.forEach {
                clearViewTree(it, filterSet, scene)
            }
        }
        // The match is on the exact class, so subclasses of a filtered class are still cleared;
        // with cardViewClasses, only plain CardView instances are skipped.
        if (filterSet?.contains(view.javaClass) == true) {
            return
        }
        // Only the first matching branch runs, so a view gets at most one type-specific cleaner
        // before clearView.
        when (view) {
            is ImageView -> {
                clearImageView(view, scene)
            }
            is TextView -> {
                clearTextView(view, scene)
            }
            is ProgressBar -> {
                clearProgressBar(view, scene)
            }
            is LinearLayout -> {
                clearLinearLayout(view, scene)
            }
            is H5WebView -> {
                clearH5WebView(view, scene)
            }
        }
        clearView(view, scene)
    }
}
