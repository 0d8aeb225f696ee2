/*
 * Shows a detail card for a selected gift, inflated from live_gift_detail_layout into this
 * ConstraintLayout. bindGiftInfo is the entry point: it hides the card when there is no depict;
 * otherwise it reports a trace event, restarts the description marquee, loads backgrounds and
 * icons, picks either a horizontal list of box images or the text description, and rebinds the
 * click handlers. All Rx subscriptions go into one CompositeDisposable that is cleared on detach.
 * Single handles are kept for subscriptions that each bind must replace. Child views are looked up
 * once through findViewCached, and clicks on the link button or the graffiti icon are forwarded to
 * navigationListener.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.view.MarqueeRichView
import com.ixrovio.live.liveroom.giftcontainer.gift.adapter.BoxImageAdapter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDepict
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTrickType
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class GiftDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Created on first lookup and keyed by view id; entries stay valid only while the inflated
     * children are not replaced.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Owns every subscription of this view, so one clear() in onDetachedFromWindow stops pending
     * delays, image loads and click streams together.
     */
    private val disposables = CompositeDisposable()

    private val boxAdapter by lazy {
        BoxImageAdapter()
    }
    var navigationListener: NavigationListener? = null

    /**
     * Kept so that a new resetMarquee can cancel a restart still pending from the previous bind.
     */
    private var delayStartDisposable: Disposable? = null

    /**
     * Together with graffitiClickDisposable, lets bindClickListeners drop the old click streams
     * before subscribing again, so one tap never reaches the listener twice.
     */
    private var linkClickDisposable: Disposable? = null

    private var graffitiClickDisposable: Disposable? = null

    private var linkBgDisposable: Disposable? = null

    /**
     * Inflation must come first, because initBoxRecycler looks up rvBoxImg among the inflated
     * children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.live_gift_detail_layout, this)
        initBoxRecycler()
    }


    /**
     * 缓存作用：在未退出当前界面时，使用缓存
     */
    fun <T : View> findViewCached(viewId: Int): T {
        // The first lookup of an id searches the hierarchy with findViewById and stores the
        // result. Later lookups return the stored view, avoiding repeated searches in the many
        // findViewCached calls per bind.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val view = viewCache!![viewId] as T?
        return if (view == null) {
            val findView = findViewById<T>(viewId)
            viewCache!![viewId] = findView
            findView
        } else {
            view
        }
    }

    fun bindGiftInfo(giftInfo: GiftDetailInfo?) {
        val giftDepict = giftInfo?.giftDepict
        val trickType = intOrZero(giftInfo?.trickType)
        // A missing giftInfo or depict only hides the card, so no trace is sent and the click
        // handlers are left as they were.
        if (giftDepict == null) {
            hideContent()
            return
        }
        resetMarquee()
        traceGiftClick(trickType, giftInfo.giftId.toString())
        showContent()
        // 背景图
        ImageLoaderNew.displayPoint9Drawable(giftDepict.bgImg, findViewCached<ImageView>(R.id.ivGiftActBg), R.drawable.live_black_trans_radius)
        bindLinkButton(giftDepict)
        // 绑定礼物图标
        this.bindIcon(giftDepict.icon)
        this.bindGraffitiIcon(giftDepict.dynamicIcon)
        // Trick types 5 and 24 and the planet-calling type show the box list, but only when the
        // gift is not locked. Every other case falls to the description branch.
        if ((trickType == 5 || trickType == 24 || trickType == GiftTrickType.PLANET_CALLING.trickType) && !giftInfo.isLock) {
            findViewCached<TextView>(R.id.tvBox).visibleOrGone(true) // 只有盲盒显示
            findViewCached<TextView>(R.id.tvBox).text = if (trickType == GiftTrickType.PLANET_CALLING.trickType) "召唤星球" else "可能拆出"
            findViewCached<RecyclerView>(R.id.rvBoxImg).visibleOrGone(true)
            // 可能拆出
            val mutableList =
                if (trickType == GiftTrickType.PLANET_CALLING.trickType) {
                    // For planet calling, the list comes from the round's planet images with empty
                    // entries removed. If summonV3RoundInfo or positionPlanets is null, the chain
                    // yields null for setNewData.
                    giftInfo.summonV3RoundInfo?.positionPlanets?.filter { TextUtils.isEmpty(it.planetImg).not() }?.mapNotNull { it.planetImg }
                } else {
                    giftDepict.boxGiftImgs
                }
            // The box branch also clears the description text and hides the main icon, even though
            // bindIcon ran above.
            boxAdapter.setNewData(mutableList)
            setDescText("")
            // 盲盒展示时隐藏礼物图标
            findViewCached<YppImageView>(R.id.ivIcon).visibleOrGone(false)
        } else {
            // This branch hides the box list and restores the description text and the main icon.
            findViewCached<TextView>(R.id.tvBox).visibleOrGone(false)
            findViewCached<RecyclerView>(R.id.rvBoxImg).visibleOrGone(false)
            setDescText(giftDepict.depict)
            bindIcon(giftDepict.icon)
        }
        bindClickListeners()
    }

    @JvmName("setNavigationListenerOf") fun setNavigationListener(listener: NavigationListener) {
        this.navigationListener = listener
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // CompositeDisposable.clear disposes everything but stays usable, so a later bindGiftInfo
        // can subscribe again after reattaching.
        disposables.clear()
    }

    /**
     * 跑马灯
     */
    fun resetMarquee() {
        // Scrolling and focus are turned off at once so the new text starts still. They are turned
        // back on after a 1500 ms delay.
        findViewCached<MarqueeRichView>(R.id.rcGiftDesc).reverseEnabled = false
        findViewCached<MarqueeRichView>(R.id.rcGiftDesc).setFocusable(false)
        findViewCached<MarqueeRichView>(R.id.rcGiftDesc).setFocusableInTouchMode(false)
        findViewCached<MarqueeRichView>(R.id.rcGiftDesc).clearFocus()
        // Disposing here stops an earlier delayed restart from firing in the middle of the new
        // 1500 ms wait.
        delayStartDisposable?.dispose()
        delayStartDisposable = runAfterDelay(1500, TimeUnit.MILLISECONDS) {
            findViewCached<MarqueeRichView>(R.id.rcGiftDesc).reverseEnabled = true
            findViewCached<MarqueeRichView>(R.id.rcGiftDesc).setFocusable(true)
            findViewCached<MarqueeRichView>(R.id.rcGiftDesc).setFocusableInTouchMode(true)
            findViewCached<MarqueeRichView>(R.id.rcGiftDesc).requestFocus()
        }.addTo(disposables)
    }

    /**
     * 跳转事件
     */
    fun bindClickListeners() {
        // CompositeDisposable.remove also disposes the removed subscription, which unhooks the
        // previous click streams.
        linkClickDisposable?.let { disposables.remove(it) }
        graffitiClickDisposable?.let { disposables.remove(it) }
        // throttleFirst passes the first tap and drops any further taps within one second on the
        // main thread. For example, taps at 0 ms and 400 ms produce one onClick.
        linkClickDisposable = RxView.clicks(findViewCached<View>(R.id.btnGiftLink))
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    navigationListener?.onClick()
                }.addTo(disposables)
        graffitiClickDisposable = RxView.clicks(findViewCached<YppImageView>(R.id.ivGraffitiIcon))
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    navigationListener?.onClick()
                }.addTo(disposables)
    }

    fun hideContent() {
        // The graffiti drawable is stopped and cleared only when the card actually goes from shown
        // to gone.
        if (this.visibility == View.GONE) return
        this.visibleOrGone(false)
        clearGraffitiIcon()
    }

    fun showContent() {
        if (this.visibility == View.VISIBLE) return
        this.visibleOrGone(true)
    }

    /**
     * 初始化盲盒礼物展示
     */
    fun initBoxRecycler() {
        // Sets up a single-row horizontal list. setHasFixedSize holds only while adapter changes
        // never resize the RecyclerView itself.
        val gridLayoutManager = LinearLayoutManager(context)
        gridLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewCached<RecyclerView>(R.id.rvBoxImg).layoutManager = gridLayoutManager
        findViewCached<RecyclerView>(R.id.rvBoxImg).setHasFixedSize(true)
        findViewCached<RecyclerView>(R.id.rvBoxImg).adapter = boxAdapter
    }

    /**
     * link 跳转链接
     */
    fun bindLinkButton(giftDepict: GiftDepict) {
        val linkBgImg: String? = giftDepict.linkBgImg
        // Either a link image or a link title shows the button and its text. For example, an empty
        // link image with an empty card bgImg sets needDefaultBg and needArrow, while a link image
        // with an empty bgImg sets only needDownBg.
        val hasLink: Boolean = TextUtils.isEmpty(linkBgImg).not() ||
                TextUtils.isEmpty(giftDepict.linkTitle).not()
        val needDownBg: Boolean = TextUtils.isEmpty(linkBgImg).not() &&
                TextUtils.isEmpty(giftDepict.bgImg)
        val needDefaultBg: Boolean = TextUtils.isEmpty(linkBgImg) &&
                TextUtils.isEmpty(giftDepict.bgImg)
        val needArrow: Boolean = TextUtils.isEmpty(linkBgImg)

        val target = findViewCached<View>(R.id.btnGiftLink)
        target.visibleOrGone(hasLink)
        // Drops any image load still running from the previous gift, so a late result cannot paint
        // over this gift's button.
        linkBgDisposable?.let { disposables.remove(it) }
        if (needDownBg) {
            linkBgDisposable = ImageLoaderNew.loadDrawable(linkBgImg, LuxScreenUtil.dp2px(80f), LuxScreenUtil.dp2px(36f), false)
                    .subscribe {
                        target.background = it as Drawable
                    }.addTo(disposables)
        }
        // The background is reset on every bind, so a drawable left from an earlier gift does not
        // persist.
        val drawable: Drawable? = needDefaultBg.pickValue(ResourceUtil.getDrawable(R.drawable.live_orange_radius), null)
        target.background = drawable

        val targetLink = findViewCached<TextView>(R.id.tvLinkText)
        targetLink.visibleOrGone(hasLink)

        // Resource id 0 in setCompoundDrawablesWithIntrinsicBounds means no end drawable, so the
        // arrow appears only when needArrow selects live_white_goin.
        val resId: Int = needArrow.pickValue(R.drawable.live_white_goin, 0)
        targetLink.text = giftDepict.linkTitle
        targetLink.setCompoundDrawablesWithIntrinsicBounds(0,0, resId,0)
    }

    /**
     * 绑定涂画表情
     */
    fun bindGraffitiIcon(dynamicIcon: String?) {
        val target = findViewCached<YppImageView>(R.id.ivGraffitiIcon)
        // Visibility follows whether the url is null or empty, and loadString is still called
        // either way.
        target.goneOrVisible(dynamicIcon.isNullOrEmpty())
        target.loadString(dynamicIcon)
    }

    /**
     * 绑定礼物图标
     */
    fun bindIcon(imgUrl: String?) {
        val target = findViewCached<YppImageView>(R.id.ivIcon)
        target.goneOrVisible(imgUrl.isNullOrEmpty())
        target.loadString(imgUrl)
    }

    /**
     * 清理涂画表情
     */
    fun clearGraffitiIcon() {
        (findViewCached<YppImageView>(R.id.ivGraffitiIcon).drawable as? APNGDrawable)?.stop()
        findViewCached<YppImageView>(R.id.ivGraffitiIcon).setImageDrawable(null)
    }

    /**
     * 绑定描述字体
     */
    fun setDescText(desc: String?) {
        findViewCached<MarqueeRichView>(R.id.rcGiftDesc).text = desc.orEmpty()
    }

    fun traceGiftClick(type: Int, giftId: String) {
        // Type 60 sends its own click event with only gift_id and skips the anchor report.
        if (type == 60) {
            val params = mapOf<String, String>(Pair("gift_id", giftId))
            YppTracker.trackClickWithParams("ElementId-D69D866A", "PageId-H89A69BG", params)
            return
        }
        // Type 3 reports "2" and every other type reports "1". For example, type 3 with gift id 42
        // gives reportGiftAnchor("42", "2").
        val isReplace = when (type) {
            3 -> false
            else -> true
        }
        LiveTraceUtil.reportGiftAnchor(giftId, if (isReplace) "1" else "2")
    }


    interface NavigationListener {
        fun onClick()
    }
}
