// View accessors for layout live_item_level_up_gift_detail_max_level (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_item_level_up_gift_detail_max_level.view

import android.view.View
import android.widget.TextView
import com.ixrovio.app.R

val View.tvLevel: TextView
    get() = requireViewById(R.id.tvLevel)
