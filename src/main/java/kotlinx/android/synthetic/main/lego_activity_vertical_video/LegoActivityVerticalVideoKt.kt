// View accessors for layout lego_activity_vertical_video, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.lego_activity_vertical_video

import android.app.Activity
import com.ixrovio.app.R
import com.ixrovio.lego.widget.XxqHasMoreRecyclerView
import com.velvatra.lux.widget.toolbar.LuxToolbar

val Activity.rvVideoList: XxqHasMoreRecyclerView
    get() = requireViewById(R.id.rvVideoList)

val Activity.toolbar: LuxToolbar
    get() = requireViewById(R.id.toolbar)
