/*
 * Binds GreetReplyViewBean data into the greet-reply guide layout and closes the guide either when
 * the view reports a dismiss or after ten seconds with no action. A single disposable holds the
 * pending timeout. It is cleared on rebind, on close and when the item view leaves the window, so
 * a closed or detached guide is not closed again later.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide.greetreply

import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.dialogcontainer.guide.BGuideCallback
import com.mivomex.common.svmi.SVMIDelegate
import com.velvatra.adapter.BaseViewHolder
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class GreetReplyGuideDelegate(private var callback: BGuideCallback?) :
    SVMIDelegate<GreetReplyViewBean>() {

    companion object

    /**
     * Only one timeout is tracked, so binding another holder replaces it and only the latest bound
     * guide can auto-close.
     */
    private var disposable: Disposable? = null

    override fun getLayoutId(): Int = R.layout.live_greet_reply_guide_view

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        cancelTimeout()
    }

    private fun cancelTimeout() {
        disposable?.dispose()
        disposable = null
    }

    /**
     * Cancels the timeout first so a manual dismiss is not followed by the timed close. The
     * callback receives the holder's item view type.
     */
    private fun closeGuide(holder: BaseViewHolder) {
        cancelTimeout()
        callback?.onGuideClose(holder.itemViewType)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, data: GreetReplyViewBean) {
        val itemView = holder.itemView

        // Other view types are ignored: no event is reported and no timeout is scheduled.
        if (itemView is GreetReplyGuideView) {
            LiveTraceUtil.reportResponseEvent()
            itemView.bindData(data)
            itemView.setOnGreetReplyGuideCallback(object : GreetReplyGuideView.OnGreetReplyGuideCallback {
                override fun onDismiss() {
                    closeGuide(holder)
                }
            })
            // Clears any timer left from an earlier bind before scheduling a new one.
            cancelTimeout()
            // Close the guide automatically when nothing happens within 10 seconds
            disposable = runAfterDelay(10, TimeUnit.SECONDS) {
                run {
                    // The timed close reports "-1" before closing, which a dismiss from the view
                    // does not do.
                    LiveTraceUtil.reportResponse("-1")
                    closeGuide(holder)
                }
            }
        }
    }


}
