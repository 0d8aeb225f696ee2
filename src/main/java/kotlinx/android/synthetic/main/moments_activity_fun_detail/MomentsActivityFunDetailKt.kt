// View accessors for layout moments_activity_fun_detail, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.moments_activity_fun_detail

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.lego.widget.XxqLikeToastView
import com.velvatra.lux.widget.toolbar.LuxToolbar

val Activity.funDetailToolbar: LuxToolbar
    get() = requireViewById(R.id.funDetailToolbar)

/**
 * ifComment, ifLike and ifReward are separate IconFontDrawableView lookups. A layout that drops
 * one of them breaks only the code that reads that property.
 */
val Activity.ifComment: IconFontDrawableView
    get() = requireViewById(R.id.ifComment)

val Activity.ifLike: IconFontDrawableView
    get() = requireViewById(R.id.ifLike)

val Activity.ifReward: IconFontDrawableView
    get() = requireViewById(R.id.ifReward)

/**
 * Returns the RecyclerView found in the tree, so successive reads give the same instance with
 * whatever adapter and layout manager were last set on it.
 */
val Activity.rlvFunCommentList: RecyclerView
    get() = requireViewById(R.id.rlvFunCommentList)

val Activity.viewLikeToast: XxqLikeToastView
    get() = requireViewById(R.id.viewLikeToast)
