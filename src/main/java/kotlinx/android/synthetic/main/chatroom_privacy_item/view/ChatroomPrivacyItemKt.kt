// View accessors for layout chatroom_privacy_item (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.chatroom_privacy_item.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ixrovio.app.R

val View.flArrow: FrameLayout
    get() = requireViewById(R.id.flArrow)

val View.tvArrow: TextView
    get() = requireViewById(R.id.tvArrow)

val View.tvDesc: TextView
    get() = requireViewById(R.id.tvDesc)

val View.tvHook: TextView
    get() = requireViewById(R.id.tvHook)

val View.tvTitle: TextView
    get() = requireViewById(R.id.tvTitle)
