// View accessors for layout stm_dialog_stm_pre_host, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_dialog_stm_pre_host

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

/**
 * btnLeft, btnRight and btnOtherStmSure are fetched independently. Each throws
 * IllegalStateException before the fragment's view exists and IllegalArgumentException if its id
 * is absent from that view.
 */
val Fragment.btnLeft: Button
    get() = requireView().requireViewById(R.id.btnLeft)

val Fragment.btnOtherStmSure: Button
    get() = requireView().requireViewById(R.id.btnOtherStmSure)

val Fragment.btnRight: Button
    get() = requireView().requireViewById(R.id.btnRight)

val Fragment.ivWareImg: ImageView
    get() = requireView().requireViewById(R.id.ivWareImg)

/**
 * The underscore names are used as-is and read the R.id fields of the same names.
 */
val Fragment.txv_content: TextView
    get() = requireView().requireViewById(R.id.txv_content)

val Fragment.txv_title: TextView
    get() = requireView().requireViewById(R.id.txv_title)

val Fragment.txvClose: TextView
    get() = requireView().requireViewById(R.id.txvClose)
