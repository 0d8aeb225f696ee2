// View accessors for layout live_main_fragment_follow_list, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_main_fragment_follow_list

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.velvatra.refresh.layout.SmartRefreshLayout

/**
 * Fragment extension properties for live_main_fragment_follow_list. Each getter runs
 * requireView().requireViewById anew, and throws before the view exists, after it is destroyed, or
 * when the id is absent.
 */
val Fragment.content_layout: FrameLayout
    get() = requireView().requireViewById(R.id.content_layout)

val Fragment.layRootContainer: FrameLayout
    get() = requireView().requireViewById(R.id.layRootContainer)

val Fragment.rlvFollowLiveList: RecyclerView
    get() = requireView().requireViewById(R.id.rlvFollowLiveList)

/**
 * This has the same name as Fragment.sRefreshLayout in the search live list accessors; only the
 * imported package decides which one resolves.
 */
val Fragment.sRefreshLayout: SmartRefreshLayout
    get() = requireView().requireViewById(R.id.sRefreshLayout)

val Fragment.yppLoadingView: YppImageView
    get() = requireView().requireViewById(R.id.yppLoadingView)
