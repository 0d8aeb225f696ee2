// View accessors for layout live_dialog_lost_rp (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_dialog_lost_rp.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

val View.ivAvatar: YppImageView
    get() = requireViewById(R.id.ivAvatar)

val View.luckyRecycle: RecyclerView
    get() = requireViewById(R.id.luckyRecycle)

val View.rpCount: TextView
    get() = requireViewById(R.id.rpCount)

val View.tvHint: TextView
    get() = requireViewById(R.id.tvHint)

val View.tvName: TextView
    get() = requireViewById(R.id.tvName)
