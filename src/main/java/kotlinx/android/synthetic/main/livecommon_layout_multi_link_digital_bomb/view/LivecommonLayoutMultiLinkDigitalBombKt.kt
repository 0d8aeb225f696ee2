// View accessors for layout livecommon_layout_multi_link_digital_bomb (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.livecommon_layout_multi_link_digital_bomb.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.ixrovio.livecommon.link.digitalgame.view.LiveMultiLinkDigitalBombHeaderView

/**
 * Returns whatever View has the bgView id, with no narrower cast. The lookup begins at the
 * receiver, so calling it on that view itself returns the same view.
 */
val View.bgView: View
    get() = requireViewById(R.id.bgView)

val View.bombHeaderView: LiveMultiLinkDigitalBombHeaderView
    get() = requireViewById(R.id.bombHeaderView)

val View.ivGameCounterNumber: YppImageView
    get() = requireViewById(R.id.ivGameCounterNumber)

val View.ivGameStart: YppImageView
    get() = requireViewById(R.id.ivGameStart)

val View.rlSelectTip: RelativeLayout
    get() = requireViewById(R.id.rlSelectTip)

/**
 * Found like the rest: a fresh depth-first search where the first match wins if the id appears
 * more than once under the receiver.
 */
val View.tvSeat: TextView
    get() = requireViewById(R.id.tvSeat)
