// View accessors for layout luxalbum_activity_paint, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.luxalbum_activity_paint

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import com.velvatra.android.luxalbum.paint.PhotoPaintView
import android.widget.TextView
import com.ixrovio.app.R
import com.velvatra.android.luxalbum.crop.PhotoCropView
import com.velvatra.lux.widget.toolbar.LuxToolbar

/**
 * Activity receivers search the window's view hierarchy, so these getters work only after
 * setContentView has installed the layout. Before that, every read throws
 * IllegalArgumentException.
 */
val Activity.crop_view: PhotoCropView
    get() = requireViewById(R.id.crop_view)

val Activity.iv_rotate: ImageView
    get() = requireViewById(R.id.iv_rotate)

/**
 * paintBottomView, paintColorGroup, view_cancel, view_confirm and view_rotate are typed as View.
 * Callers get only View methods unless they cast the result themselves.
 */
val Activity.paintBottomView: View
    get() = requireViewById(R.id.paintBottomView)

val Activity.paintBtn: Button
    get() = requireViewById(R.id.paintBtn)

val Activity.paintBtnIcon: TextView
    get() = requireViewById(R.id.paintBtnIcon)

val Activity.paintBtnTxt: TextView
    get() = requireViewById(R.id.paintBtnTxt)

val Activity.paintColorGroup: View
    get() = requireViewById(R.id.paintColorGroup)

/**
 * Returned as ViewGroup, so its children can be counted and iterated without a further cast.
 */
val Activity.paintColorLl: ViewGroup
    get() = requireViewById(R.id.paintColorLl)

val Activity.paintCropContainer: FrameLayout
    get() = requireViewById(R.id.paintCropContainer)

val Activity.paintToolbar: LuxToolbar
    get() = requireViewById(R.id.paintToolbar)

val Activity.paintUndo: TextView
    get() = requireViewById(R.id.paintUndo)

/**
 * Each read of photoPaintView or crop_view repeats the search through the content hierarchy. Hold
 * the result in a local during drawing or crop callbacks that fire often.
 */
val Activity.photoPaintView: PhotoPaintView
    get() = requireViewById(R.id.photoPaintView)

val Activity.tv_reset: TextView
    get() = requireViewById(R.id.tv_reset)

val Activity.tvFinish: TextView
    get() = requireViewById(R.id.tvFinish)

val Activity.view_cancel: View
    get() = requireViewById(R.id.view_cancel)

val Activity.view_confirm: View
    get() = requireViewById(R.id.view_confirm)

val Activity.view_rotate: View
    get() = requireViewById(R.id.view_rotate)
