// View accessors for layout layout_leave_seat_count_down, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.layout_leave_seat_count_down

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixrovio.app.R

val View.ivCountDown: ImageView
    get() = requireViewById(R.id.ivCountDown)

val View.layoutBg: FrameLayout
    get() = requireViewById(R.id.layoutBg)
