// View accessors for layout stm_activity_sponsor, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_activity_sponsor

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.refresh.layout.SmartRefreshLayout

val Activity.rlvSponsorList: RecyclerView
    get() = requireViewById(R.id.rlvSponsorList)

val Activity.sponsorToolbar: LuxToolbar
    get() = requireViewById(R.id.sponsorToolbar)

val Activity.sRefreshLayout: SmartRefreshLayout
    get() = requireViewById(R.id.sRefreshLayout)
