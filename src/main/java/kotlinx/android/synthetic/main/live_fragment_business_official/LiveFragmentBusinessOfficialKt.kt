// View accessors for layout live_fragment_business_official, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_fragment_business_official

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

/**
 * Fragment extension properties for the live_fragment_business_official layout, each doing
 * requireView().requireViewById, so reads throw outside the fragment's view lifetime or for absent
 * ids.
 */
val Fragment.jumpToApp: TextView
    get() = requireView().requireViewById(R.id.jumpToApp)

/**
 * jumpToApp, msgCancel and msgTitle share their names with the p2p chat accessors; import only one
 * of the two packages per file.
 */
val Fragment.msgCancel: TextView
    get() = requireView().requireViewById(R.id.msgCancel)

val Fragment.msgList: RecyclerView
    get() = requireView().requireViewById(R.id.msgList)

val Fragment.msgTitle: TextView
    get() = requireView().requireViewById(R.id.msgTitle)

val Fragment.rlOfficial: RelativeLayout
    get() = requireView().requireViewById(R.id.rlOfficial)
