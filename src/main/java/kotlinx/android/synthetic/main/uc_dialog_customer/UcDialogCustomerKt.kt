// View accessors for layout uc_dialog_customer, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.uc_dialog_customer

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

val Fragment.tvCancel: TextView
    get() = requireView().requireViewById(R.id.tvCancel)

val Fragment.tvCopy: TextView
    get() = requireView().requireViewById(R.id.tvCopy)

val Fragment.tvCustomerContent: TextView
    get() = requireView().requireViewById(R.id.tvCustomerContent)
