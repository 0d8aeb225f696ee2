// View accessors for layout stm_layout_quick_greet, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_layout_quick_greet

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

/**
 * Lookups search only the receiver and its descendants, so call these on the view inflated from
 * stm_layout_quick_greet or an ancestor of it. An absent id throws rather than giving null.
 */
val View.ivQuickGreetAvatarFir: YppImageView
    get() = requireViewById(R.id.ivQuickGreetAvatarFir)

val View.ivQuickGreetAvatarSec: YppImageView
    get() = requireViewById(R.id.ivQuickGreetAvatarSec)

val View.ivQuickGreetAvatarSingle: YppImageView
    get() = requireViewById(R.id.ivQuickGreetAvatarSingle)

val View.ivQuickGreetClose: ImageView
    get() = requireViewById(R.id.ivQuickGreetClose)

val View.layQuickGreetTitle: FrameLayout
    get() = requireViewById(R.id.layQuickGreetTitle)

val View.tvQuickGreetDesc: TextView
    get() = requireViewById(R.id.tvQuickGreetDesc)

/**
 * Declared as TextView, so the view under this id must be a TextView or a subclass. Otherwise the
 * read fails with ClassCastException.
 */
val View.tvQuickGreetSend: TextView
    get() = requireViewById(R.id.tvQuickGreetSend)

val View.tvQuickGreetTag: TextView
    get() = requireViewById(R.id.tvQuickGreetTag)

val View.tvQuickGreetTitle: TextView
    get() = requireViewById(R.id.tvQuickGreetTitle)
