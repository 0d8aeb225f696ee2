// View accessors for layout basemoments_item_comment_layout (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.basemoments_item_comment_layout.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView

/**
 * Every getter here searches the receiver's subtree on each read. A binding path that reads
 * several of these for each item therefore makes a separate tree walk for every read.
 */
val View.ivAvatar: YppImageView
    get() = requireViewById(R.id.ivAvatar)

val View.ivMedal: YppImageView
    get() = requireViewById(R.id.ivMedal)

val View.ivUserLevel: YppImageView
    get() = requireViewById(R.id.ivUserLevel)

/**
 * Lookups ignore visibility, so llReply, tvReplyName and tvReplyContent resolve whether or not
 * they are currently shown.
 */
val View.llReply: LinearLayout
    get() = requireViewById(R.id.llReply)

val View.tvCommentContent: TextView
    get() = requireViewById(R.id.tvCommentContent)

val View.tvReplyContent: TextView
    get() = requireViewById(R.id.tvReplyContent)

val View.tvReplyName: TextView
    get() = requireViewById(R.id.tvReplyName)

val View.tvTime: TextView
    get() = requireViewById(R.id.tvTime)

val View.tvUsername: TextView
    get() = requireViewById(R.id.tvUsername)

/**
 * The found view is cast to XxqAvatarDecorationView, so a different class under this ID throws
 * ClassCastException.
 */
val View.viewDecoration: XxqAvatarDecorationView
    get() = requireViewById(R.id.viewDecoration)
