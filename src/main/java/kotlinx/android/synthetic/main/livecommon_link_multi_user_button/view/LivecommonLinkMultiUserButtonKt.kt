// View accessors for layout livecommon_link_multi_user_button (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.livecommon_link_multi_user_button.view

import android.view.View
import android.widget.TextView
import com.ixrovio.app.R

val View.ifLinkItemBtn: TextView
    get() = requireViewById(R.id.ifLinkItemBtn)

val View.tvLinkItemBtn: TextView
    get() = requireViewById(R.id.tvLinkItemBtn)
