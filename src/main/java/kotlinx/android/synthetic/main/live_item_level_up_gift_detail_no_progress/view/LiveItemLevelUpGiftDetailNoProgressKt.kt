// View accessors for layout live_item_level_up_gift_detail_no_progress (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_item_level_up_gift_detail_no_progress.view

import android.view.View
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

val View.ivGift: YppImageView
    get() = requireViewById(R.id.ivGift)

val View.tvDesc: TextView
    get() = requireViewById(R.id.tvDesc)

val View.tvLevel: TextView
    get() = requireViewById(R.id.tvLevel)
