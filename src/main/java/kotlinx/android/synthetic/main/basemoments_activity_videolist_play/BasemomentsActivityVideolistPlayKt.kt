// View accessors for layout basemoments_activity_videolist_play, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.basemoments_activity_videolist_play

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

val Activity.ifClose: TextView
    get() = requireViewById(R.id.ifClose)

val Activity.rvVideoList: RecyclerView
    get() = requireViewById(R.id.rvVideoList)

val Activity.srlRoot: FrameLayout
    get() = requireViewById(R.id.srlRoot)
