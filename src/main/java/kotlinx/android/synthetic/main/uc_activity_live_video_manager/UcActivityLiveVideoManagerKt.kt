// View accessors for layout uc_activity_live_video_manager, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.uc_activity_live_video_manager

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Activity receivers call Activity.requireViewById, which searches the window's views. These reads
 * work only after setContentView has installed this layout, and otherwise throw
 * IllegalArgumentException.
 */
val Activity.liveVideoManagerToolbar: LuxToolbar
    get() = requireViewById(R.id.liveVideoManagerToolbar)

/**
 * Only the view is found here; the adapter and layout manager are set elsewhere, and the view is
 * looked up again at each read.
 */
val Activity.rlvLiveVideo: RecyclerView
    get() = requireViewById(R.id.rlvLiveVideo)

val Activity.sRefreshLayout: SmartRefreshLayout
    get() = requireViewById(R.id.sRefreshLayout)

val Activity.tvCancelRemind: TextView
    get() = requireViewById(R.id.tvCancelRemind)

val Activity.tvLine: TextView
    get() = requireViewById(R.id.tvLine)

val Activity.tvOpenTime: TextView
    get() = requireViewById(R.id.tvOpenTime)

val Activity.tvTime: TextView
    get() = requireViewById(R.id.tvTime)

val Activity.vBg: View
    get() = requireViewById(R.id.vBg)

/**
 * Out of alphabetical order, which has no effect because every property resolves on its own.
 */
val Activity.rlVideoPlayTime: RelativeLayout
    get() = requireViewById(R.id.rlVideoPlayTime)
