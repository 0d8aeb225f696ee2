/*
 * Shows a bottom-anchored dialog with two pages, gold guard and guard, each backed by a child
 * fragment and a tab that shows that page's activation status. initViews splits the passed
 * UserGuardInfoModel into goldSeatStatus and guardGroupStatus, builds the fragments from them,
 * then builds tabs whose status labels read the same fields. It puts a show flag and a white-list
 * status into the ChatRoomContainer and watches CRoomInfoModel, closing when the master seat's
 * user changes. refreshGuardInfo reloads the model from the server and pushes it into the tabs and
 * both fragments, and onDismiss releases the subscriptions, the flag and the observer.
 */
package com.elralix.chatroom.main.upseat

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.entity.CRoomSeatConfig
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.FmGuardInfoDialogShowModel
import com.elralix.chatroom.main.WhiteListSwitchStatus
import com.elralix.chatroom.main.getDriverRoomId
import com.elralix.chatroom.main.getMasterSeat
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.model.SeatRole
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.ui.base.BaseFragmentPagerAdapter
import com.elralix.chatroom.ui.guard.FmGoldGuardFragment
import com.elralix.chatroom.ui.guard.FmGuardFragment
import com.elralix.chatroom.ui.guard.UserGuardInfoModel
import com.velvatra.pattern.IObserver
import com.velvatra.tracker.YppTracker
import io.reactivex.disposables.CompositeDisposable
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 电台模式守护弹窗
 *
 */
class RadioGuardInfoDialog : BaseKotlinDialogFragment() {

    companion object {

        /**
         * Inputs are stored in plain fields rather than fragment arguments, so they exist only on
         * the instance built here; initialPage picks the page shown first, 0 for gold guard and 1
         * for guard.
         */
        fun newInstance(container: ChatRoomContainer, initialPage: Int, userGuardInfoModel: UserGuardInfoModel, buyRadioSeatListener: BuyRadioSeatListener): RadioGuardInfoDialog {
            val fragment = RadioGuardInfoDialog()
            fragment.container = container
            fragment.guardInfo = userGuardInfoModel
            fragment.seatListener = buyRadioSeatListener
            fragment.initialPage = initialPage
            return fragment
        }
    }

    private var container: ChatRoomContainer? = null
    private var navigator: CommonNavigator? = null
    private var guardInfo: UserGuardInfoModel? = null
    private var seatListener: BuyRadioSeatListener? = null
    private val seatRole: SeatRole = SeatRole.GOLD
    /**
     * User id of the master seat seen last; onRoomInfoChanged compares against it to detect a new
     * seat owner.
     */
    private var ownerUid: String? = null
    /**
     * Holds both network subscriptions and is disposed in onDismiss.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Order matters: index 0 must be FmGoldGuardFragment and index 1 FmGuardFragment, because
     * pushDataToFragments casts by position and the tab titles follow the same order.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()

    /**
     * Derived from guardInfo by applyGuardStatus, then read by initFragments and updateTabStatus.
     */
    private var goldSeatStatus: UserGuardInfoModel.GoldSeatStatus? = null
    private var guardGroupStatus: UserGuardInfoModel.GuardGroupStatus? = null
    private var seatConfig: CRoomSeatConfig? = null
    private var seatConfigs: List<CRoomSeatConfig>? = null
    private var initialPage = 0

    override fun getLayoutResId(): Int {
        return R.layout.dialog_guard_bottom_info
    }

    override fun initViews() {

        // Runs first because initFragments and the tab status labels built in initTabs read the
        // fields it fills.
        applyGuardStatus(guardInfo)

        initFragments()
        initTabs()

        loadWhiteListSwitch()

        // Captures the current master seat uid before the observer is added, so the first change
        // has something to compare with; it stays null when the container, model or seat is
        // missing.
        ownerUid = container?.acquire(CRoomInfoModel::class.java)?.let {
            getMasterSeat(it)
        }?.userInfo?.uid

        container?.observe(CRoomInfoModel::class.java)?.let {
            it.addObserver(roomInfoObserver)
        }
        // Marks the dialog as open for others reading the container; onDismiss removes it again.
        container?.provide(FmGuardInfoDialogShowModel(true))

        val args = HashMap<String, String>()
        // Falls back to an empty room id when no driver instance exists.
        args["roomId"] = ChatRoomDriver.getInstance()?.let {
            getDriverRoomId(it)
        } ?: ""
        YppTracker.trackEvent("ElementId-6328B9D3", "PageId-58F7722D", args)
    }

