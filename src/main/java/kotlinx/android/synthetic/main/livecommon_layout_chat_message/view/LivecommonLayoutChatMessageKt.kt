// View accessors for layout livecommon_layout_chat_message (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.livecommon_layout_chat_message.view

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

val View.btnNewMessage: Button
    get() = requireViewById(R.id.btnNewMessage)

val View.rvMessage: RecyclerView
    get() = requireViewById(R.id.rvMessage)
