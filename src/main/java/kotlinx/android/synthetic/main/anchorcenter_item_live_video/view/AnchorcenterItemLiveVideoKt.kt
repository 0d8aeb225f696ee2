// View accessors for layout anchorcenter_item_live_video (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.anchorcenter_item_live_video.view

import android.view.View
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

/**
 * The lookup searches the receiver view and its descendants, so it must be called on a view whose
 * subtree holds the item's children. On any other view it throws IllegalArgumentException. The
 * found view is cast to TextView.
 */
val View.ifPlay: TextView
    get() = requireViewById(R.id.ifPlay)

/**
 * The found view must be a YppImageView or a subclass, otherwise the read throws
 * ClassCastException.
 */
val View.ivLiveCover: YppImageView
    get() = requireViewById(R.id.ivLiveCover)

val View.tvDate: TextView
    get() = requireViewById(R.id.tvDate)

val View.tvLiveTitle: TextView
    get() = requireViewById(R.id.tvLiveTitle)

val View.tvVideoDuration: TextView
    get() = requireViewById(R.id.tvVideoDuration)

val View.tvVideoMore: TextView
    get() = requireViewById(R.id.tvVideoMore)

val View.tvVideoSetting: TextView
    get() = requireViewById(R.id.tvVideoSetting)
