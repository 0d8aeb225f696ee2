// View accessors for layout sc_activity_search, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.sc_activity_search

import android.app.Activity
import android.widget.TextView
import com.ixrovio.app.R
import com.velvatra.lux.widget.LuxSearchBar

val Activity.searchBar: LuxSearchBar
    get() = requireViewById(R.id.searchBar)

val Activity.tvCancel: TextView
    get() = requireViewById(R.id.tvCancel)
