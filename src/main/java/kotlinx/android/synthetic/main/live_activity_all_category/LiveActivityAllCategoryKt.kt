// View accessors for layout live_activity_all_category, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_activity_all_category

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

val Activity.rvCategory: RecyclerView
    get() = requireViewById(R.id.rvCategory)

val Activity.rvCategoryList: RecyclerView
    get() = requireViewById(R.id.rvCategoryList)

val Activity.tvCategoryBack: TextView
    get() = requireViewById(R.id.tvCategoryBack)
