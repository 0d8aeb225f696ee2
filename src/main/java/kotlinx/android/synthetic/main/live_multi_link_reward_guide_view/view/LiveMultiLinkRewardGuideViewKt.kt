// View accessors for layout live_multi_link_reward_guide_view (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_multi_link_reward_guide_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

/**
 * View extension properties for live_multi_link_reward_guide_view. Each read searches the
 * receiver's subtree via requireViewById, and throws when the id is missing or the view is not the
 * declared type.
 */
val View.clSelectAll: ConstraintLayout
    get() = requireViewById(R.id.clSelectAll)

val View.ivSelectAll: ImageView
    get() = requireViewById(R.id.ivSelectAll)

/**
 * This only returns the list; its adapter and layout manager are set by the caller.
 */
val View.rvSelectReward: RecyclerView
    get() = requireViewById(R.id.rvSelectReward)

val View.tvCloseRewardGuide: TextView
    get() = requireViewById(R.id.tvCloseRewardGuide)

val View.tvRewardCount: TextView
    get() = requireViewById(R.id.tvRewardCount)
