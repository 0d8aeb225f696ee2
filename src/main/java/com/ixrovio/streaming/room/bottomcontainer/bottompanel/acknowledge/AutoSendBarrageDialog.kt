/*
 * Hosts a bottom sheet with two swipeable barrage tabs and submits the BarrageConfig held by
 * Provider when the user leaves it. The tab strip and ViewPager2 drive each other: a tab click
 * sets the page, and page callbacks move the tab indicator. The close icon and the back key both
 * go through submitConfig, which dismisses only when no config is held or the submit request
 * succeeds. BarrageDialogHelper is bound to the dialog in onStart and released in onDestroy.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.component.tab.CommonNavigatorAdapter
import com.velvatra.lux.component.tab.LuxNavigatorAdapter
import kotlinx.android.synthetic.main.stm_dialog_auto_send_barrage.*

/**
 * 自动发弹幕
 */
class AutoSendBarrageDialog : ManagedDialogFragment() {
    companion object {
        /**
         * 新建自动发弹幕
         */
        fun newInstance(
            fromThreshold: Boolean = false
        ): AutoSendBarrageDialog {
            AppMethodBeat.i(78281)
            val dialog = AutoSendBarrageDialog()
            // The flag is read back in setupTabs, where it defaults to false if arguments are
            // missing, and is handed only to the thank-you tab.
            dialog.arguments = Bundle().apply {
                putBoolean("from_threshold", fromThreshold)
            }
            AppMethodBeat.o(78281)
            return dialog
        }
    }

    // Filled in tab order, so a list index equals both the pager position and the tab index.
    private val fragments = ArrayList<BaseFragment>()
    // Used to hide the keyboard, handle key events and bind to the dialog. It is released in
    // onDestroy.
    private val helper = BarrageDialogHelper()

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_auto_send_barrage
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView2() {
        AppMethodBeat.i(78330)
        // Only the top two corners are rounded, matching the sheet's bottom gravity.
        containerView.easyBackground(16f, 16f, 0f, 0f, R.color.lux_c12)
        initTitleBar()
        setupTabs()
        AppMethodBeat.o(78330)
    }

    override fun getDimAmount(): Float = 0f

    // Outside taps are ignored, so leaving the sheet always goes through the close icon or the
    // back key, and therefore through submitConfig.
    override fun canceledOnTouchOutside(): Boolean = false

    override fun getPriorityOverride(): Int {
        AppMethodBeat.i(78339)
        val priority = 3
        AppMethodBeat.o(78339)
        return priority
    }

    // Returns the synthetic view reference, which is nullable when no view is attached.
    fun getContainerView(): LinearLayout? {
        AppMethodBeat.i(78343)
        val view = containerView
        AppMethodBeat.o(78343)
        return view
    }

    private fun setupTabs() {
        AppMethodBeat.i(78333)
        // The title order must match the order of the fragments added below. Index 0 is the
        // thank-you tab and index 1 is the custom tab.
        val tabAdapter = LuxNavigatorAdapter(arrayListOf("答谢弹幕", "自定义弹幕"))
        tabAdapter.addOnTabClickListener(object : CommonNavigatorAdapter.OnTabClickListener {
            override fun onTabClick(index: Int) {
                AppMethodBeat.i(78290)
                vpContainer.currentItem = index
                AppMethodBeat.o(78290)
            }
        })
        luxTabLayout.setAdapter(tabAdapter)

        // The thank-you fragment receives the flag, for example true when the sheet was opened
        // with fromThreshold = true.
        val fromThreshold = arguments?.getBoolean("from_threshold") ?: false
        fragments.add(AcknowledgeBarrageFragment.newInstance(fromThreshold))
        fragments.add(CustomBarrageFragment())
        // createFragment returns the instances already stored in fragments rather than building
        // new ones, and getItemCount follows the list size, which is 2.
        vpContainer.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                AppMethodBeat.i(78295)
                val fragment = getFragmentAt(position)
                AppMethodBeat.o(78295)
                return fragment
            }

            override fun getItemCount(): Int {
                AppMethodBeat.i(78293)
                val count = fragments.size
                AppMethodBeat.o(78293)
                return count
            }

