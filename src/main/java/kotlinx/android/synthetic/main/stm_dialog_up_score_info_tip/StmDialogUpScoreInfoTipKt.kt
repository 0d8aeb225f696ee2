// View accessors for layout stm_dialog_up_score_info_tip, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_dialog_up_score_info_tip

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

val Fragment.btn_confirm: Button
    get() = requireView().requireViewById(R.id.btn_confirm)

val Fragment.tv_message: TextView
    get() = requireView().requireViewById(R.id.tv_message)

val Fragment.tv_title: TextView
    get() = requireView().requireViewById(R.id.tv_title)
