// View accessors for layout uc_item_live_video_title (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.uc_item_live_video_title.view

import android.view.View
import android.widget.TextView
import com.ixrovio.app.R

val View.tvTitle: TextView
    get() = requireViewById(R.id.tvTitle)

val View.tvTitleDate: TextView
    get() = requireViewById(R.id.tvTitleDate)
