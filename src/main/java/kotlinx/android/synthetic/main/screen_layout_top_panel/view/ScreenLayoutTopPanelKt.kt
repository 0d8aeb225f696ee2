// View accessors for layout screen_layout_top_panel (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.screen_layout_top_panel.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R
import com.ixrovio.streaming.screen.room.container.headercontainer.toppanel.ScreenAnchorPanelView

val View.anchorVerticalPanel: ScreenAnchorPanelView
    get() = requireViewById(R.id.anchorVerticalPanel)

val View.rvVerticalOnline: RecyclerView
    get() = requireViewById(R.id.rvVerticalOnline)

val View.tvVerticalOnlineCount: TextView
    get() = requireViewById(R.id.tvVerticalOnlineCount)
