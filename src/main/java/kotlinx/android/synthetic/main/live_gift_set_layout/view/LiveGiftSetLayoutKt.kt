// View accessors for layout live_gift_set_layout (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_gift_set_layout.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

val View.rvGiftSet: RecyclerView
    get() = requireViewById(R.id.rvGiftSet)

val View.tvGiftSetName: TextView
    get() = requireViewById(R.id.tvGiftSetName)
