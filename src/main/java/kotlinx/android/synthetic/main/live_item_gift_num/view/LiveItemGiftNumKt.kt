// View accessors for layout live_item_gift_num (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_item_gift_num.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixrovio.app.R

val View.tvImg: ImageView
    get() = requireViewById(R.id.tvImg)

val View.tvName: TextView
    get() = requireViewById(R.id.tvName)

val View.tvNum: TextView
    get() = requireViewById(R.id.tvNum)
