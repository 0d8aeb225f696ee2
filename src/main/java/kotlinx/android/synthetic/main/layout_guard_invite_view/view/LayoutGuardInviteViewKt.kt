// View accessors for layout layout_guard_invite_view (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.layout_guard_invite_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixrovio.app.R

val View.guard_action: View
    get() = requireViewById(R.id.guard_action)

val View.guard_close: TextView
    get() = requireViewById(R.id.guard_close)

val View.guard_content: TextView
    get() = requireViewById(R.id.guard_content)

val View.guard_icon: ImageView
    get() = requireViewById(R.id.guard_icon)

val View.guard_invite_view: View
    get() = requireViewById(R.id.guard_invite_view)
