// View accessors for layout live_noble_diamond_dialog, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_noble_diamond_dialog

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

val Fragment.tvClose: TextView
    get() = requireView().requireViewById(R.id.tvClose)

val Fragment.tvNobleDiamond: TextView
    get() = requireView().requireViewById(R.id.tvNobleDiamond)

val Fragment.tvNobleDiamondDesc: TextView
    get() = requireView().requireViewById(R.id.tvNobleDiamondDesc)
