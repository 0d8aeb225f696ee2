// View accessors for layout live_item_resolution (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_item_resolution.view

import android.view.View
import android.widget.CheckedTextView
import com.ixrovio.app.R

val View.txv_content: CheckedTextView
    get() = requireViewById(R.id.txv_content)
