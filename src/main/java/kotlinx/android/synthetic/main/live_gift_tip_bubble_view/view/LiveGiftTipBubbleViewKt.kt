// View accessors for layout live_gift_tip_bubble_view (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_gift_tip_bubble_view.view

import android.view.View
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

val View.ivBg: YppImageView
    get() = requireViewById(R.id.ivBg)

val View.tvCloseTipIcon: TextView
    get() = requireViewById(R.id.tvCloseTipIcon)
