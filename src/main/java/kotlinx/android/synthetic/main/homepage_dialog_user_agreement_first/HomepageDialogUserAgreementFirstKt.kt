// View accessors for layout homepage_dialog_user_agreement_first, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.homepage_dialog_user_agreement_first

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

val Fragment.content: TextView
    get() = requireView().requireViewById(R.id.content)

val Fragment.tvAgree: TextView
    get() = requireView().requireViewById(R.id.tvAgree)

val Fragment.tvDisagree: TextView
    get() = requireView().requireViewById(R.id.tvDisagree)
