// View accessors for layout view_room_list_card (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.view_room_list_card.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

val View.rvChatroom: RecyclerView
    get() = requireViewById(R.id.rvChatroom)
