// View accessors for layout chatroom_layout_gift_blind_box_detail (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.chatroom_layout_gift_blind_box_detail.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

val View.rvBlindBox: RecyclerView
    get() = requireViewById(R.id.rvBlindBox)

val View.tvViewAll: TextView
    get() = requireViewById(R.id.tvViewAll)
