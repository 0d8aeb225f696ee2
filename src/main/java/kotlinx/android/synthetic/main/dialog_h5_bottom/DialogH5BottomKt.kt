// View accessors for layout dialog_h5_bottom, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.dialog_h5_bottom

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

val Fragment.btnCancel: Button
    get() = requireView().requireViewById(R.id.btnCancel)

val Fragment.tvBack: TextView
    get() = requireView().requireViewById(R.id.tvBack)

val Fragment.tvRefresh: TextView
    get() = requireView().requireViewById(R.id.tvRefresh)
