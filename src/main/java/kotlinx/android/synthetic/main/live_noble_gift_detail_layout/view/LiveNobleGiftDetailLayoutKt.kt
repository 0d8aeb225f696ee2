// View accessors for layout live_noble_gift_detail_layout (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_noble_gift_detail_layout.view

import android.view.View
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.ixrovio.lego.iconfont.IconFontDrawableView

val View.ivGiftIcon: YppImageView
    get() = requireViewById(R.id.ivGiftIcon)

val View.tvGoJump: IconFontDrawableView
    get() = requireViewById(R.id.tvGoJump)

val View.tvNobleDesc: TextView
    get() = requireViewById(R.id.tvNobleDesc)

val View.tvOpenNobleDesc: TextView
    get() = requireViewById(R.id.tvOpenNobleDesc)
