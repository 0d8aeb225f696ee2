// View accessors for layout live_confession_notice_layout, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_confession_notice_layout

import android.view.View
import android.widget.TextView
import com.ixrovio.app.R

val View.professBackground: View
    get() = requireViewById(R.id.professBackground)

val View.tvProfessContent: TextView
    get() = requireViewById(R.id.tvProfessContent)

val View.tvRightNow: TextView
    get() = requireViewById(R.id.tvRightNow)
