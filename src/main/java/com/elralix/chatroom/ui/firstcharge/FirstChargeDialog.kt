/*
 * Shows the first-charge packages as tabs over a pager, runs a countdown that closes the dialog at
 * zero, and starts payment for the selected package. initViews wires the buttons, subscribes to
 * the view model, asks it for the packages and registers a pay-success observer with the driver's
 * container. Each package emission fills tabTitles and fragments in pack order, restarts the
 * countdown and then builds the pager and tab strip. The pay buttons use the pager's current item
 * as the index into the packs. onDestroyView removes the observer, disposes the timer and may ask
 * for a banner refresh.
 */
package com.elralix.chatroom.ui.firstcharge

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.EnterRoomReadyModel
import com.elralix.chatroom.kotlin.loadImageFromUrl
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.FirstChargePaySuccessModel
import com.elralix.ui.base.BaseFragmentPagerAdapter
import com.elralix.chatroom.util.FastClickLimitUtil
import com.velvatra.pattern.IObserver
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class FirstChargeDialog : BaseKotlinDialogFragment() {
    companion object {
        fun newInstance(): FirstChargeDialog {
            return FirstChargeDialog()
        }
    }

    override fun getLayoutResId(): Int = R.layout.chatroom_dialog_first_charge

    override fun getWindowSizeMode(): Int = 1

    /**
     * Lazy, so the ViewModel is first obtained inside initViews. It is scoped to this dialog
     * fragment.
     */
    private val firstChargeViewModel: FirstChargeViewModel by lazy {
        ViewModelProvider(this).get(FirstChargeViewModel::class.java)
    }

    /**
     * tabTitles and fragments stay index-aligned with firstChargePacks. The navigator's tab count
     * is read from tabTitles, so both lists must be filled before setupViewPager runs.
     */
    private val tabTitles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    private var navigator: CommonNavigator? = null

    /**
     * Remaining time in whole seconds. It is set from the package data and lowered by one on each
     * countdown tick.
     */
    private var countDownSeconds: Long = 0
    private var countdownDisposable: Disposable? = null

    // 加载金额标签图标
    private val imageTagList by lazy {
        // Holds the three tag slots. Packs past the third get no tag image. The lazy lookup needs
        // mRootView to be inflated first.
        arrayListOf(
            mRootView.findViewById<ImageView>(R.id.ivTagLeft),
            mRootView.findViewById<ImageView>(R.id.ivTagCenter),
            mRootView.findViewById<ImageView>(R.id.ivTagRight)
        )
    }

    /**
     * Kept as a field so the same instance can be removed in onDestroyView. Any change, even a
     * null value, shows the success toast and dismisses the dialog.
     */
    private val paySuccessObserver = object : IObserver<FirstChargePaySuccessModel> {
        override fun onChanged(value: FirstChargePaySuccessModel?) {
            showToast("充值成功")
            dismiss()
        }
    }

    override fun initViews() {
        // 点击事件
        bindClickListeners()

        // 观察 ViewModel
        observeViewModel()

        // 请求数据
        firstChargeViewModel.fetchPackage()
        // If the driver or its container is null, nothing is registered here and the later removal
        // also does nothing.
        ChatRoomDriver.getInstance()?.container?.observe(FirstChargePaySuccessModel::class.java)
            ?.addObserver(paySuccessObserver)
    }

    private fun setupViewPager() {
        val viewPager = mRootView.findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = BaseFragmentPagerAdapter(childFragmentManager, fragments)
        // Keeps every pack page alive so switching tabs does not rebuild the pages. ViewPager
        // raises values below 1, including an empty list, to its default.
        viewPager.offscreenPageLimit = fragments.size
        val magicIndicator = mRootView.findViewById<MagicIndicator>(R.id.magicIndicator)
        navigator = CommonNavigator(context)
        // getIndicator returns null, so no indicator line is drawn. The selected tab shows only
        // through the background set in onSelected.
        navigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabTitles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return createTabView(context, index)
            }

            override fun getIndicator(context: Context): IPagerIndicator? = null
        }
        // Adjust mode spreads the tabs evenly across the indicator's width.
        navigator?.isAdjustMode = true
        magicIndicator.navigator = navigator
        // Binding forwards pager scroll and selection events to the navigator, which calls
        // onSelected and onDeselected on the tab views.
        ViewPagerHelper.bind(magicIndicator, viewPager)
        viewPager.currentItem = 0
    }

    private fun createTabView(context: Context, position: Int): CommonPagerTitleView {
        val tabView = CommonPagerTitleView(context)
        tabView.setContentView(R.layout.chatroom_layout_first_charge_indicator)
        val tvTabTitle = tabView.findViewById<TextView>(R.id.tvTabTitle)
        val llTabContent = tabView.findViewById<LinearLayout>(R.id.llTabContent)

        // 设置点击事件
        tabView.setOnClickListener {
            // Uses the position captured when the tab was created. A tap moves the pager, and the
            // bound indicator then updates the selection styling.
            mRootView.findViewById<ViewPager>(R.id.viewPager).currentItem = position
        }

        // 设置页面指示器标题变化监听
        tabView.setOnPagerTitleChangeListener(object :
            CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onDeselected(index: Int, totalCount: Int) {
                // 更新UI
                llTabContent.setBackgroundColor(Color.TRANSPARENT)
            }

            override fun onSelected(index: Int, totalCount: Int) {
                // 更新UI
                llTabContent.setBackgroundResource(getTabBackgroundRes(index))
                // 更新分隔线显示
                updateTabDividers(index)
            }

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
            }

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

            }
        })

        // 设置标题
        tvTabTitle.text = tabTitles[position]

        return tabView
    }

    private fun bindClickListeners() {
        // 关闭按钮
        mRootView.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        // 支付宝支付
        mRootView.findViewById<TextView>(R.id.tvAliPay).setOnClickListener {
            startPayment("ALIPAY")
        }

        // 微信支付
        mRootView.findViewById<TextView>(R.id.tvWeChatPay).setOnClickListener {
            startPayment("WEIXIN")
        }
    }

    /**
     * Returns without any message on a fast repeat click, when no package data is loaded, when
     * packs is null, when the pager index is past the pack list, or when the context is not a
     * FragmentActivity.
     */
    private fun startPayment(payChannel: String) {
        if (FastClickLimitUtil.isFastClick()) {
            return
        }
        val packageData = firstChargeViewModel.packageLiveData.value ?: return
        val packs = packageData.firstChargePacks ?: return
        val currentIndex = mRootView.findViewById<ViewPager>(R.id.viewPager).currentItem
        // Example: pager on item 2 with only two packs means 2 >= 2, so no payment starts.
        if (currentIndex >= packs.size) return
        val currentPack = packs[currentIndex]
        val activity = context as? FragmentActivity ?: return
        // A null chargeMoney is sent as an empty string.
        firstChargeViewModel.requestPay(activity, currentPack.chargeMoney ?: "", payChannel)
    }

    private fun observeViewModel() {
        // 观察套餐数据
        firstChargeViewModel.packageLiveData.observe(this, Observer { packageModel ->
            if (packageModel != null) {
                // Sets isPackPopup to 1 on the shared room-ready model each time package data
                // arrives. The lambda returns the same model, now changed.
                ChatRoomDriver.getInstance()?.observe(EnterRoomReadyModel::class.java)?.update { model ->
                    model?.isPackPopup = 1
                    model
                }
                // 设置倒计时，单位为毫秒，需要转换为秒
                countDownSeconds = (packageModel.countDown ?: 0L) / 1000
                mRootView.findViewById<TextView>(R.id.tvCountDown)
                    ?.setText(formatCountdown(countDownSeconds))
                // 启动倒计时
                startCountdown()
                // Clearing first keeps a repeated emission from adding duplicate tabs and pages.
                tabTitles.clear()
                fragments.clear()
                val packs = packageModel.firstChargePacks
                packs?.let { chargePacks ->
                    for (i in 0..chargePacks.size - 1) {
                        val vo = chargePacks[i]
                        tabTitles.add("首充${vo.chargeMoney}元")
                        // The first pack gets its own fragment type. Every later pack uses
                        // OtherFirstChargeFragment.
                        if (i == 0) {
                            fragments.add(SixFirstChargeFragment.newInstance(vo))
                        } else {
                            fragments.add(OtherFirstChargeFragment.newInstance(vo))
                        }
                        if (i < imageTagList.size) {
                            val imageView = imageTagList[i]
                            imageView.loadImageFromUrl(
                                vo.chargeTagImg ?: "",
                                R.drawable.chatroom_img_gift_default
                            )
                        }
                    }
                }
                // Runs even when packs is null, which leaves an empty pager and no tabs.
                setupViewPager()
            }
        })

        // 观察支付结果
        firstChargeViewModel.payResultLiveData.observe(this, Observer {
            // Only an explicit false shows the failure toast. Success is handled by
            // paySuccessObserver.
            if (it == false) {
                showToast("充值失败")
            }
        })
    }

    private fun getTabBackgroundRes(index: Int): Int {
        // Index 0 is tested first, so a single tab gets the left background, not the right one.
        return when (index) {
            0 -> R.drawable.chatroom_bg_first_charge_tab_left_select
            tabTitles.size - 1 -> R.drawable.chatroom_bg_first_charge_tab_right_select
            else -> R.drawable.chatroom_bg_first_charge_tab_select
        }
    }

    private fun updateTabDividers(selectedIndex: Int) {
        // Only the tab at index 1 has its dividers toggled, and the branches assume three tabs.
        // Example: with three tabs, selecting index 2 shows the middle tab's left divider and
        // hides its right one. With fewer than two tabs it returns early.
        val totalCount = navigator?.adapter?.getCount() ?: 0
        if (totalCount < 2) return
        val index = 1
        val view = navigator?.getPagerTitleView(index) ?: return
        val tabView = view as? CommonPagerTitleView ?: return
        val leftDivider = tabView.findViewById<View>(R.id.leftDivider)
        val rightDivider = tabView.findViewById<View>(R.id.rightDivider)
        when (selectedIndex) {
            0 -> {
                // 选中第一个，隐藏左分隔线，显示右分隔线
                leftDivider?.visibility = View.GONE
                rightDivider?.visibility = View.VISIBLE
            }

            1 -> {
                // 选中中间，隐藏左右分隔线
                leftDivider?.visibility = View.GONE
                rightDivider?.visibility = View.GONE
            }

            else -> {
                // 选中第三个，显示左分隔线，隐藏右分隔线
                leftDivider?.visibility = View.VISIBLE
                rightDivider?.visibility = View.GONE
            }
        }
    }

    private fun startCountdown() {
        // Disposes any earlier timer so that a new package emission does not leave two countdowns
        // lowering the same counter.
        countdownDisposable?.dispose()
        countdownDisposable =
            Flowable.interval(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Example: 2 s left shows a tick to 1 and then dismisses on the next tick,
                    // when the value reaches 0.
                    countDownSeconds--
                    if (countDownSeconds <= 0) {
                        dismiss()
                    } else {
                        mRootView.findViewById<TextView>(R.id.tvCountDown)
                            ?.setText(formatCountdown(countDownSeconds))
                    }
                }, {
                    it.printStackTrace()
                })
    }

    private fun formatCountdown(totalSeconds: Long): String {
        // Any value of 60 s or less, including 0 or a negative value, shows a fixed one minute.
        if (totalSeconds <= 60) {
            return "0天 0时 1分"
        }
        val days = totalSeconds / (24 * 3600)
        val hours = (totalSeconds % (24 * 3600)) / 3600
        // Minutes are rounded down. Example: 3659 s gives 0 days, 1 hour and (3659 % 3600) / 60 =
        // 0 minutes, shown as "0天 1时 0分".
        val minutes = (totalSeconds % 3600) / 60
        return "${days}天 ${hours}时 ${minutes}分"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The same observer instance registered in initViews is removed here, so it does not keep
        // the dismissed dialog reachable.
        ChatRoomDriver.getInstance()?.container?.observe(FirstChargePaySuccessModel::class.java)
            ?.removeObserver(paySuccessObserver)
        countdownDisposable?.dispose()
        // 如果是首次进房，关闭弹框时通知刷新首充Banner
        val model: EnterRoomReadyModel? =
            ChatRoomDriver.getInstance()?.acquire(EnterRoomReadyModel::class.java)
        // The banner refresh is sent only when the room-ready model says this is the first entry
        // into the room, and only if the container is present.
        if (model?.isFirstEnterRoom == 1) {
            ChatRoomDriver.getInstance()?.container?.dispatchMessage(
                BoardMessage.MSG_REFRESH_FIRST_CHARGE_BANNER, true
            )
        }
    }
}
