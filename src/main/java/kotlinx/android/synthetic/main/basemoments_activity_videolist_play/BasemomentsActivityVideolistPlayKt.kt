// View accessors for layout basemoments_activity_videolist_play, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.basemoments_activity_videolist_play

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Activity.ifClose: TextView
    get() = requireViewById(R.id.ifClose)

val Activity.rvVideoList: RecyclerView
    get() = requireViewById(R.id.rvVideoList)

val Activity.srlRoot: SmartRefreshLayout
    get() = requireViewById(R.id.srlRoot)
