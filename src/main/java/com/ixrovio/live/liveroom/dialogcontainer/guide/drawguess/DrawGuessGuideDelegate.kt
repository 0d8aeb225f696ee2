/*
 * Shows the draw-guess guide card in a list, binding DrawGuessGuideInfo to a DrawGuessGuideView in
 * one of two modes picked by the holder's view type: first guide or again guide. Close clicks,
 * confirm clicks and a timeout all end in closeGuide, which stops the timer, clears the shared
 * disposables and reports the closed view type to guideCallback. On confirm, the first guide
 * requests an experience card and posts a local chat tip two seconds later. The again guide
 * instead posts a DoodleClickEvent.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide.drawguess

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CommonRoomMessage
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.NobleExperienceCardInfo
import com.ixrovio.live.liveroom.dialogcontainer.guide.BGuideCallback
import com.ixrovio.live.liveroom.dialogcontainer.guide.BGuideType
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.svmi.SVMIDelegate
import com.mivomex.common.util.SpanUtils
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class DrawGuessGuideDelegate(var guideCallback: BGuideCallback?) : SVMIDelegate<DrawGuessGuideInfo>() {

    /**
     * Holds the click subscriptions and the timeout for the current bind. closeGuide clears it, so
     * each close drops every listener at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so the timer alone can be cancelled before a rebind starts a new
     * one.
     */
    private var timeoutDisposable: Disposable? = null


    /**
     * Returns 0 because the view is built in code by createView, not inflated from a layout.
     */
    override fun getLayoutId() = 0


    /**
     * Full width, wrap-content height; the height reported to the callback is set separately in
     * onBindViewHolder.
     */
    override fun createView(context: Context, parent: ViewGroup): View {
        val view = DrawGuessGuideView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return view
    }



    override fun onBindViewHolder(holder: BaseViewHolder, dgGuideInfo: DrawGuessGuideInfo) {

        (holder.itemView as? DrawGuessGuideView)?.apply {
            // bind 数据
            bindGuideInfo(dgGuideInfo)

            holder.let {
                // Tracking differs by mode: the first guide sends the guide content with its
                // event, the again guide sends none.
                if (!isAgainGuide(holder)) {
                    YppTracker.trackEvent("ElementId-BC6GB25D", "PageId-H89A69BG","draw_content",dgGuideInfo.guideContent)
                }else{
                    YppTracker.trackEvent("ElementId-42BC2756", "PageId-H89A69BG", null)
                }

                // 关闭回调
                addTo(setOnCloseClickListener {
                    // Only the first guide records the close time with DrawGuessGuideManager.
                    if(!isAgainGuide(holder)){
                        DrawGuessGuideManager.instance.markCloseClickTime()
                    }
                    closeGuide(holder)
                }, disposables)

                // 确定回调
                addTo(setOnSureClickListener {
                    // Confirm in the first guide ignores the card request's result, and the
                    // delayed tip is not added to disposables, so closeGuide does not cancel it.
                    if(!isAgainGuide(holder)){
                        YppTracker.trackEvent("ElementId-3H6G489A", "PageId-H89A69BG","draw_content",dgGuideInfo.guideContent)
                        //  领取画猜体验繁华
                        LiveApi.instance.getExperienceCardInfo(
                            dgGuideInfo.goodsId,
                            1,
                            dgGuideInfo.goodsType,
                            "1"
                        )
                            .subscribe(object : XxqResultSubscriber<NobleExperienceCardInfo>(null, true) {})

                        // 2 秒后在公屏插入本地邀约提示
                        runAfterDelay(2000, TimeUnit.MILLISECONDS) {
                            sendInviteTip()
                        }

                        closeGuide(holder)
                    }else{
                        YppTracker.trackEvent("ElementId-B58G4EH3", "PageId-H89A69BG", null)
                        //  调起画猜面板
                        LiveHelper.postEvent(LiveEvent.DoodleClickEvent(1, 1))

                        closeGuide(holder)
                    }
                }, disposables)


                // A null duration falls back to 15 seconds; a duration of 45 closes the guide 45
                // seconds after binding unless the user acts first.
                val timeOut = dgGuideInfo.duration ?: 15
                // Dropping any earlier timer keeps a rebind from leaving two timeouts that would
                // each close the guide.
                cancelTimer()
                timeoutDisposable = addTo(
                    runAfterDelay(timeOut.toLong(), TimeUnit.SECONDS) {
                        closeGuide(holder)
                    }, disposables
                )
            }

            // A fixed 78dp is passed to the callback whatever the content's measured height.
            var height = LuxScreenUtil.dp2px(78f)
            guideCallback?.onGuideBind(height)

        }
    }

    private fun cancelTimer() {
        timeoutDisposable?.dispose()
        timeoutDisposable = null
    }


    private fun closeGuide(holder: BaseViewHolder) {
        cancelTimer()
        // clear rather than dispose, so the same container can take subscriptions on the next
        // bind.
        disposables.clear()

        // Passing the view type lets the callback tell which guide mode closed.
        guideCallback?.onGuideClose(holder.itemViewType)

    }

    private fun isAgainGuide(holder: BaseViewHolder): Boolean {
        return holder.itemViewType == BGuideType.DRAW_GUESS_AGAIN_GUIDE.type
    }

    private fun sendInviteTip() {
        val commonRoomMessage = CommonRoomMessage()
        // Marked local and added through addLocalMessage, so it appears only in this user's chat.
        commonRoomMessage.isLocal = true
        val userName = LiveUserManager.getInstance().liveUserInfo.username
        // Three segments, each in its own colour: the anchor name, then @username, then fixed tip
        // text.
        val message = SpanUtils()
            .append(LiveRepository.getInstance().anchorName + "\uff1a").setForegroundColor(
                LiveColorHelper.getExcMsgColor()
            )
            .append("@$userName: ").setForegroundColor(LiveColorHelper.getSysMsgColor())
            .append("\u5df2\u6536\u5230\u5b9d\u7684\u9080\u7ea6\uff0c\u8bf7\u7b49\u5f85\u6211\u5f00\u542f\u753b\u731c\u6e38\u620f\uff5e").setForegroundColor(LiveColorHelper.getMsgColor())
            .create()
        commonRoomMessage.spannable = message
        IMSdk.getInstance().addLocalMessage(commonRoomMessage)
    }

}
