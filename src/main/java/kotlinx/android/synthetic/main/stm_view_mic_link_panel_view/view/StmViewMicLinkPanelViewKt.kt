// View accessors for layout stm_view_mic_link_panel_view (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_view_mic_link_panel_view.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

val View.avater: YppImageView
    get() = requireViewById(R.id.avater)

val View.hangUp: TextView
    get() = requireViewById(R.id.hangUp)

val View.loading: View
    get() = requireViewById(R.id.loading)

val View.micPanel: FrameLayout
    get() = requireViewById(R.id.micPanel)

val View.voicePlaying: YppImageView
    get() = requireViewById(R.id.voicePlaying)
