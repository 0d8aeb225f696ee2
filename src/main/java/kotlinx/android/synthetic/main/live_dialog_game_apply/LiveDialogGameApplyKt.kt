// View accessors for layout live_dialog_game_apply, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_dialog_game_apply

import androidx.fragment.app.Fragment
import com.ixrovio.app.R
import pub.doric.DoricPanel

val Fragment.doricPanel: DoricPanel
    get() = requireView().requireViewById(R.id.doricPanel)
