// View accessors for layout llux_list_live_empty_layout (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.llux_list_live_empty_layout.view

import android.view.View
import android.widget.ImageView
import com.ixrovio.app.R

val View.imgNotContent: ImageView
    get() = requireViewById(R.id.imgNotContent)
