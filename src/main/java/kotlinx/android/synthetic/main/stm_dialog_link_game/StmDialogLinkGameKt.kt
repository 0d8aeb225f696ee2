// View accessors for layout stm_dialog_link_game, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_dialog_link_game

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R
import com.velvatra.lux.component.tab.LuxTabLayout

val Fragment.containerView: LuxTabLayout
    get() = requireView().requireViewById(R.id.containerView)

val Fragment.rvLinkPlayType: RecyclerView
    get() = requireView().requireViewById(R.id.rvLinkPlayType)
