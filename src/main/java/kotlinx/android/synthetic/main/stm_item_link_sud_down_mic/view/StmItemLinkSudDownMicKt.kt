// View accessors for layout stm_item_link_sud_down_mic (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_item_link_sud_down_mic.view

import android.view.View
import com.ixrovio.app.R

val View.viewLine: View
    get() = requireViewById(R.id.viewLine)
