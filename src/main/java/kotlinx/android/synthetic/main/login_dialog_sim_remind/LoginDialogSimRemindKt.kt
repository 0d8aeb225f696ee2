// View accessors for layout login_dialog_sim_remind, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.login_dialog_sim_remind

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

val Fragment.tvContent: TextView
    get() = requireView().requireViewById(R.id.tvContent)

val Fragment.tvLeft: TextView
    get() = requireView().requireViewById(R.id.tvLeft)

val Fragment.tvLine: TextView
    get() = requireView().requireViewById(R.id.tvLine)

val Fragment.tvRight: TextView
    get() = requireView().requireViewById(R.id.tvRight)
