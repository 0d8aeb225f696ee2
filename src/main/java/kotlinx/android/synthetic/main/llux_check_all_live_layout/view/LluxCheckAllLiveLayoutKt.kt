// View accessors for layout llux_check_all_live_layout (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.llux_check_all_live_layout.view

import android.view.View
import android.widget.TextView
import com.ixrovio.app.R

val View.tvAllLiveImg: TextView
    get() = requireViewById(R.id.tvAllLiveImg)
