// View accessors for layout stm_dialog_push_tip, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_dialog_push_tip

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

val Fragment.cancelBnt: TextView
    get() = requireView().requireViewById(R.id.cancelBnt)

val Fragment.openBnt: View
    get() = requireView().requireViewById(R.id.openBnt)
