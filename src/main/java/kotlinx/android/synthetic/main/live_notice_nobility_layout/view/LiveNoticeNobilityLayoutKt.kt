// View accessors for layout live_notice_nobility_layout (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_notice_nobility_layout.view

import android.view.View
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.velvatra.lux.widget.LuxAvatarView

/**
 * View extension properties for live_notice_nobility_layout. Each getter is a fresh
 * requireViewById on the receiver, so a missing id throws IllegalArgumentException rather than
 * returning null.
 */
val View.ivAvatar: LuxAvatarView
    get() = requireViewById(R.id.ivAvatar)

val View.ivNobilityBg: YppImageView
    get() = requireViewById(R.id.ivNobilityBg)

val View.tvKnowNobility: TextView
    get() = requireViewById(R.id.tvKnowNobility)

val View.tvNobility: TextView
    get() = requireViewById(R.id.tvNobility)

val View.tvNobilityDesc: TextView
    get() = requireViewById(R.id.tvNobilityDesc)

val View.tvRoomName: TextView
    get() = requireViewById(R.id.tvRoomName)

/**
 * tvUserName differs in case from tvUsername in the user info accessors, and the two map to
 * distinct ids.
 */
val View.tvUserName: TextView
    get() = requireViewById(R.id.tvUserName)
