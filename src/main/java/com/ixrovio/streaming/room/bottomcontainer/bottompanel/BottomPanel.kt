/*
 * A bottom bar view that inflates its layout, stays invisible until showForLive, and passes user
 * taps to a BottomPanelListener. Child views are found once through findViewCached. Chat taps are
 * throttled, and panel button types are mapped to listener callbacks. Each setter forwards to
 * BntPanelView and does nothing if that view is absent. Subscriptions collect in one
 * CompositeDisposable, which is cleared on detach.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.streaming.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class BottomPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Created on the first lookup; getOrPut does not keep a null result, so a missing id is
     * searched for again on each call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private val disposables = CompositeDisposable()
    /**
     * Starts true, so showPanel animates only once this flag is false.
     */
    private var shown: Boolean = true

    init {
        LayoutInflater.from(context).inflate(R.layout.stm_layout_bottom_panel, this, true)
        // Hidden but still laid out until showForLive sets it to VISIBLE.
        visibility = View.INVISIBLE
    }

    private fun findViewCached(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        return viewCache!!.getOrPut(id) { findViewById(id) }
    }

    fun setBottomPanelListener(bottomPanelListener: BottomPanelListener?) {
        // throttleFirst passes the first tap and drops the rest for one second, so taps at 0 ms
        // and 600 ms give a single onChatClicked call; the cast needs this view to exist.
        RxView.clicks(findViewCached(R.id.tvVerticalChat) as TextView)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { bottomPanelListener?.onChatClicked() }).addTo(disposables)

        (findViewCached(R.id.bntPanel) as BntPanelView?)?.bindItemClick(object : BntPanelView.PanelItemClick {
            override fun onItemClick(type: BntPanelView.ButtonType) {
                // Each listed type calls its own listener method and any other type is ignored;
                // with a null listener every tap is dropped.
                when (type) {
                    BntPanelView.ButtonType.BEAUTY -> bottomPanelListener?.onBeautyClicked()
                    BntPanelView.ButtonType.FANS -> bottomPanelListener?.onFansGroupClicked()
                    BntPanelView.ButtonType.SOUND -> bottomPanelListener?.onMusicClicked()
                    BntPanelView.ButtonType.GAME -> bottomPanelListener?.onGameClicked()
                    BntPanelView.ButtonType.LINK -> bottomPanelListener?.onLinkClicked()
                    BntPanelView.ButtonType.MORE -> bottomPanelListener?.onMoreClicked()
                    else -> Unit
                }
            }
        }, disposables)
    }

    fun showPanel() {
        if (!shown) {
            // Set before the animation starts, so repeat calls do not restart it.
            shown = !shown
            animate().alpha(1F).translationY(0F).start()
        }
    }

    @Suppress("SameParameterValue")
    fun setPanelUrl(url: String?) {
        (findViewCached(R.id.bntPanel) as BntPanelView?)?.setPanelUrl(url)
    }

    @Suppress("SameParameterValue")
    fun setPanelVisible(show: Boolean) {
        (findViewCached(R.id.bntPanel) as BntPanelView?)?.setPanelVisible(show)
    }

    @Suppress("SameParameterValue")
    fun setPanelEnabled(show: Boolean) {
        (findViewCached(R.id.bntPanel) as BntPanelView?)?.setPanelEnabled(show)
    }

    fun showForLive(liveType: Int, roomType: String?) {
        (findViewCached(R.id.bntPanel) as BntPanelView?)?.showForLive(liveType, roomType)
        // Runs after the panel setup because init left the view INVISIBLE; showPanel then animates
        // only if shown is false.
        visibility = View.VISIBLE
        showPanel()

    }

    fun setPlaying(isPlay: Boolean) {
        (findViewCached(R.id.bntPanel) as BntPanelView?)?.setPlaying(isPlay)
    }

    fun setSoundVisible(visible: Boolean) {
        (findViewCached(R.id.bntPanel) as BntPanelView?)?.setSoundVisible(visible)
    }

    fun setGameVisible(visible: Boolean) {
        (findViewCached(R.id.bntPanel) as BntPanelView?)?.setGameVisible(visible)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unlike dispose, clear leaves the composite reusable, so subscriptions made after a
        // reattach are still tracked.
        disposables.clear()
    }

}
