/*
 * Shows a tappable card for the current anchor while a time window is open, and hides it
 * otherwise. setData hides the card first, then shows it again only when every check passes. Each
 * change of visibility is published as an InduceTradeCardInnerStatus through Provider, followed by
 * a RequestLayoutEvent, so other layout code can make room for the card. The click subscription
 * lives in disposables until the view detaches.
 */
package com.ixrovio.live.liveroom.chatcontainer.inducetrade.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.chatcontainer.inducetrade.InduceTradeBean
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.InduceTradeCardInnerStatus
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.mivomex.common.util.ImageLoaderNew
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil

import io.reactivex.disposables.CompositeDisposable

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class InduceTradeCardView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Holds the click subscriptions. It is cleared on detach rather than disposed, so later
     * subscriptions can still be added to it.
     */
    private val disposables = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.live_induce_trade_card_item_bottom_view, this, true)
    }

    private var viewCache: HashMap<Int, View>? = null

    // Looks up a child view by id, caching the result
    private fun findChildView(id: Int): View? = viewCache.let {
        // The map is created on the first lookup, so the cache costs nothing until a child is
        // requested.
        if (it == null) {
            viewCache = HashMap()
        }

        viewCache!![id] ?: findViewById<View>(id).apply {
            viewCache!![id] = this
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    fun setData(c: InduceTradeBean?) {
        // The card's visibility is read before hiding it, so the hidden status and layout request
        // are sent only when the card really disappears.
        val wasVisible = visibility == View.VISIBLE
        visibleOrGone(false)
        if (wasVisible) {
            // A zero height tells listeners the card takes no space now.
            Provider.instance.provide(InduceTradeCardInnerStatus(false, 0))
            LiveHelper.postEvent(LiveEvent.RequestLayoutEvent)
        }
        c ?: return
        // Any missing field leaves the card hidden, since it was already hidden above.
        if (c.startTime.isNullOrEmpty() || c.endTime.isNullOrEmpty() || c.anchorShowNo.isNullOrEmpty() || c.title.isNullOrEmpty() || c.scheme.isNullOrEmpty()) {
            //数据不正常，不显示
            return
        }
        //不是主播本人，不显示
        if (c.anchorShowNo != LiveRepository.instance.anchorShowNo) {
            return
        }

        //当前时间比开始时间小，比结束时间大，不显示
        val currentTime = System.currentTimeMillis() / 1000
        // Parsing with ParsePosition returns null instead of throwing on bad input, and a null
        // keeps the card hidden. Times are compared in whole seconds. For example, a start at 1000
        // s with the current time at 999 s returns early.
        val startTime = (SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(c.startTime, ParsePosition(0))?.time ?: return) / 1000
        val endTime = (SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(c.endTime, ParsePosition(0))?.time ?: return) / 1000
        if (startTime > currentTime || endTime < currentTime) {
            return
        }
        val iftTvContent = findChildView(R.id.tvInduceTradeContent) as IconFontDrawableView
        iftTvContent.setContentText(c.title)
        visibleOrGone(true)
        // A shown card reports a height of 28 dp converted to pixels.
        Provider.instance.provide(InduceTradeCardInnerStatus(true, LuxScreenUtil.dp2px(28f)))
        LiveHelper.postEvent(LiveEvent.RequestLayoutEvent)

        // throttleFirst lets only the first tap in each one-second window navigate.
        RxView.clicks(this)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    RouterUtils.navigate(c.scheme.stringOrEmpty())
                }.addTo(disposables)

        (findChildView(R.id.ivInduceTradeBg) as YppImageView).post {
            if (!isAttachedToWindow) return@post
            if ((findChildView(R.id.ivInduceTradeBg) as YppImageView).width == 0 || (findChildView(R.id.ivInduceTradeBg) as YppImageView).height == 0) {
                return@post
            }
            ImageLoaderNew.displayNinePatch(R.drawable.live_game_card_inner_bg, (findChildView(R.id.ivInduceTradeBg) as YppImageView), {
                // The image is sized to the view's measured width and height.
                it.override((findChildView(R.id.ivInduceTradeBg) as YppImageView).width, (findChildView(R.id.ivInduceTradeBg) as YppImageView).height)
            }, { _, builder ->
                builder.addXRatioStretch(0.2f, 0.6f)
                builder.addYRatioStretch(0f, 1f)
            }, false)

        }

    }
}
