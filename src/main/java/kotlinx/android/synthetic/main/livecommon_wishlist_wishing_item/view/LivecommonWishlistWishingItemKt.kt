// View accessors for layout livecommon_wishlist_wishing_item (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.livecommon_wishlist_wishing_item.view

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

val View.ivAvatar: YppImageView
    get() = requireViewById(R.id.ivAvatar)

val View.pbNowProgress: ProgressBar
    get() = requireViewById(R.id.pbNowProgress)

val View.tvReceiveGift: TextView
    get() = requireViewById(R.id.tvReceiveGift)

val View.tvTargetGift: TextView
    get() = requireViewById(R.id.tvTargetGift)
