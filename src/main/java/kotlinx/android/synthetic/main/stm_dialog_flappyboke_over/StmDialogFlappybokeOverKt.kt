// View accessors for layout stm_dialog_flappyboke_over, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_dialog_flappyboke_over

import androidx.fragment.app.Fragment
import com.ixrovio.app.R
import pub.doric.DoricPanel

val Fragment.doricPanel: DoricPanel
    get() = requireView().requireViewById(R.id.doricPanel)
