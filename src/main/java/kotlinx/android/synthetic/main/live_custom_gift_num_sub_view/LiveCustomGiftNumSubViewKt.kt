// View accessors for layout live_custom_gift_num_sub_view, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_custom_gift_num_sub_view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

val Fragment.etCustomGiftNum: EditText
    get() = requireView().requireViewById(R.id.etCustomGiftNum)

val Fragment.touch_outside: View
    get() = requireView().requireViewById(R.id.touch_outside)

val Fragment.tvSureGiftNum: TextView
    get() = requireView().requireViewById(R.id.tvSureGiftNum)
