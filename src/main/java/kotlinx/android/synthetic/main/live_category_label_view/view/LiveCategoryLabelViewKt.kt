// View accessors for layout live_category_label_view (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_category_label_view.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

val View.categoryLabelRecycleView: RecyclerView
    get() = requireViewById(R.id.categoryLabelRecycleView)
