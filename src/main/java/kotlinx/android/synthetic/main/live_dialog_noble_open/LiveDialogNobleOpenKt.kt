// View accessors for layout live_dialog_noble_open, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_dialog_noble_open

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

val Fragment.btnNoble: Button
    get() = requireView().requireViewById(R.id.btnNoble)

val Fragment.tvCloseNobleDialog: TextView
    get() = requireView().requireViewById(R.id.tvCloseNobleDialog)
