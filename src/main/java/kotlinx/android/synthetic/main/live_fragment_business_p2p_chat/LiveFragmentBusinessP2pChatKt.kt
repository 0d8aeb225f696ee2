// View accessors for layout live_fragment_business_p2p_chat, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_fragment_business_p2p_chat

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

/**
 * Fragment extension properties for the live_fragment_business_p2p_chat layout. Each getter looks
 * the view up anew under requireView(), and throws when the view is gone or the id is absent.
 */
val Fragment.content: TextView
    get() = requireView().requireViewById(R.id.content)

/**
 * This has the same name and type as Fragment.ivAvatar in the user info accessors; which one
 * applies depends only on the import.
 */
val Fragment.ivAvatar: YppImageView
    get() = requireView().requireViewById(R.id.ivAvatar)

val Fragment.jumpToApp: TextView
    get() = requireView().requireViewById(R.id.jumpToApp)

val Fragment.msgCancel: TextView
    get() = requireView().requireViewById(R.id.msgCancel)

val Fragment.msgTitle: TextView
    get() = requireView().requireViewById(R.id.msgTitle)

val Fragment.rlSession: RelativeLayout
    get() = requireView().requireViewById(R.id.rlSession)

val Fragment.tvChatTips: TextView
    get() = requireView().requireViewById(R.id.tvChatTips)

val Fragment.tvTime: TextView
    get() = requireView().requireViewById(R.id.tvTime)
