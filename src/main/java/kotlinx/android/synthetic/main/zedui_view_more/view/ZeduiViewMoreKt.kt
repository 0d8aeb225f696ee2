// View accessors for layout zedui_view_more (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.zedui_view_more.view

import android.view.View
import android.widget.TextView
import com.ixrovio.app.R

val View.tvArror: TextView
    get() = requireViewById(R.id.tvArror)

val View.tvMore: TextView
    get() = requireViewById(R.id.tvMore)
