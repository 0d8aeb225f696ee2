// View accessors for layout live_fragment_search_live_list, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_fragment_search_live_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R
import com.velvatra.refresh.layout.SmartRefreshLayout

val Fragment.rlvSearchLiveList: RecyclerView
    get() = requireView().requireViewById(R.id.rlvSearchLiveList)

val Fragment.sRefreshLayout: SmartRefreshLayout
    get() = requireView().requireViewById(R.id.sRefreshLayout)
