// View accessors for layout livecommon_layout_link_multi_seat_item (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.livecommon_layout_link_multi_seat_item.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.ixrovio.livecommon.link.digitalgame.view.MultiLinkDigitalBombItemView
import com.ixrovio.livecommon.link.multipk.MultiLinkPKItemView
import com.ixrovio.livecommon.link.widget.LiveLinkMultiClarityView
import com.ixrovio.livecommon.link.widget.LiveMultiLinkReLoadView

/**
 * Each of these getters repeats a full tree search on every read. Binding code that touches
 * several of them per update pays one lookup per property read, and keeping references in a holder
 * avoids the repeated searches.
 */
val View.clarityView: LiveLinkMultiClarityView
    get() = requireViewById(R.id.clarityView)

val View.clStateInviting: ConstraintLayout
    get() = requireViewById(R.id.clStateInviting)

val View.clStateLink: ConstraintLayout
    get() = requireViewById(R.id.clStateLink)

val View.flFollow: FrameLayout
    get() = requireViewById(R.id.flFollow)

/**
 * isCountDownStyle, like isTagInit below, returns a View and not a Boolean. A condition on it must
 * test some property of the returned view.
 */
val View.isCountDownStyle: View
    get() = requireViewById(R.id.isCountDownStyle)

val View.isTagInit: View
    get() = requireViewById(R.id.isTagInit)

/**
 * ivAvatar also exists, with the same id, for the interactive pendant and wishlist item layouts.
 * Whichever one is imported performs the same search.
 */
val View.ivAvatar: YppImageView
    get() = requireViewById(R.id.ivAvatar)

val View.ivAvatarAnim: YppImageView
    get() = requireViewById(R.id.ivAvatarAnim)

val View.ivAvatarFrame: YppImageView
    get() = requireViewById(R.id.ivAvatarFrame)

val View.ivBlurAvatar: YppImageView
    get() = requireViewById(R.id.ivBlurAvatar)

val View.ivMic: YppImageView
    get() = requireViewById(R.id.ivMic)

val View.ivRequestRewardIcon: YppImageView
    get() = requireViewById(R.id.ivRequestRewardIcon)

/**
 * ivRewardIcon is a plain ImageView while the nearby icons are YppImageView, and the cast follows
 * each declared type.
 */
val View.ivRewardIcon: ImageView
    get() = requireViewById(R.id.ivRewardIcon)

val View.ivSeatEmoticon: YppImageView
    get() = requireViewById(R.id.ivSeatEmoticon)

val View.ivSelectSeatGuide: YppImageView
    get() = requireViewById(R.id.ivSelectSeatGuide)

val View.linkReloadView: LiveMultiLinkReLoadView
    get() = requireViewById(R.id.linkReloadView)

val View.llGift: LinearLayout
    get() = requireViewById(R.id.llGift)

val View.llStateEmpty: LinearLayout
    get() = requireViewById(R.id.llStateEmpty)

val View.llUserFollow: LinearLayout
    get() = requireViewById(R.id.llUserFollow)

val View.mDigitalBombItemView: MultiLinkDigitalBombItemView
    get() = requireViewById(R.id.mDigitalBombItemView)

val View.mMultiLinkPKItemView: MultiLinkPKItemView
    get() = requireViewById(R.id.mMultiLinkPKItemView)

val View.seatBackground: ImageView
    get() = requireViewById(R.id.seatBackground)

val View.simulateUpMicView: View
    get() = requireViewById(R.id.simulateUpMicView)

/**
 * Shares its name and id with the tvAnchorName accessor for live_panel_anchor.
 */
val View.tvAnchorName: TextView
    get() = requireViewById(R.id.tvAnchorName)

val View.tvInvite: TextView
    get() = requireViewById(R.id.tvInvite)

val View.tvMultiLinkRank: TextView
    get() = requireViewById(R.id.tvMultiLinkRank)

val View.tvOnlyRewardAnchor: TextView
    get() = requireViewById(R.id.tvOnlyRewardAnchor)

val View.tvPlus: TextView
    get() = requireViewById(R.id.tvPlus)

val View.tvRewardNum: TextView
    get() = requireViewById(R.id.tvRewardNum)

val View.tvSeatNum: TextView
    get() = requireViewById(R.id.tvSeatNum)

val View.tvUsername: TextView
    get() = requireViewById(R.id.tvUsername)

/**
 * A missing tvWaitTime id throws IllegalArgumentException when the property is read, not when the
 * layout is inflated. A layout variant without it fails only at the first read.
 */
val View.tvWaitTime: TextView
    get() = requireViewById(R.id.tvWaitTime)
