// View accessors for layout stm_view_up_score_switch_preview (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_view_up_score_switch_preview.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

val View.ivArrow: TextView
    get() = requireViewById(R.id.ivArrow)

val View.ivGift: YppImageView
    get() = requireViewById(R.id.ivGift)

val View.layUpScore: FrameLayout
    get() = requireViewById(R.id.layUpScore)
