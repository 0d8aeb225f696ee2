// View accessors for layout stm_dialog_goout, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_dialog_goout

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

val Fragment.btnEnd: Button
    get() = requireView().requireViewById(R.id.btnEnd)

val Fragment.btnRecreate: Button
    get() = requireView().requireViewById(R.id.btnRecreate)

val Fragment.close: TextView
    get() = requireView().requireViewById(R.id.close)

val Fragment.tvTime: TextView
    get() = requireView().requireViewById(R.id.tvTime)
