// View accessors for layout stm_dialog_acknowledge_tip, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_dialog_acknowledge_tip

import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

/**
 * stm_dialog_link_rule declares btnRoger with the same receiver and type, and both read
 * R.id.btnRoger. The result depends only on the fragment's inflated view, not on which package was
 * imported.
 */
val Fragment.btnRoger: Button
    get() = requireView().requireViewById(R.id.btnRoger)

/**
 * If more than one view carries this id, the lookup returns the first match in its search order.
 */
val Fragment.container: FrameLayout
    get() = requireView().requireViewById(R.id.container)

val Fragment.tvClose: TextView
    get() = requireView().requireViewById(R.id.tvClose)

val Fragment.tvDesc: TextView
    get() = requireView().requireViewById(R.id.tvDesc)

val Fragment.tvDescSample: TextView
    get() = requireView().requireViewById(R.id.tvDescSample)

val Fragment.tvDescShow: TextView
    get() = requireView().requireViewById(R.id.tvDescShow)
