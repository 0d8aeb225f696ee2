// View accessors for layout live_gift_panel_layout, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_gift_panel_layout

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixrovio.app.R
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftPanelDoubleHitView
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftPanelTabView
import com.ixrovio.live.liveroom.giftcontainer.gift.view.RewardGiftView
import com.opensource.svgaplayer.SVGAImageView

/**
 * Binds the live_gift_panel_layout views to Fragment extension properties. Each getter resolves
 * the fragment root with requireView(), which throws IllegalStateException when no view exists. It
 * then finds the id under that root with requireViewById, which throws IllegalArgumentException if
 * the id is absent. Nothing is cached, so code that touches several panel views in a loop or
 * animation should read each one into a local once.
 */
val Fragment.clPanelBottom: ConstraintLayout
    get() = requireView().requireViewById(R.id.clPanelBottom)

/**
 * container is a common id; if an included layout also uses it, the first match in the depth-first
 * search is returned.
 */
val Fragment.container: FrameLayout
    get() = requireView().requireViewById(R.id.container)

val Fragment.firstRechargePanel: FrameLayout
    get() = requireView().requireViewById(R.id.firstRechargePanel)

val Fragment.giftPanelDoubleHit: GiftPanelDoubleHitView
    get() = requireView().requireViewById(R.id.giftPanelDoubleHit)

val Fragment.giftPanelReward: RewardGiftView
    get() = requireView().requireViewById(R.id.giftPanelReward)

val Fragment.ivLiveCountStatus: ImageView
    get() = requireView().requireViewById(R.id.ivLiveCountStatus)

val Fragment.ivNobility: ImageView
    get() = requireView().requireViewById(R.id.ivNobility)

val Fragment.llGiftCount: LinearLayout
    get() = requireView().requireViewById(R.id.llGiftCount)

val Fragment.panelRoot: FrameLayout
    get() = requireView().requireViewById(R.id.panelRoot)

val Fragment.panelTab: GiftPanelTabView
    get() = requireView().requireViewById(R.id.panelTab)

val Fragment.rechargeTipView: SVGAImageView
    get() = requireView().requireViewById(R.id.rechargeTipView)

/**
 * touchOutside here and touch_outside in the strawberry shoot accessors are different ids, and
 * each needs its own layout entry.
 */
val Fragment.touchOutside: View
    get() = requireView().requireViewById(R.id.touchOutside)

val Fragment.tvDiamondTip: TextView
    get() = requireView().requireViewById(R.id.tvDiamondTip)

val Fragment.tvPanelBagDetail: TextView
    get() = requireView().requireViewById(R.id.tvPanelBagDetail)

val Fragment.tvPanelDiamond: TextView
    get() = requireView().requireViewById(R.id.tvPanelDiamond)

val Fragment.tvRechargeDiamond: TextView
    get() = requireView().requireViewById(R.id.tvRechargeDiamond)

/**
 * This is ViewPager from androidx.viewpager, not ViewPager2; swapping the widget in XML requires
 * changing this type too.
 */
val Fragment.vpGiftPanel: ViewPager
    get() = requireView().requireViewById(R.id.vpGiftPanel)
