// View accessors for layout stm_dialog_kicked_round_room, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_dialog_kicked_round_room

import android.widget.Button
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

val Fragment.btnEnd: Button
    get() = requireView().requireViewById(R.id.btnEnd)

val Fragment.btnRecreate: Button
    get() = requireView().requireViewById(R.id.btnRecreate)
