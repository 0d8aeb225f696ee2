/*
 * Bottom-sheet dialog offering three first-recharge tiers, each shown as an image page in a
 * ViewPager2 linked to a tab strip, plus a rule page shown in a WebView. Arguments from
 * newInstance set the starting page, the rule URL and a source flag used in tracking. Page changes
 * and the confirm tap report the current page index and source. The confirm tap maps the page to
 * an amount, hands it to the callback set by setResultCallback, and dismisses. On dismiss, unless
 * markRecharged was called first, a recharge state event is posted, and the page listener and
 * callback are released.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.tracker.YppTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.live_first_recharge_dialog.*
import java.util.concurrent.TimeUnit

class NewFirstRechargeDialog : ManagedDialogFragment() {

    companion object {
        fun newInstance(index: Int, rechargeUrl: String?, isInLiveRoom: Boolean): NewFirstRechargeDialog {
            val bundle = Bundle().apply {
                putInt("current_index", index)
                putString("rule_url", rechargeUrl)
                putString("is_in_live_room", if (isInLiveRoom) "0" else "1")
            }
            val dialog = NewFirstRechargeDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Source flag read from arguments in initView; stays "0" if absent and is sent with every
     * tracking event.
     */
    private var showSource = "0"

    private var resultCallback: ((Int) -> Unit)? = null
    /**
     * Set only by markRecharged; onDismiss checks it to decide whether to post the state event.
     */
    private var hasRecharged = false

    override fun getLayoutId(): Int = R.layout.live_first_recharge_dialog

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initView() {
        showSource = arguments?.getString("is_in_live_room", "0") ?: "0"
        initViewPager2()
        frdBtn.loadResourceId(R.drawable.live_first_recharge_btn)
        frdBtnGuide.loadResourceId(R.raw.live_first_recharge_btn_guide)

        // throttleFirst keeps only the first tap in each one-second window, so a double tap cannot
        // invoke the callback twice.
        addToComposite(
            RxView.clicks(frdBtn)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    finishWithResult()
                })
        )

        addToComposite(
            RxView.clicks(frdRule)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    showPage(false)
                })
        )

        addToComposite(
            RxView.clicks(frdRuleBack)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    showPage(true)
                })
        )

        // Always opens on the tier pages, with the rule page hidden until the rule button is
        // tapped.
        showPage(true)

        frdRuleWeb.loadUrl(arguments?.getString("rule_url", "") ?: "")
    }

    override fun getPriorityOverride(): Int = 3

    private val pageChangeListener: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            YppTracker.trackClickWithParams("ElementId-6247DGF6", "PageId-H89A69BG", buildTrackParams())
        }
    }

    private fun buildTrackParams(): Map<String, String> {
        // The view reference may be null after the view is destroyed, in which case the index
        // reported is "0".
        val index = frdViewPager2?.currentItem?.toString() ?: "0"
        return mapOf("box_show_type" to index, "box_show_source" to showSource)
    }

    private fun initViewPager2() {
        val titles = mutableListOf("1元", "6元", "98元")
        rechargeTabView.setupWithPager(frdViewPager2, titles)

        val images = mutableListOf(
            R.drawable.live_first_recharge_content1,
            R.drawable.live_first_recharge_content6,
            R.drawable.live_first_recharge_content98
        )

        val imageAdapter = object : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.live_first_recharge_viewpager2_item) {
            override fun convert(holder: BaseViewHolder, item: Int?) {
                holder.getView<YppImageView>(R.id.itemImageView)?.loadResourceId(item)
            }
        }

        frdViewPager2.adapter = imageAdapter
        imageAdapter.setNewData(images)
        frdViewPager2.registerOnPageChangeCallback(pageChangeListener)

        // getInt yields 0 when the key is missing, so the pager starts on the first tier by
        // default.
        val currentIndex = arguments?.getInt("current_index") ?: 0
        frdViewPager2.setCurrentItem(currentIndex, false)
    }

    private fun finishWithResult() {
        // Selected page maps to the recharge amount passed to the callback
        val id: Int
        // For example page 1 gives 6; an index outside 0..2 falls back to 1.
        when (frdViewPager2.currentItem) {
            0 -> id = 1
            1 -> id = 6
            2 -> id = 98
            else -> id = 1
        }
        // Tracked before dismiss so buildTrackParams still reads the pager's current item.
        YppTracker.trackClickWithParams("ElementId-53EH65C4", "PageId-H89A69BG", buildTrackParams())
        resultCallback?.invoke(id)
        dismiss()
    }

    fun markRecharged() {
        hasRecharged = true
    }

    private fun showPage(isMainPage: Boolean) {
        if (isMainPage) {
            frdPageOne.visibility = View.VISIBLE
            frdPageRule.visibility = View.GONE
        } else {
            frdPageOne.visibility = View.GONE
            frdPageRule.visibility = View.VISIBLE
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A dismissal by any route, including the confirm tap, posts this event unless
        // markRecharged ran beforehand.
        if (!hasRecharged) {
            LiveHelper.postEvent(LiveEvent.RechargeStateEvent(3))
        }
        val pager = frdViewPager2
        pager?.unregisterOnPageChangeCallback(pageChangeListener)
        // Dropping the callback keeps the dismissed dialog from holding the caller's lambda.
        resultCallback = null
    }

    fun setResultCallback(block: (Int) -> Unit) {
        resultCallback = block
    }
}
