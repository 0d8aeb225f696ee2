// View accessors for layout live_dialog_remove_mic, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_dialog_remove_mic

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

val Fragment.btnClose: Button
    get() = requireView().requireViewById(R.id.btnClose)

val Fragment.btnRemoveMic: Button
    get() = requireView().requireViewById(R.id.btnRemoveMic)

val Fragment.tvTime: TextView
    get() = requireView().requireViewById(R.id.tvTime)
