// View accessors for layout dialog_exit_base_mode, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.dialog_exit_base_mode

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

val Fragment.centerContent: TextView
    get() = requireView().requireViewById(R.id.centerContent)

val Fragment.topContent: TextView
    get() = requireView().requireViewById(R.id.topContent)

val Fragment.tvAgree: TextView
    get() = requireView().requireViewById(R.id.tvAgree)

val Fragment.tvDisagree: TextView
    get() = requireView().requireViewById(R.id.tvDisagree)
