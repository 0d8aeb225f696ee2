// View accessors for layout livecommon_layout_multi_link_digital_bomb_header (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.livecommon_layout_multi_link_digital_bomb_header.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

val View.ivBomb: YppImageView
    get() = requireViewById(R.id.ivBomb)

val View.ivPb: YppImageView
    get() = requireViewById(R.id.ivPb)

val View.tvBombMaxTv: TextView
    get() = requireViewById(R.id.tvBombMaxTv)

val View.tvBombMinTv: TextView
    get() = requireViewById(R.id.tvBombMinTv)
