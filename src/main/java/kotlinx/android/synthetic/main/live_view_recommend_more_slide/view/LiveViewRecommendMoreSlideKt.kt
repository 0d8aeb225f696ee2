// View accessors for layout live_view_recommend_more_slide (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_view_recommend_more_slide.view

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val View.recommendEmptyLayout: FrameLayout
    get() = requireViewById(R.id.recommendEmptyLayout)

val View.recommendRecyclerView: RecyclerView
    get() = requireViewById(R.id.recommendRecyclerView)

val View.recommendRefreshLayout: SmartRefreshLayout
    get() = requireViewById(R.id.recommendRefreshLayout)

val View.recommendViewEmpty: View
    get() = requireViewById(R.id.recommendViewEmpty)
