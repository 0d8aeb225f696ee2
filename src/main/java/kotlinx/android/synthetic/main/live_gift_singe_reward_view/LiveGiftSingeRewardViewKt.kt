// View accessors for layout live_gift_singe_reward_view, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_gift_singe_reward_view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.live.liveroom.bottomcontainer.likebubble.LikeBubbleView
import com.ixrovio.live.liveroom.giftcontainer.guide.GiftSendBezierView
import com.mivomex.common.view.RewardCountDownView

/**
 * Exposes views of live_gift_singe_reward_view as extension properties on View, so a custom view
 * or holder can read them from its own root. Each getter calls requireViewById on the receiver.
 * That searches the receiver and its descendants, and throws IllegalArgumentException when the id
 * is absent.
 */
val View.giftGuideBubble: LikeBubbleView
    get() = requireViewById(R.id.giftGuideBubble)

val View.giftGuideCombo: ImageView
    get() = requireViewById(R.id.giftGuideCombo)

/**
 * This only finds the countdown view; starting or stopping the countdown stays with the caller.
 */
val View.giftGuideCountDown: RewardCountDownView
    get() = requireViewById(R.id.giftGuideCountDown)

val View.giftGuideDiamond: IconFontDrawableView
    get() = requireViewById(R.id.giftGuideDiamond)

val View.giftGuideIcon: YppImageView
    get() = requireViewById(R.id.giftGuideIcon)

val View.giftGuideLeftAvatar: YppImageView
    get() = requireViewById(R.id.giftGuideLeftAvatar)

val View.giftGuideLeftContent: TextView
    get() = requireViewById(R.id.giftGuideLeftContent)

val View.giftGuideLeftImg: ImageView
    get() = requireViewById(R.id.giftGuideLeftImg)

val View.giftGuideLeftText: TextView
    get() = requireViewById(R.id.giftGuideLeftText)

val View.giftGuideRight: View
    get() = requireViewById(R.id.giftGuideRight)

/**
 * The lookup starts from the receiver, so call this on a root that actually contains the bezier
 * view, not on a sibling.
 */
val View.giftSendBezierView: GiftSendBezierView
    get() = requireViewById(R.id.giftSendBezierView)

val View.ivCloseIcon: ImageView
    get() = requireViewById(R.id.ivCloseIcon)
