// View accessors for layout stm_item_back_choice (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_item_back_choice.view

import android.view.View
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

val View.choice: View
    get() = requireViewById(R.id.choice)

val View.image: YppImageView
    get() = requireViewById(R.id.image)

val View.name: TextView
    get() = requireViewById(R.id.name)
