/*
 * Shows a three-page first-recharge dialog with tab buttons, a ViewPager, two payment buttons and
 * a remaining-time label. The reward data and start page given through the setters are read once,
 * when setupViews builds the pages, so later changes do not reach views already built. Tab clicks
 * and page swipes both move the pager, and onPageSelected records selectedIndex, which each
 * payment button passes to the listener with its pay-type string. startCountdown keeps its
 * interval subscription in countdownDisposable, and onDismiss disposes it.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.FirstRechargeReward
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.live_first_recharge.*

class FirstRechargeDialog : ManagedDialogFragment() {

    // Page views in tab order; pagerAdapter serves them by position, so an index here equals a
    // pager position.
    private var pageViews: ArrayList<RechargePageView> = arrayListOf()
    private var rechargeReward: FirstRechargeReward? = null
    private var initialPage: Int = 0
    private var clickListener: OnRechargeClickListener? = null
    // Last position reported by onPageSelected and sent with every recharge click; it stays 0
    // until a selection is reported.
    private var selectedIndex: Int = 0
    // Disposed both when a new countdown starts and in onDismiss, so only one interval updates
    // remainTime at a time.
    private var countdownDisposable: Disposable? = null

    interface OnRechargeClickListener {
        fun onRechargeClick(priceIndex: Int, payType: String)
    }

    companion object {
        /**
         * Arguments stay empty; data comes through the setters below instead.
         */
        fun newInstance(): FirstRechargeDialog {
            val args = Bundle()
            val fragment = FirstRechargeDialog()
            fragment.arguments = args
            return fragment
        }
    }

    fun setRechargeReward(data: FirstRechargeReward) {
        rechargeReward = data
    }

    fun setInitialPage(page: Int) {
        initialPage = page
    }

    fun setClickListener(listener: OnRechargeClickListener?) {
        clickListener = listener
    }

    override fun getLayoutId(): Int = R.layout.live_first_recharge

    override fun getDialogStyle(): Int = 3

    override fun getAnimationStyle(): Int = R.style.MenuCenterDialogAnimation

    // Builds exactly three pages for reward units 0 to 2, each given the shared note, or an empty
    // string when there is none.
    override fun setupViews() {
        cancel.setOnClickListener() { dismiss() }

        var reward = rechargeReward?.firstRechargeRewardUnits

        val page1 = RechargePageView(getContext())
        // A null unit skips binding, but the page is still added, so the pager always has three
        // pages.
        reward?.get(0)?.let {
            page1.bindRewards(6, 0, it)
        }
        page1.setNote(rechargeReward?.note ?: "")
        pageViews.add(page1)

        val page2 = RechargePageView(getContext())
        reward?.get(1)?.let {
            page2.bindRewards(68, 0, it)
        }
        page2.setNote(rechargeReward?.note ?: "")
        pageViews.add(page2)

        val page3 = RechargePageView(getContext())
        reward?.get(2)?.let {
            page3.bindRewards(298, 0, it)
        }
        page3.setNote(rechargeReward?.note ?: "")
        pageViews.add(page3)

        // Each tab pairs a position with a line state: 0 shows the right line, 1 hides both, 2
        // shows the left line.
        bntLeft.setOnClickListener() {
            viewPager.currentItem = 0
            showRightLine()
        }
        bntMiddle.setOnClickListener() {
            viewPager.currentItem = 1
            hideLines()
        }
        bntRight.setOnClickListener() {
            viewPager.currentItem = 2
            showLeftLine()
        }

        rechargeLeftBnt.setOnClickListener() {
            clickListener?.onRechargeClick(selectedIndex, "ALIPAY")
        }

        rechargeRightBnt.setOnClickListener() {
            clickListener?.onRechargeClick(selectedIndex, "WEIXIN")
        }

        startCountdown()

        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Positions outside 0..2 match no branch and leave the tab state unchanged.
            override fun onPageSelected(p0: Int) {
                when (p0) {
                    0 -> {
                        bntLeft.isChecked = true
                        selectedIndex = 0
                        showRightLine()
                    }
                    1 -> {
                        bntMiddle.isChecked = true
                        selectedIndex = 1
                        hideLines()
                    }
                    2 -> {
                        bntRight.isChecked = true
                        selectedIndex = 2
                        showLeftLine()
                    }
                }
            }
        })

        // The page list is already filled before this point, so the count of three is in place
        // when the adapter first asks.
        pagerAdapter.notifyDataSetChanged()

        // 初始化选中项
        bntLeft.isChecked = true
        viewPager.currentItem = initialPage
        // Sets the line state for the start page directly rather than relying on the page-change
        // callback.
        when (initialPage) {
            0 -> showRightLine()
            1 -> hideLines()
            2 -> showLeftLine()
        }
    }

    fun showLeftLine() {
        lineLeft.visibility = View.VISIBLE
        lineRight.visibility = View.GONE
    }

    fun showRightLine() {
        lineLeft.visibility = View.GONE
        lineRight.visibility = View.VISIBLE
    }

    fun hideLines() {
        lineLeft.visibility = View.GONE
        lineRight.visibility = View.GONE
    }

    /**
     * 格式化时长显示
     */
    private fun formatDuration(second: Long): String {
        // Splits the span into whole days, hours and minutes and drops leftover seconds; for
        // example, 90061 s becomes 1 day, 1 hour and 1 minute, giving "1天1时1分".
        val ms = second * 1000
        val day = 1000 * 60 * 60 * 24
        val hour = 1000 * 60 * 60
        val minute = 1000 * 60
        val days = ms / day
        val hours = (ms - days * day) / hour
        val minutes = (ms - days * day - hours * hour) / minute
        val sb = StringBuffer()
        if (days > 0) {
            sb.append("${days}天")
        } else if (days == 0L) {
            sb.append("0天")
        }
        if (hours > 0) {
            sb.append("${hours}时")
        } else if (hours == 0L) {
            sb.append("0时")
        }
        if (minutes > 0) {
            sb.append("${minutes}分")
        } else if (minutes == 0L) {
            sb.append("0分")
        }
        return sb.toString()
    }

    /**
     * 启动倒计时，每分钟刷新一次剩余时间
     */
    private fun startCountdown() {
        // Treats expireTime as epoch seconds; with no reward the result is 0 minus now, a large
        // negative number.
        var remainSeconds = (rechargeReward?.expireTime ?: 0L) - System.currentTimeMillis() / 1000

        remainTime.text = "剩余时间：${formatDuration(remainSeconds)}"

        countdownDisposable?.dispose()
        // The first tick comes one minute after subscribing; observeOn moves the ticks to the main
        // thread so the label can be updated.
        Observable.interval(1, TimeUnit.MINUTES)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    countdownDisposable = d
                }

                override fun onNext(t: Any) {
                    val number = t as Long
                    updateCountdown(number)
                }

                private fun updateCountdown(number: Long) {
                    // Counts down by 60 on each tick instead of reading the clock again; once the
                    // value drops below zero the label keeps its last text.
                    remainSeconds -= 60
                    if (remainSeconds >= 0) {
                        remainTime.text = "剩余时间：${formatDuration(remainSeconds)}"
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops the ticks so they no longer touch the views of a closed dialog.
        countdownDisposable?.dispose()
    }

    // Serves views built in advance: instantiateItem adds the view and returns it as its own key,
    // and destroyItem only detaches it, so pageViews can add the same view again later.
    private val pagerAdapter = object : PagerAdapter() {
        override fun isViewFromObject(view: View, any: Any): Boolean {
            return view == any
        }

        override fun getCount(): Int {
            return pageViews.size
        }

        override fun instantiateItem(viewGroup: ViewGroup, position: Int): Any {
            viewGroup.addView(pageViews[position])
            return pageViews[position]
        }

        override fun destroyItem(viewGroup: ViewGroup, position: Int, view: Any) {
            viewGroup.removeView(view as View)
        }
    }
}
