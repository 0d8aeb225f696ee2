// View accessors for layout chatroom_layout_msg_list_name, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.chatroom_layout_msg_list_name

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elralix.chatroom.widget.GuardMedalView
import com.elralix.chatroom.widget.NobleIconSmallView
import com.ixrovio.app.R

/**
 * This package uses View receivers, so these getters are called on a view containing the name row,
 * not on an Activity.
 */
val View.guardMedalView: GuardMedalView
    get() = requireViewById(R.id.guardMedalView)

val View.identityContainer: FrameLayout
    get() = requireViewById(R.id.identityContainer)

val View.ivTailLight: ImageView
    get() = requireViewById(R.id.ivTailLight)

val View.managementIcon: ImageView
    get() = requireViewById(R.id.managementIcon)

/**
 * The found view is cast to NobleIconSmallView, so another class under this ID throws
 * ClassCastException.
 */
val View.noble_icon: NobleIconSmallView
    get() = requireViewById(R.id.noble_icon)

val View.tvName: TextView
    get() = requireViewById(R.id.tvName)
