/*
 * Implements the bottom control bar of a streaming room screen, inflating its layout into itself
 * and reaching children through a lazily built id-to-view cache. The mic and view icons are set
 * from a SonaAudioVideoStatus, and two dots are shown or hidden by flag. refreshStatus applies the
 * icon font to four buttons, applies the status and hides the link button in round rooms.
 * setBottomPanelListener wires throttled clicks of six buttons to listener callbacks; these
 * subscriptions are dropped on detach, so the listener must be set again after the view is
 * reattached.
 */
package com.ixrovio.streaming.screen.room.container.bottomcontainer.bottompanel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.SonaAudioVideoStatus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

class ScreenBottomPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Holds every click subscription made in setBottomPanelListener, so that all of them can be
     * disposed together in onDetachedFromWindow.
     */
    private val disposables = CompositeDisposable()

    /**
     * The click lambdas capture the method parameter, not this field, so reassigning the field
     * alone does not redirect clicks.
     */
    private var listener: ScreenBottomPanelListener? = null

    init {
        // Attaching to root makes the layout's children direct descendants of this FrameLayout,
        // which findViewById in findCachedView relies on.
        LayoutInflater.from(context).inflate(R.layout.screen_layout_container_bottom, this, true)
    }

    /**
     * Looks up a child view by id, remembering the result (also a missing one) for later lookups.
     */
    fun findCachedView(resId: Int): View? {
        // The map is created on the first lookup and reused after that.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // When the map holds a view for the id, it is returned; otherwise findViewById runs and
        // its result is stored under that id.
        return cache[resId] ?: findViewById<View>(resId).also { cache[resId] = it }
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The icon is a font glyph held as string text, so switching state only swaps the string
     * resource; btnMic must be a TextView or the cast throws.
     */
    fun updateMicIcon(isMute: Boolean) {
        if (isMute) {
            (findCachedView(R.id.btnMic) as TextView).text = context?.resources?.getString(R.string.stm_icon_mic_off)
        } else {
            (findCachedView(R.id.btnMic) as TextView).text = context?.resources?.getString(R.string.stm_icon_mic_on)
        }
    }

    fun updateViewIcon(isPrivatePush: Boolean) {
        if (isPrivatePush) {
            (findCachedView(R.id.btnView) as TextView).text = context?.resources?.getString(R.string.stm_icon_view_off)
        } else {
            (findCachedView(R.id.btnView) as TextView).text = context?.resources?.getString(R.string.stm_icon_view_on)
        }
    }

    /**
     * A null status leaves both icons as they are.
     */
    fun applyAudioVideoStatus(status: SonaAudioVideoStatus?) {
        status?.run {
            updateMicIcon(isMute)
            updateViewIcon(isPrivatePush)
        }
    }

    fun showLinkDot(show: Boolean) {
        findCachedView(R.id.linkDot)?.visibleOrGone(show)
    }

    /**
     * GONE also frees the dot's layout space, unlike INVISIBLE.
     */
    fun showMoreDot(show: Boolean) {
        if (show) {
            findCachedView(R.id.vMoreDot)?.visibility = View.VISIBLE
        } else {
            findCachedView(R.id.vMoreDot)?.visibility = View.GONE
        }
    }

    fun refreshStatus(status: SonaAudioVideoStatus?) {
        // The nullable casts let a missing button pass as null instead of throwing.
        IconFontUtils.applyIconFont(findCachedView(R.id.btnPush) as TextView?)
        IconFontUtils.applyIconFont(findCachedView(R.id.btnView) as TextView?)
        IconFontUtils.applyIconFont(findCachedView(R.id.btnMic) as TextView?)
        IconFontUtils.applyIconFont(findCachedView(R.id.btnMore) as TextView?)
        applyAudioVideoStatus(status)
        // Only the ROUND room type hides the link button; any other type shows it.
        val isRound = LiveRepository.instanceLazy.roomType == RoomType.ROUND
        findCachedView(R.id.btnLink)?.visibility = if (isRound) View.GONE else View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes the subscriptions but keeps the container usable for a later
        // setBottomPanelListener call.
        disposables.clear()
    }

    /**
     * 注册子view事件
     */
    fun setBottomPanelListener(listener: ScreenBottomPanelListener?) {
        this.listener = listener
        // throttleFirst passes the first click of each one-second window; taps at 0, 0.4 and 1.2
        // seconds fire at 0 and 1.2 only.
        RxView.clicks(findCachedView(R.id.btnView) as TextView)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { listener?.onViewClick() }).addTo(disposables)

        // btnLink is cast to ImageView while the other five buttons are cast to TextView.
        RxView.clicks(findCachedView(R.id.btnLink) as ImageView)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { listener?.onLinkClick() }).addTo(disposables)

        RxView.clicks(findCachedView(R.id.btnMic) as TextView)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { listener?.onMicClick() }).addTo(disposables)

        RxView.clicks(findCachedView(R.id.btnChat) as TextView)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { listener?.onChatClick() }).addTo(disposables)

        RxView.clicks(findCachedView(R.id.btnPush) as TextView)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { listener?.onPushClick() }).addTo(disposables)

        RxView.clicks(findCachedView(R.id.btnMore) as TextView)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { listener?.onMoreClick() }).addTo(disposables)
    }
}