    /**
     * Asks the server about the room and republishes a non-null answer as WhiteListSwitchStatus in
     * the container; a null answer publishes nothing.
     */
    private fun loadWhiteListSwitch() {
        disposables.add(
            ChatRoomApi.isRoomAvailable(container?.let {
                getRoomId(it)
            }).subscribeWith(object : ApiSubscriber<Boolean?>() {
                override fun handleData(t: Boolean?) {
                    t?.let {
                        container?.provide(WhiteListSwitchStatus(it))
                    }
                }
            })
        )
    }

    private fun initTabs() {
        val mViewPager = mRootView.findViewById<ViewPager>(R.id.mViewPager)
        mViewPager.adapter = BaseFragmentPagerAdapter(childFragmentManager, fragments)
        // A limit equal to the page count keeps both pages alive while swiping between them.
        mViewPager.offscreenPageLimit = fragments.size

        val indicator = mRootView.findViewById<MagicIndicator>(R.id.magic_indicator)
        navigator = CommonNavigator(context).apply {
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    // Fixed at two, matching the two entries in fragments.
                    return 2
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val titleView = CommonPagerTitleView(context)
                    titleView.setContentView(R.layout.guard_indicator_view)
                    val titleText = titleView.findViewById<TextView>(R.id.pager_title)
                    // Tapping a title switches the pager, and the pager moves the indicator
                    // through ViewPagerHelper.bind.
                    titleView.setOnClickListener {
                        mViewPager.currentItem = index
                    }
                    if (index == 0) {
                        titleText.text = "黄金守护"
                    } else if (index == 1) {
                        titleText.text = "守护"
                    }
                    // Runs on each title rebuild, so notifyDataSetChanged in refreshGuardInfo also
                    // refreshes the status labels.
                    updateTabStatus(titleView, index)
                    titleView.setOnPagerTitleChangeListener(TitleColorListener(titleText))
                    return titleView
                }

                override fun getIndicator(context: Context): IPagerIndicator? {
                    val indicator = LinePagerIndicator(context)
                    indicator.setColors(
                        Color.parseColor("#FF3EC4FF")
                    )
                    indicator.setMode(
                        LinePagerIndicator.MODE_EXACTLY // 限定线条宽度大小
                    )
                    // The line is 12dp wide and 3dp tall with 1.5dp rounded corners, shifted 18dp
                    // to the left of its default position.
                    indicator.setLineWidth(
                        UIUtil.dip2px(
                            context, 12.0
                        ).toFloat()
                    )
                    indicator.setLineHeight(UIUtil.dip2px(context, 3.0).toFloat())
                    indicator.setRoundRadius(
                        UIUtil.dip2px(
                            context, 1.5
                        ).toFloat()
                    )
                    indicator.setTranslationX(
                        UIUtil.dip2px(
                            context, -18.0
                        ).toFloat()
                    )
                    return indicator
                }
            }
            // Adjust mode spreads the titles across the indicator's width instead of letting them
            // scroll.
            isAdjustMode = true
        }
        indicator.navigator = navigator
        ViewPagerHelper.bind(indicator, mViewPager)

        // Set after binding so the indicator starts on the same page; ViewPager clamps values
        // outside the page range.
        mViewPager.currentItem = initialPage
    }

    /**
     * Maps a status code to one tab's small label and background. Gold tab: 0 not activated, 1
     * activated, 2 expired. Guard tab: 0 not activated, 2 activated. Any other code, or a null
     * status, leaves the label as inflated. If context is gone, the method returns after setting
     * the text but before setting the background.
     */
    private fun updateTabStatus(titleView: CommonPagerTitleView, index: Int) {
        if (index == 0) {
            val status = goldSeatStatus?.seatStatus
            when {
                status == 0 -> {
                    titleView.findViewById<TextView>(R.id.pager_status).text = "未激活"
                    titleView.findViewById<TextView>(R.id.pager_status)
                        .background = ContextCompat.getDrawable(
                            context ?: return,
                            R.drawable.chatroom_guard_unactive_background
                        )
                }
                status == 1 -> {
                    titleView.findViewById<TextView>(R.id.pager_status).text = "已激活"
                    titleView.findViewById<TextView>(R.id.pager_status)
                        .background = ContextCompat.getDrawable(
                            context ?: return,
                            R.drawable.chatroom_guard_active_background
                        )
                }
                status == 2 -> {
                    titleView.findViewById<TextView>(R.id.pager_status).text = "已过期"
                    titleView.findViewById<TextView>(R.id.pager_status)
                        .background = ContextCompat.getDrawable(
                            context ?: return,
                            R.drawable.chatroom_guard_unactive_background
                        )
                }
            }
        } else if (index == 1) {
            val status = guardGroupStatus?.guardStatus
            when {
                status == 0 -> {
                    titleView.findViewById<TextView>(R.id.pager_status).text = "未激活"
                    titleView.findViewById<TextView>(R.id.pager_status)
                        .background = ContextCompat.getDrawable(
                            context ?: return,
                            R.drawable.chatroom_guard_unactive_background
                        )
                }
                status == 2 -> {
                    titleView.findViewById<TextView>(R.id.pager_status).text = "已激活"
                    titleView.findViewById<TextView>(R.id.pager_status)
                        .background = ContextCompat.getDrawable(
                            context ?: return,
                            R.drawable.chatroom_guard_active_background
                        )
                }
            }
        }
    }

    /**
     * Clears first so a repeated call does not append a second pair; both fragments share
     * seatListener for their purchase callbacks.
     */
    private fun initFragments() {
        fragments.clear()
        val fmGoldGuardFragment = FmGoldGuardFragment.newInstance(goldSeatStatus)
        fmGoldGuardFragment.setBuyRadioSeatListener(seatListener)
        val fmListSeatFragment = FmGuardFragment.newInstance(guardInfo)
        fmListSeatFragment.setBuyRadioSeatListener(seatListener)
        fragments.add(fmGoldGuardFragment)
        fragments.add(fmListSeatFragment)
    }

    /**
     * A null model sets both statuses to null, which makes both tab labels skip their update.
     */
    private fun applyGuardStatus(guardInfoModel: UserGuardInfoModel?) {
        goldSeatStatus = guardInfoModel?.goldSeatStatus
        guardGroupStatus = guardInfoModel?.guardStatusVO
    }

    /**
     * Indexes 0 and 1 without checks, so it relies on initFragments having run first.
     */
    private fun pushDataToFragments() {
        val gold = fragments[0] as FmGoldGuardFragment
        gold.showGoldSeatStatus(goldSeatStatus)
        val guard = fragments[1] as FmGuardFragment
        guard.bindGuardInfo(guardInfo)
    }

    /**
     * Disposes the subscriptions and drops the open flag and the observer, so the container keeps
     * no reference back to this dialog after it closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }

        container?.remove(FmGuardInfoDialogShowModel::class.java)
        container?.observe(CRoomInfoModel::class.java)?.let {
            it.removeObserver(roomInfoObserver)
        }

        super.onDismiss(dialog)
    }

    /**
     * Implemented by the caller to receive the seat role picked in either fragment, optionally
     * together with whether it was picked as a guard.
     */
    interface BuyRadioSeatListener {
        fun onSeatRoleChosen(seatRole: SeatRole)
        fun onSeatRoleChosenWithGuard(seatRole: SeatRole, isGuard: Boolean)
    }

    /**
     * Uses the master seat uid as guard id, fetches guard info for this room and, on a non-null
     * result, replaces guardInfo, derives the statuses again, rebuilds the tab titles and pushes
     * the data into both fragments; a null result changes nothing. After onDismiss the disposed
     * CompositeDisposable disposes the new subscription as soon as it is added.
     */
    fun refreshGuardInfo() {
        val guardId = container?.let {
            getRoomInfoModel(it)
        }?.let {
            getMasterSeat(it)
        }?.let {
            it.uid
        }
        disposables.add(
            ChatRoomApi.getUserGuardInfo(
                guardId, container?.let {
                    getRoomId(it)
                }).subscribeWith(object : ApiSubscriber<UserGuardInfoModel?>() {
                override fun handleData(t: UserGuardInfoModel?) {
                    t?.let {
                        guardInfo = t
                        applyGuardStatus(guardInfo)
                        navigator?.adapter?.notifyDataSetChanged()
                        pushDataToFragments()
                    }
                }
            })
        )
    }

    override fun getWindowSizeMode(): Int {
        return 1
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    // Closes the dialog once the master seat is taken by another user.
    private fun onRoomInfoChanged(model: CRoomInfoModel) {
        (context as? FragmentActivity)?.runOnUiThread {
            // Reads the master seat from the container rather than from the passed model, on the
            // UI thread, and only when context is a FragmentActivity. Example: ownerUid "A" and
            // seat uid "B" sets ownerUid to "B" and closes the dialog, while null against null
            // keeps it open.
            val uid = container?.let {
                getRoomInfoModel(it)
            }?.let {
                getMasterSeat(it)
            }?.let {
                it.uid
            }
            if (ownerUid != uid) {
                ownerUid = uid
                dismiss()
            }
        }
    }

    /**
     * Kept in a field so the same instance is added in initViews and removed in onDismiss.
     */
    private val roomInfoObserver = object : IObserver<CRoomInfoModel> {
        override fun onChanged(t: CRoomInfoModel) {
            onRoomInfoChanged(t)
        }
    }
}
