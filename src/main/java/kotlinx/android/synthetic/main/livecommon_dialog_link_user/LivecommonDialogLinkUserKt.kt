// View accessors for layout livecommon_dialog_link_user, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.livecommon_dialog_link_user

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.livecommon.link.widget.LiveMultiLinkUserButton
import com.ixrovio.app.R

val Fragment.btnInfo: LiveMultiLinkUserButton
    get() = requireView().requireViewById(R.id.btnInfo)

val Fragment.tvTitle: TextView
    get() = requireView().requireViewById(R.id.tvTitle)
