// View accessors for layout anchorcenter_activity_live_video_manager, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.anchorcenter_activity_live_video_manager

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.refresh.layout.SmartRefreshLayout

val Activity.liveVideoManagerToolbar: LuxToolbar
    get() = requireViewById(R.id.liveVideoManagerToolbar)

val Activity.rlvLiveVideo: RecyclerView
    get() = requireViewById(R.id.rlvLiveVideo)

val Activity.sRefreshLayout: SmartRefreshLayout
    get() = requireViewById(R.id.sRefreshLayout)
