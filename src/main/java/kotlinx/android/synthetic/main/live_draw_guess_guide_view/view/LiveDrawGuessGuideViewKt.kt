// View accessors for layout live_draw_guess_guide_view (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_draw_guess_guide_view.view

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ixrovio.app.R

val View.dggBtn: Button
    get() = requireViewById(R.id.dggBtn)

val View.dggClose: TextView
    get() = requireViewById(R.id.dggClose)

val View.dggDesc: TextView
    get() = requireViewById(R.id.dggDesc)
