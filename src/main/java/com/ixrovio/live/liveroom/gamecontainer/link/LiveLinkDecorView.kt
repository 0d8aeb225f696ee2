/*
 * Shows the overlay for a two-anchor link session on top of the live room. setupLink stores both
 * anchors and the link data, picks an audio or video common decor view from the shared LinkData,
 * and creates the emoticon view. updateView then attaches those views, sizes the player area and
 * starts an elapsed-time ticker. Click callbacks must be set before setupLink, and setupLink must
 * run before updateView, which dereferences the anchors and casts commonView. The ticker
 * subscription is shared by startTimer, stopTimer and hideDecorView.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.base.DateUtil
import com.velvatra.util.log.LogUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.live_view_link_decor.view.*

import org.greenrobot.eventbus.EventBus

class LiveLinkDecorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These three fields are assigned only in setupLink and are read later by updateView and
     * updateAvatarFrame.
     */
    private var linkData: AVLinkData? = null
    private var otherAnchor: LivePeopleInfo? = null
    private var anchor: LivePeopleInfo? = null
    /**
     * Holds the running one-second ticker, and is null once stopTimer has run.
     */
    private var timerDisposable: Disposable? = null

    var commonView: ILiveLinkDecorCommonView? = null
        private set
    private var emoticonView: LiveLinkEmoticonView? = null

    private var showPkAnim: Boolean = false

    /**
     * These callbacks are held here until setupLink hands them to the common view.
     */
    private var userClickCallback: ((String) -> Unit)? = null
    private var followClickCallback: ((String) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.live_view_link_decor, this, true)
    }

    fun hideLinkTime() {
        tvLinkTime.setVisibility(View.INVISIBLE)
    }

    fun hideDecorView() {
        visibility = View.GONE
        // Disposing the ticker stops it from updating a view that is no longer shown.
        stopTimer()
    }

    fun updateSei(data: SEIData) {
        commonView?.updateSei(data)
    }

    fun setClickListeners(userClick: (String) -> Unit, followClick: (String) -> Unit) {
        userClickCallback = userClick
        followClickCallback = followClick
    }

    fun showLinkTime() {
        tvLinkTime.setVisibility(View.VISIBLE)
    }

    fun updateView() {
        visibility = View.VISIBLE
        vLinkRight.setOnClickListener {
            ARouter.getInstance()
                .build(Uri.parse("exampleapp://plugin/LivePlugin?liveRoomId=${linkData?.otherLiveRoomId}&withoutAlertDialog=true&source=35"))
                .navigation()
        }
        (layoutParams as ViewGroup.MarginLayoutParams).topMargin = LiveSpace.chatBottomSpace
        // 画面高度取屏幕宽度的 3/4
        llPlayerContent.layoutParams.height = LuxScreenUtil.getScreenWidth() * 3 / 4
        // Both heights are 3/4 of the screen width, so a 1080 px wide screen gives 810 px.
        flHeaderDecorRoot.layoutParams.height = LuxScreenUtil.getScreenWidth() * 3 / 4

        // The result is divided by 1000 and truncated, giving the starting value that startTimer
        // formats.
        val startTime = LiveRepository.instanceLazy.getElapsedTime(linkData?.startTime.longOrZero()) / 1000
        startTimer(startTime)
        // The ticker keeps counting while the label is hidden; the animation-finish callback set
        // in setupLink shows it when the server game has not started.
        hideLinkTime()
        // Clearing the containers first keeps repeated updateView calls from stacking duplicate
        // children.
        clCommonDecorRoot.removeAllViews()
        clCommonDecorRoot.addView(commonView as View)
        clEmoticonRoot.removeAllViews()
        clEmoticonRoot.addView(emoticonView as View)

        // The anchor and otherAnchor arguments throw if setupLink has not run yet.
        commonView?.showPkLink(showPkAnim, anchor!!, otherAnchor!!, linkData)
    }

    fun updateEmoticon(isOther: Boolean, emoticon: String) {
        emoticonView?.showEmoticon(isOther, emoticon)
    }

    @SuppressLint("SetTextI18n")
    fun startTimer(start: Long) {
        // Disposing any previous ticker ensures only one subscription writes the label.
        timerDisposable?.dispose()
        tvLinkTime.text = DateUtil.formatDuration(start.toInt())
        // interval emits 0 after the first second, so with start = 30 the label reads 30 at once,
        // then 31, then 32.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .map { it + start + 1 }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                tvLinkTime.text = DateUtil.formatDuration(it.toInt())
            }
    }

    fun stopTimer() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    fun updateAvatarFrame(uid: String?, avatarFrame: String?) {
        // Any uid that does not match the anchor, including an unknown one, updates otherAnchor.
        val isAnchor = uid == anchor?.getUid()
        if (isAnchor) {
            anchor?.setAvatarFrame(avatarFrame)
        } else {
            otherAnchor?.setAvatarFrame(avatarFrame)
        }
        commonView?.setAvatarFrame(isAnchor, avatarFrame)
    }

    fun updateLinkStatus(status: Boolean) {
        commonView?.setLinkStatus(status)
    }

    fun setupLink(showPkAnim: Boolean, anchor: LivePeopleInfo, otherAnchor: LivePeopleInfo, linkData: AVLinkData?) {
        this.linkData = linkData
        this.otherAnchor = otherAnchor
        this.anchor = anchor
        this.showPkAnim = showPkAnim
        val data = Provider.instance.acquire(LinkData::class.java)
        // If LinkData is missing or its audio flag is null, the video decor view is used.
        commonView = if (data?.isAudioLink().booleanOrFalse) {
            LiveLinkCommonAudioDecorView(context)
        } else {
            LiveLinkCommonVideoDecorView(context)
        }
        emoticonView = LiveLinkEmoticonView(context)

        // The callbacks are forwarded only when both were set before this call; setting them later
        // does not reach the current common view.
        if (userClickCallback != null && followClickCallback != null) {
            commonView?.setClickCallbacks(userClickCallback!!, followClickCallback!!)
        }
        commonView?.setPkAnimFinishCallback {
            // LinkData is read again here, so the check uses the server status at the moment the
            // animation ends.
            val data = Provider.instance.acquire(LinkData::class.java)

            // A null or blank server status counts as not started.
            val isServerGameStart = true == data?.serverGameStatus()?.isNotBlank()
            LogUtil.i("[LiveRoom][LinkProcess] setPkAnimFinishCallback isServerGameStart:$isServerGameStart")
            if (isServerGameStart) {
                //服务端已开始时才发送该事件
                EventBus.getDefault().post(
                    LiveEvent.LiveLinkStartAnimEndEvent(
                        showPkAnim
                    )
                )
            } else {
                showLinkTime()
            }
        }
    }
}
