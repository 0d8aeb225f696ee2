// View accessors for layout stm_activity_sponsor, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_activity_sponsor

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixrovio.app.R
import com.velvatra.lux.widget.toolbar.LuxToolbar

val Activity.rlvSponsorList: RecyclerView
    get() = requireViewById(R.id.rlvSponsorList)

val Activity.sponsorToolbar: LuxToolbar
    get() = requireViewById(R.id.sponsorToolbar)

val Activity.sRefreshLayout: SwipeRefreshLayout
    get() = requireViewById(R.id.sRefreshLayout)
