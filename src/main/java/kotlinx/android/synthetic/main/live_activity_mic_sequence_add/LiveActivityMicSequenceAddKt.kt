// View accessors for layout live_activity_mic_sequence_add, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_activity_mic_sequence_add

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R
import com.velvatra.lux.widget.toolbar.LuxToolbar

/**
 * Activity.requireViewById looks in the window's view hierarchy, so it works only after
 * setContentView has installed the layout. It throws IllegalArgumentException if R.id.ifSearch is
 * missing.
 */
val Activity.ifSearch: TextView
    get() = requireViewById(R.id.ifSearch)

val Activity.llSearchLayout: LinearLayout
    get() = requireViewById(R.id.llSearchLayout)

val Activity.rvSequence: RecyclerView
    get() = requireViewById(R.id.rvSequence)

/**
 * Shares the name toolbar with the extension in the lego_activity_vertical_video package. Both
 * resolve R.id.toolbar as a LuxToolbar, and the import chooses which one is used.
 */
val Activity.toolbar: LuxToolbar
    get() = requireViewById(R.id.toolbar)

val Activity.tvAddAnchor: TextView
    get() = requireViewById(R.id.tvAddAnchor)

val Activity.tvAnchorCount: TextView
    get() = requireViewById(R.id.tvAnchorCount)