            private fun getFragmentAt(position: Int): BaseFragment {
                AppMethodBeat.i(78294)
                val fragment = fragments[position]
                AppMethodBeat.o(78294)
                return fragment
            }
        }
        // These callbacks forward every scroll event to luxTabLayout so the indicator tracks
        // swipes as well as tab clicks.
        vpContainer.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                AppMethodBeat.i(78299)
                super.onPageScrollStateChanged(state)
                luxTabLayout.onPageScrollStateChanged(state)
                AppMethodBeat.o(78299)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                AppMethodBeat.i(78300)
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                luxTabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels)
                AppMethodBeat.o(78300)
            }

            override fun onPageSelected(position: Int) {
                AppMethodBeat.i(78303)
                super.onPageSelected(position)
                luxTabLayout.onPageSelected(position)
                AppMethodBeat.o(78303)
            }
        })
        AppMethodBeat.o(78333)
    }

    private fun initTitleBar() {
        AppMethodBeat.i(78335)

        // 初始化标题栏
        titleBar.setLeftItem(
            BarrageTitleBar.Item().apply { iconRes = R.string.live_close_icon }
        ).setLeftClick {
            AppMethodBeat.i(78306)
            submitConfig()
            AppMethodBeat.o(78306)
        }.setCenterItem(
            BarrageTitleBar.Item().apply { textRes = R.string.stm_auto_send_barrage }
        ).setRightItem(
            BarrageTitleBar.Item().apply { textRes = R.string.stm_barrage_record }
        ).setRightClick {
            AppMethodBeat.i(78314)
            // The keyboard is hidden first so it does not stay over the record dialog, which is
            // shown in the child fragment manager.
            helper.hideKeyboard(
                activity, containerView
            )
            BarrageRecordDialog().show(childFragmentManager)
            AppMethodBeat.o(78314)
        }
        AppMethodBeat.o(78335)
    }

    /**
     * 提交配置
     */
    private fun submitConfig() {
        AppMethodBeat.i(78337)
        // 获取配置
        val config = Provider.instance.acquire(BarrageConfig::class.java)
        if (config == null) {
            dismiss()
            AppMethodBeat.o(78337)
            return
        }

        // 提交配置
        val dto = LinkedHashMap<String, Any?>()
        dto["thanksGiftStatus"] = config.thanksGiftStatus
        // Zero is sent when no thanks content is selected.
        dto["thanksContentId"] = config.thanksContent?.id.intOrZero
        dto["newFansThanksStatus"] = config.newFansThanksStatus
        // Sends the threshold of the first checked entry. For example, with entries 10 (unchecked)
        // and 50 (checked), it sends 50. It sends 0 when none is checked.
        dto["giftThreshold"] = config.giftThresholds.find { it.checkStatus }?.threshold.intOrZero
        dto["intervalTime"] = config.intervalTime
        // The subscription is passed to addDisposable. The config is removed and the sheet
        // dismissed only inside onSuccesses, so without success the sheet stays open with the
        // config still held.
        addDisposable(StreamApi
            .submitParams(dto as Map<String, Any>)
            .subscribeWith(object : XxqResultSubscriber<Any>() {
                override fun onSuccesses(t: Any?) {
                    AppMethodBeat.i(78325)
                    // 移除配置信息
                    Provider.instance.remove(BarrageConfig::class.java)

                    // 消失
                    dismiss()
                    AppMethodBeat.o(78325)
                }
            }))
        AppMethodBeat.o(78337)
    }

    override fun onStart() {
        AppMethodBeat.i(78345)
        super.onStart()

        // Binding happens on every start, before the key listener is registered on the same
        // dialog.
        helper.bindDialog(dialog)

        val dialog = dialog
        // 返回键时提交配置
        val keyBackAction: () -> Unit = {
            AppMethodBeat.i(78320)
            submitConfig()
            AppMethodBeat.o(78320)
        }
        helper.registerOnKeyListener(dialog, keyBackAction)
        AppMethodBeat.o(78345)
    }

    override fun onDestroy() {
        AppMethodBeat.i(78346)
        // Releases the helper before the superclass teardown.
        helper.release()
        super.onDestroy()
        AppMethodBeat.o(78346)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(78357)
        super.onDestroyView()
        AppMethodBeat.o(78357)
    }
}
