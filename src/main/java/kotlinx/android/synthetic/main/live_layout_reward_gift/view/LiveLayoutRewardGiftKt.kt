// View accessors for layout live_layout_reward_gift (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_layout_reward_gift.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.ixrovio.live.liveroom.giftcontainer.effect.view.GiftBatterView
import com.ixrovio.live.liveroom.giftcontainer.effect.view.GiftProgressView

/**
 * View extension properties for live_layout_reward_gift. Every getter calls requireViewById on the
 * receiver; it throws IllegalArgumentException for an absent id and ClassCastException when the
 * found view is not the declared type.
 */
val View.gift_progress: GiftProgressView
    get() = requireViewById(R.id.gift_progress)

val View.giftBatterView: GiftBatterView
    get() = requireViewById(R.id.giftBatterView)

/**
 * giftProgress and gift_progress above are separate ids, both cast to GiftProgressView. A layout
 * may lack one of them, and then only reading that accessor throws.
 */
val View.giftProgress: GiftProgressView
    get() = requireViewById(R.id.giftProgress)

val View.iv_gift_bg: ImageView
    get() = requireViewById(R.id.iv_gift_bg)

/**
 * ivGiftBg is a YppImageView while iv_gift_bg is a plain ImageView; each id is looked up
 * independently.
 */
val View.ivGiftBg: YppImageView
    get() = requireViewById(R.id.ivGiftBg)

val View.ivNamedGiftAvatarFrame: ImageView
    get() = requireViewById(R.id.ivNamedGiftAvatarFrame)

val View.ivNamedGiftBanner: ImageView
    get() = requireViewById(R.id.ivNamedGiftBanner)

/**
 * The type is written fully qualified instead of imported; it behaves the same.
 */
val View.ivRewardAvatar: com.velvatra.lux.widget.LuxAvatarView
    get() = requireViewById(R.id.ivRewardAvatar)

val View.ivRewardGift: YppImageView
    get() = requireViewById(R.id.ivRewardGift)

val View.rlCountLayout: RelativeLayout
    get() = requireViewById(R.id.rlCountLayout)

val View.svg_shimmer: com.opensource.svgaplayer.SVGAImageView
    get() = requireViewById(R.id.svg_shimmer)

val View.tvBossName: TextView
    get() = requireViewById(R.id.tvBossName)

val View.tvCount: TextView
    get() = requireViewById(R.id.tvCount)

val View.tvReward: TextView
    get() = requireViewById(R.id.tvReward)
