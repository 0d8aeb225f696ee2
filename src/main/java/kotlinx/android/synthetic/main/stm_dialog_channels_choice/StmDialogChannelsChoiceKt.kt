// View accessors for layout stm_dialog_channels_choice, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_dialog_channels_choice

import androidx.fragment.app.Fragment
import com.ixrovio.app.R
import com.ixrovio.streaming.view.NoScrollGridView

val Fragment.channelChoiceList: NoScrollGridView
    get() = requireView().requireViewById(R.id.channelChoiceList)
