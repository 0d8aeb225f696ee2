// View accessors for layout live_multi_link_reward_guide_item (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_multi_link_reward_guide_item.view

import android.view.View
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

val View.ivRewardAnchor: YppImageView
    get() = requireViewById(R.id.ivRewardAnchor)

val View.tvRewardNum: TextView
    get() = requireViewById(R.id.tvRewardNum)
