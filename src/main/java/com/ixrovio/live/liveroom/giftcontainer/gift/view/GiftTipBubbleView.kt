/*
 * Shows a dismissible tip bubble for a fans-club gift the viewer has not joined for, or for a
 * locked noble gift, each only while LivePreference still allows it. updateTip is the entry point:
 * it checks the fans case first and then the noble case, resizes the bubble, loads its background,
 * makes it visible and wires click handling through showTip, or else hides the bubble. giftInfo
 * holds the gift whose tip is on screen, so repeated updates for the same kind return early. The
 * click subscriptions share one CompositeDisposable, which is cleared before each showTip and on
 * detach.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.isVertical
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.velvatra.lux.utils.dpToPx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.live_gift_tip_bubble_view.view.*
import java.util.concurrent.TimeUnit

class GiftTipBubbleView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
  /**
   * Null after hide; updateTip reads it to skip re-showing a tip of the kind already on screen.
   */
  private var giftInfo: GiftDetailInfo? = null
  private val disposables = CompositeDisposable()

  companion object {}

  init {
    inflate(context, R.layout.live_gift_tip_bubble_view, this)
    IconFontUtils.applyIconFont(tvCloseTipIcon)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    disposables.clear() // clean up all
  }

  fun hide() {
    giftInfo = null
    visibleOrGone(false)
  }

  fun showTip(gift: GiftDetailInfo, tabId: Int) {
    giftInfo = gift
    // Drops the previous gift's click handlers so a tap acts only on the gift now shown; without
    // this, old and new handlers would both fire.
    disposables.clear()
    // throttleFirst passes one tap per second. An empty link makes the tap do nothing; in
    // landscape the link goes as a tag to an event that opens the gift panel on this tab, and in
    // portrait it is routed to directly.
    RxView.clicks(this)
      .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
      .subscribe {
        val url = gift.giftDepict?.linkUrl.stringOrEmpty()
        if (!TextUtils.isEmpty(url)) {
          if (!context.isVertical()) {
            LiveHelper.postEvent(LiveEvent.OpenGiftPanelEvent(tabId = tabId, openGiftTag = url))
          } else {
            RouterUtils.navigate(url)
          }
        }
      }
      .addTo(disposables)
    RxView.clicks(tvCloseTipIcon)
      .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
      .subscribe { hide() }
      .addTo(disposables)
  }

  fun updateTip(gift: GiftDetailInfo, currentTabId: Int) {
    // The fans tip applies only when the gift is a fans gift and the viewer is not yet a fan.
    if (gift.giftFans?.isFansGift.booleanOrFalse() &&
      !LiveRepository.getInstanceLazy().isFans()
    ) {
      // 当前已展示粉丝团提示
      if (giftInfo?.giftFans?.isFansGift.booleanOrFalse()) {
        return
      }
      if (LivePreference.getInstance().shouldShowFansGiftTip()) {
        applyFansLayout()
        setTipBackground(true)
        showTip(gift, currentTabId)
        // Marked right after showing, so the next shouldShowFansGiftTip result can reflect that
        // this tip was shown.
        LivePreference.getInstance().markFansGiftTipShown()
        return
      }
    }
    // Also reached when the fans branch did not return, for example when its preference check
    // failed.
    if (gift.giftNoble?.isNobleGift.booleanOrFalse() &&
      gift.giftNoble?.isLock.booleanOrFalse()
    ) {
      // 当前已展示贵族提示
      if (giftInfo?.giftNoble?.isLock.booleanOrFalse()) {
        return
      }
      if (LivePreference.getInstance().shouldShowNobleGiftTip()) {
        applyNobleLayout()
        setTipBackground(false)
        showTip(gift, currentTabId)
        LivePreference.getInstance().markNobleGiftTipShown()
        return
      }
    }
    // 只有可见的时候 才手动关闭
    if (visibility == View.VISIBLE) {
      hide()
    }
  }

  private fun applyFansLayout() {
    // The fans bubble is 214 x 60 dp and the noble one 263 x 50 dp; the background image gets the
    // same size so it fills the bubble.
    layoutParams.width = 214f.dpToPx
    layoutParams.height = 60f.dpToPx
    ivBg.layoutParams = (ivBg.layoutParams as? LayoutParams)?.apply {
      width = 214f.dpToPx
      height = 60f.dpToPx
    }
  }

  private fun applyNobleLayout() {
    layoutParams.width = 263f.dpToPx
    layoutParams.height = 50f.dpToPx
    ivBg.layoutParams = (ivBg.layoutParams as? LayoutParams)?.apply {
      width = 263f.dpToPx
      height = 50f.dpToPx
    }
  }

  private fun setTipBackground(isFansTip: Boolean) {
    // Called before showTip, so the bubble is visible before its click handlers are attached.
    ivBg.loadResourceId(if (isFansTip) R.drawable.live_join_fansteam_tip_bg else R.drawable.live_open_noble_tip_bg)
    visibleOrGone(true)
  }
}
