/*
 * Builds a bar with a 44dp background image and two rows of three 26dp seat views, the left row
 * anchored to the parent's start and the right row to its end. Tapping a row first checks whether
 * any of its seats holds a PKUserInfo tag, which LinkPKV2SeatView.bindUser sets. If none does, a
 * notice popup appears and a timer closes it after two seconds; otherwise openPKRankBlock is
 * called with 0 for the left row or 1 for the right. bindSeats fills the left row from its last
 * seat backwards and the right row from its first seat forwards, so rank 1 sits next to the centre
 * on both sides.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.data.bean.PKUserInfo
import com.ixrovio.livecommon.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dp2px
import com.velvatra.lux.utils.floatDp2px
import com.velvatra.lux.utils.getResDrawable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * PK座位排行榜容器
 */
class LinkPKV2SeatGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private var leftGroup: LinearLayout? = null
    private var rightGroup: LinearLayout? = null

    /**
     * Called from handleRankClick with 0 for the left row or 1 for the right, and only when the
     * tapped row has at least one bound seat.
     */
    var openPKRankBlock: ((Int) -> Unit)? = null

    private var noticePopup: LinkPKSeatNoticePopupWindow? = null

    /**
     * Holds the pending auto-dismiss timer so a later popup can cancel it.
     */
    private var timerDisposable: Disposable? = null

    init {
        addBackgroundView(context)
        addLeftSeats(context)
        addRightSeats(context)
    }

    private fun addBackgroundView(context: Context) {
        YppImageView(context).apply {
            background = getResDrawable(R.drawable.livecommon_bg_link_pk_seat)
            addView(this, LayoutParams(LayoutParams.MATCH_PARENT, dp2px(44f)))
        }
    }

    private fun addLeftSeats(context: Context) {
        leftGroup = LinearLayout(context).apply seatGroup@{
            orientation = LinearLayout.HORIZONTAL
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
                startToStart = LayoutParams.PARENT_ID
                this@LinkPKV2SeatGroupView.addView(this@seatGroup, this)
            }
            gravity = Gravity.CENTER_VERTICAL
            removeAllViews()
            val width = dp2px(26f)
            val height = dp2px(26f)
            for (i in 0 until 3) {
                val linkPKV2SeatView = LinkPKV2SeatView(context)
                val layoutParams = LinearLayout.LayoutParams(width, height)
                // The gap sits on each seat's left here and on its right in the right row, so both
                // rows keep 8dp from their outer edge.
                layoutParams.leftMargin = floatDp2px(8f)
                linkPKV2SeatView.setLeft(true)
                addView(linkPKV2SeatView, layoutParams)
            }
            setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    // The listener is set on the row itself, so v is that LinearLayout, which
                    // handleRankClick needs for scanning its seats.
                    handleRankClick(0, v!!)
                }
            })
        }
    }

    private fun addRightSeats(context: Context) {
        rightGroup = LinearLayout(context).apply seatGroup@{
            orientation = LinearLayout.HORIZONTAL
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
                endToEnd = LayoutParams.PARENT_ID
                this@LinkPKV2SeatGroupView.addView(this@seatGroup, this)
            }
            gravity = Gravity.CENTER_VERTICAL
            removeAllViews()
            val width = dp2px(26f)
            val height = dp2px(26f)
            for (i in 0 until 3) {
                val linkPKV2SeatView = LinkPKV2SeatView(context)
                val layoutParams = LinearLayout.LayoutParams(width, height)
                layoutParams.rightMargin = floatDp2px(8f)
                linkPKV2SeatView.setLeft(false)
                addView(linkPKV2SeatView, layoutParams)
            }
            setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    handleRankClick(1, v!!)
                }
            })
        }
    }

    private fun handleRankClick(rankType: Int, v: View) {
        val group = v as? LinearLayout ?: return
        // A row with no children counts as empty, just like a row whose seats have never been
        // bound.
        val hasNoUser = if (group.childCount > 0) {
            var hasNoUser = true
            for (i in 0 until group.childCount) {
                val childAt = group.getChildAt(i)
                if (childAt.tag is PKUserInfo) {
                    hasNoUser = false
                    break
                }
            }
            hasNoUser
        } else {
            true
        }
        // 没有上座用户时只弹出提示
        if (hasNoUser) {
            showNoticePopup(v)
            return
        }
        openPKRankBlock?.invoke(rankType)
    }

    private fun showNoticePopup(v: View) {
        // The old timer is cancelled first so that it cannot close the popup that is about to be
        // shown before its own two seconds are up.
        timerDisposable?.dispose()
        noticePopup?.dismiss()
        // One popup instance is created lazily and reused for every later notice.
        if (noticePopup == null) {
            noticePopup = LinkPKSeatNoticePopupWindow(context)
        }
        noticePopup?.showPopupWindow(v)
        // Observable.timer emits on RxJava's computation scheduler, so the result is moved to the
        // main thread before the popup view is touched.
        timerDisposable = Observable.timer(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(t: Long?) {
                    noticePopup?.dismiss()
                }
            })
    }

    fun bindSeats(left: MutableList<PKUserInfo>?, right: MutableList<PKUserInfo>?) {
        left?.let {
            var rank = 1
            for (userInfo in it) {
                // 左侧从最后一个座位开始往前排
                val index = (leftGroup?.childCount ?: 3) - rank
                (leftGroup?.getChildAt(index) as? LinkPKV2SeatView)
                    ?.bindUser(userInfo, rank)
                rank++
            }
        }
        right?.let {
            var rank = 1
            for (userInfo in it) {
                (rightGroup?.getChildAt(rank - 1) as? LinkPKV2SeatView)
                    ?.bindUser(userInfo, rank)
                rank++
            }
        }
    }
}
