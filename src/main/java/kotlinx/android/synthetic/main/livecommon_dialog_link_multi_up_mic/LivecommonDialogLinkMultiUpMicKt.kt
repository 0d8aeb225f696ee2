// View accessors for layout livecommon_dialog_link_multi_up_mic, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.livecommon_dialog_link_multi_up_mic

import androidx.fragment.app.Fragment
import com.ixrovio.app.R
import com.ixrovio.livecommon.link.widget.LiveMultiLinkUpMicButton

val Fragment.btnCamera: LiveMultiLinkUpMicButton
    get() = requireView().requireViewById(R.id.btnCamera)

val Fragment.btnDownMic: LiveMultiLinkUpMicButton
    get() = requireView().requireViewById(R.id.btnDownMic)

val Fragment.btnMic: LiveMultiLinkUpMicButton
    get() = requireView().requireViewById(R.id.btnMic)
