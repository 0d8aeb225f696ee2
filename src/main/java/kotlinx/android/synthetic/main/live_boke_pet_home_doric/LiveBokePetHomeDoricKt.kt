// View accessors for layout live_boke_pet_home_doric, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_boke_pet_home_doric

import androidx.fragment.app.Fragment
import com.ixrovio.app.R
import pub.doric.DoricPanel

val Fragment.bokePetHomeDoricPanel: DoricPanel
    get() = requireView().requireViewById(R.id.bokePetHomeDoricPanel)
