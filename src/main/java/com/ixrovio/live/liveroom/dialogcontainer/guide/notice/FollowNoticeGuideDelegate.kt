/*
 * Shows a follow-the-anchor prompt as an adapter item and manages how long it stays. createView
 * builds a FollowNoticeView, and binding fills it from a NoticeGuideMessage. Binding also wires
 * the close and follow actions, reports exposure, starts a 15-second auto-close and tells the
 * callback the prompt's height. Every close path goes through closeGuide, which cancels the
 * pending timer before notifying the callback. Detaching the view stops its animations and cancels
 * the timer. The single timeoutDisposable field is shared by every holder this delegate binds.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide.notice

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.im.msg.NoticeGuideMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.dialogcontainer.guide.BGuideCallback
import com.mivomex.common.svmi.SVMIDelegate
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 关注引导提示
 */
class FollowNoticeGuideDelegate(private var guideCallback: BGuideCallback?) :
        SVMIDelegate<Any>() {

    /**
     * Handle for the pending auto-close; only one is kept, so binding a second holder cancels the
     * first holder's timer.
     */
    private var timeoutDisposable: Disposable? = null

    override fun getLayoutId(): Int = 0

    override fun onBindViewHolder(holder: BaseViewHolder, item: Any) {
        AppMethodBeat.i(75082)
        // The cast throws ClassCastException if any item other than a NoticeGuideMessage is routed
        // to this delegate.
        bindGuide(holder, item as NoticeGuideMessage)
        AppMethodBeat.o(75082)
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        // When the dispatcher reports the call as supported, its result is returned as the view
        // and the default construction below is skipped.
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any>(context, parent), this, false, 5052, 0)
        return if (patchRet.isSupported) {
            patchRet.result as View
        } else {
            AppMethodBeat.i(75078)
            val followGuideView = FollowNoticeView(context)
            followGuideView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            AppMethodBeat.o(75078)
            followGuideView
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any>(holder), this, false, 5052, 4)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(75089)
        super.onViewDetachedFromWindow(holder)
        (holder.itemView as? FollowNoticeView)?.stopAnimations()
        // Without this, the timer could still fire closeGuide for a view that has already left the
        // window.
        cancelTimeout()
        AppMethodBeat.o(75089)
    }

    private fun cancelTimeout() {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5052, 3)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(75086)
        timeoutDisposable?.dispose()
        // Nulling after dispose makes repeated calls no-ops.
        timeoutDisposable = null
        AppMethodBeat.o(75086)
    }

    private fun closeGuide(holder: BaseViewHolder) {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any>(holder), this, false, 5052, 2)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(75084)
        // The timer is cancelled first, so a manual close followed by the 15-second timeout does
        // not notify the callback twice.
        cancelTimeout()
        guideCallback?.onGuideClose(holder.itemViewType)
        AppMethodBeat.o(75084)
    }

    private fun bindGuide(holder: BaseViewHolder, message: NoticeGuideMessage) {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any>(holder, message), this, false, 5052, 1)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(75080)
        val guideView = holder.itemView as? FollowNoticeView
        if (guideView == null) {
            // The early return must still close the trace pair opened above.
            AppMethodBeat.o(75080)
            return
        }
        guideView.showMessage(message)
        guideView.setDismissBlock {
            closeGuide(holder)
        }
        guideView.setFollowBlock { msg ->
            if (!LiveRepository.getInstance().isFollowingAnchor()) {
                LiveHelper.postEvent(LiveEvent.FollowClickEvent(LiveRepository.getInstance().anchorUid, true, 303))
                LiveTraceUtil.reportSourceContent(msg.scene.toString(), msg.txtInfo?.bottomTxt)
                closeGuide(holder)
            }
        }
        //曝光埋点
        LiveTraceUtil.reportSourceContentAlt(message.scene.toString(), message.traceContent())
        // Any earlier timer is cancelled before a new one is armed, so rebinding never leaves two
        // timers that could each close the guide.
        cancelTimeout()
        timeoutDisposable = runAfterDelay(15L, TimeUnit.SECONDS) {
            closeGuide(holder)
        }
        // The reported height is a fixed 62dp in pixels, for example 186 px at density 3, whatever
        // the content.
        val guideHeight = LuxScreenUtil.dp2px(62f)
        guideCallback?.onGuideBind(guideHeight)
        AppMethodBeat.o(75080)
    }
}
