// View accessors for layout live_grab_headlines_notice_layout, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_grab_headlines_notice_layout

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixrovio.app.R

/**
 * View-receiver accessors for live_grab_headlines_notice_layout, placed in a package without the
 * .view suffix that the other View-receiver accessor files use. Each does requireViewById on the
 * receiver and throws if the id is not under it.
 */
val View.ivGrabHeaderLinesBg: ImageView
    get() = requireViewById(R.id.ivGrabHeaderLinesBg)

val View.layGoLook: FrameLayout
    get() = requireViewById(R.id.layGoLook)

val View.tvGoLookContent: TextView
    get() = requireViewById(R.id.tvGoLookContent)

val View.tvGoLookFont: TextView
    get() = requireViewById(R.id.tvGoLookFont)

val View.tvHeadLinesContent: TextView
    get() = requireViewById(R.id.tvHeadLinesContent)
