// View accessors for layout live_view_recommend_more_slide_refresh_head (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_view_recommend_more_slide_refresh_head.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixrovio.app.R

val View.recommendSlideRefreshHeadImg: ImageView
    get() = requireViewById(R.id.recommendSlideRefreshHeadImg)

val View.recommendSlideRefreshHeadText: TextView
    get() = requireViewById(R.id.recommendSlideRefreshHeadText)
