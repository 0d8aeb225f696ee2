/*
 * Creates two 80dp image views, hidden, when constructed. Each call shows one of them and
 * schedules a task that hides it and clears its image. Each side keeps only its latest task, so a
 * new emoticon on the same side cancels the pending hide and the timer starts again. Detaching
 * cancels both pending tasks.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.visibleOrGone
import com.velvatra.lux.utils.LuxScreenUtil
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 连麦双方的表情：左边是本房主播，右边是对方主播，每个表情显示 3 秒
 */
class LiveLinkEmoticonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * START and END follow layout direction, so in right-to-left layouts the two sides swap on
     * screen.
     */
    private val ivLeftEmoticon = createEmoticon(Gravity.START or Gravity.CENTER_VERTICAL)
    private val ivRightEmoticon = createEmoticon(Gravity.END or Gravity.CENTER_VERTICAL)
    private var leftDisposable: Disposable? = null
    private var rightDisposable: Disposable? = null

    private fun createEmoticon(gravity: Int): YppImageView {
        val size = LuxScreenUtil.dip2px(80f)
        val view = YppImageView(context)
        addView(view, LayoutParams(size, size, gravity))
        view.visibleOrGone(false)
        return view
    }

    fun showEmoticon(isOther: Boolean, emoticon: String) {
        val view = if (isOther) ivRightEmoticon else ivLeftEmoticon
        view.visibleOrGone(true)
        view.loadString(emoticon)
        // The new task is scheduled before the old one is disposed; only the newest task is kept
        // in the field.
        val disposable = runAfterDelay(3000, TimeUnit.MILLISECONDS) {
            view.visibleOrGone(false)
            view.setImageDrawable(null)
        }
        // For example, a left emoticon at 0 s and another at 2 s: the first hide is disposed, so
        // the left view stays visible until 5 s.
        if (isOther) {
            rightDisposable?.dispose()
            rightDisposable = disposable
        } else {
            leftDisposable?.dispose()
            leftDisposable = disposable
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the pending hides so that no delayed task touches views that are no longer
        // attached.
        leftDisposable?.dispose()
        rightDisposable?.dispose()
    }
}
