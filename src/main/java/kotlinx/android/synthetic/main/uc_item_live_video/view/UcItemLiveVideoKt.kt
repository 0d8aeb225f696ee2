// View accessors for layout uc_item_live_video (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.uc_item_live_video.view

import android.view.View
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

/**
 * As with the other accessors, no result is cached. Code that reads these often, such as a row
 * binder, can store the view once.
 */
val View.ivLiveCover: YppImageView
    get() = requireViewById(R.id.ivLiveCover)

/**
 * Looked up as a TextView, so the view under this id must be a TextView or a subclass.
 */
val View.ivLiveType: TextView
    get() = requireViewById(R.id.ivLiveType)

val View.tvDate: TextView
    get() = requireViewById(R.id.tvDate)

val View.tvLiveTitle: TextView
    get() = requireViewById(R.id.tvLiveTitle)

val View.tvSelectStatus: TextView
    get() = requireViewById(R.id.tvSelectStatus)

val View.tvVideoDuration: TextView
    get() = requireViewById(R.id.tvVideoDuration)

val View.vSpace: View
    get() = requireViewById(R.id.vSpace)
