// View accessors for layout live_named_gift_detail_layout (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_named_gift_detail_layout.view

import android.view.View
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

val View.ivGiftIcon: YppImageView
    get() = requireViewById(R.id.ivGiftIcon)

val View.tvCountDown: TextView
    get() = requireViewById(R.id.tvCountDown)

val View.tvDesc: TextView
    get() = requireViewById(R.id.tvDesc)

val View.tvGoJump: TextView
    get() = requireViewById(R.id.tvGoJump)
