// View accessors for layout live_boke_pet_hint_dialog, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_boke_pet_hint_dialog

import androidx.fragment.app.Fragment
import com.ixrovio.app.R
import pub.doric.DoricPanel

val Fragment.bokePetHintDoricPanel: DoricPanel
    get() = requireView().requireViewById(R.id.bokePetHintDoricPanel)
