// View accessors for layout live_layout_doodle_panel (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_layout_doodle_panel.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ixrovio.app.R
import com.ixrovio.live.liveroom.common.view.WatermarkView
import com.ixrovio.live.liveroom.gamecontainer.doodle.DoodleView

/**
 * View extension properties for live_layout_doodle_panel. Each getter searches the receiver's
 * subtree with requireViewById and throws IllegalArgumentException when the id is missing.
 */
val View.doodleWatermark: WatermarkView
    get() = requireViewById(R.id.doodleWatermark)

val View.layoutTips: FrameLayout
    get() = requireViewById(R.id.layoutTips)

/**
 * tvCountDown is also defined in the named gift detail accessors, with the same receiver and type;
 * import only one of the two packages.
 */
val View.tvCountDown: TextView
    get() = requireViewById(R.id.tvCountDown)

val View.tvPreCountDown: TextView
    get() = requireViewById(R.id.tvPreCountDown)

val View.tvTips: TextView
    get() = requireViewById(R.id.tvTips)

val View.vDoodle: DoodleView
    get() = requireViewById(R.id.vDoodle)
