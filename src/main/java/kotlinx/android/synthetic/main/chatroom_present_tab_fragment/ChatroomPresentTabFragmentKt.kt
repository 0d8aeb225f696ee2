// View accessors for layout chatroom_present_tab_fragment, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.chatroom_present_tab_fragment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R
import com.mivomex.common.recyclerviewindicator.DrawableIndicator

val Fragment.dIndicator: DrawableIndicator
    get() = requireView().requireViewById(R.id.dIndicator)

val Fragment.rlvGifts: RecyclerView
    get() = requireView().requireViewById(R.id.rlvGifts)
