// View accessors for layout moments_view_empty_follow_moments (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.moments_view_empty_follow_moments.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

val View.rvFollow: RecyclerView
    get() = requireViewById(R.id.rvFollow)
