// View accessors for layout chatroom_super_noble_icon_small_layout, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.chatroom_super_noble_icon_small_layout

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixrovio.app.R

val View.iv_icon: ImageView
    get() = requireViewById(R.id.iv_icon)

val View.tv_num: TextView
    get() = requireViewById(R.id.tv_num)
