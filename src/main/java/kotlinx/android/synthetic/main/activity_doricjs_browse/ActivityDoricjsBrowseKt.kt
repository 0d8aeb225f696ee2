// View accessors for layout activity_doricjs_browse, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.activity_doricjs_browse

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

val Activity.recyclerView: RecyclerView
    get() = requireViewById(R.id.recyclerView)

val Activity.searchEdit: TextView
    get() = requireViewById(R.id.searchEdit)
