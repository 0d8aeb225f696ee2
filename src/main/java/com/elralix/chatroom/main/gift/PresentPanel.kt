/*
 * Drives the gift panel fragment through a PresentViewModel. initView wires the guest list, the
 * count and the send buttons, then observes the view model's LiveData so that changes to tabs,
 * recipients, selection, selected tab and send results redraw the panel. The uid from the
 * arguments goes to selectUid before buildRewardUsers builds recipients from the seat list. A
 * non-empty selectedUid locks the recipient choice. bindTabs builds the pages when the tab count
 * changes and otherwise only rebinds them. Sending goes through reward, and each result sets
 * comboState and starts the combo.
 */
package com.elralix.chatroom.main.gift

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.present.PresentBasisInfo
import com.elralix.chatroom.entity.present.PresentTabVO
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.RecordPanelShowModel
import com.elralix.chatroom.main.SelectedGiftModel
import com.elralix.chatroom.main.UserRewardModel
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.gift.adapter.PresentFragmentStatePagerAdapter
import com.elralix.chatroom.main.gift.guide.PresentPanelGuide
import com.elralix.chatroom.main.gift.help.PresentAnimHelper
import com.elralix.chatroom.main.gift.help.PresentFreeSelectHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 礼物面板：礼物标签页、麦上收礼人、数量与赠送。从底栏打开时在麦上用户中选择收礼人，从用户卡片打开时收礼人固定为该用户。
 */
class PresentPanel : BasePresentPanel(), PresentClickListener {

    /**
     * Stored in the arguments by its name under KEY_TYPE.
     */
    enum class GiftUpType {
        BOTTOM,
        CARD_INFO
    }

    companion object {
        private const val KEY_UID = "uid"
        private const val KEY_TYPE = "type"

        /**
         * Packs the uid and the type name into the arguments, which initView reads back when the
         * view is set up.
         */
        fun create(uid: String, type: GiftUpType): PresentPanel {
            val panel = PresentPanel()
            panel.arguments = Bundle().apply {
                putString(KEY_UID, uid)
                putString(KEY_TYPE, type.name)
            }
            return panel
        }

        /**
         * A null model becomes an empty uid.
         */
        fun create(model: UserRewardModel?, type: GiftUpType): PresentPanel = create(model?.uid ?: "", type)
    }

    private var fromGuard = false
    private val guestAdapter = GuestAdapterFactory()
    /**
     * Holds the pages in the order of the tabs last bound. bindTabs compares its size to choose
     * between rebinding and rebuilding, and the selectedTabId observer searches it by tabId.
     */
    private val tabFragments = ArrayList<PresentTabFragment>()
    private var guide: PresentPanelGuide? = null

    /**
     * Gives false both before the dialog exists and while it is hidden.
     */
    val isShowing: Boolean
        get() = dialog?.isShowing == true

    /**
     * The panel was opened from the guard dialog to add a VIP seat.
     */
    fun setFromGuard(fromGuard: Boolean) {
        this.fromGuard = fromGuard
    }

    override fun initView() {
        // Records in the shared container that a panel named PresentPanel is now shown.
        chatRoomContainer?.provide(RecordPanelShowModel(true, "PresentPanel"))
        // Scoped to this fragment, and stored in presentViewModel so that reward can reach it.
        val viewModel = ViewModelProvider(this).get(PresentViewModel::class.java)
        presentViewModel = viewModel

        val guestList = mRootView.findViewById<RecyclerView>(R.id.rvGuest)
        guestList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        guestList.adapter = guestAdapter
        guestAdapter.setOnItemClickListener { _, _, position ->
            // 从用户卡片打开时收礼人固定
            if (viewModel.selectedUid.isEmpty()) {
                viewModel.toggleUserSelection(guestAdapter.data[position].uid)
            }
        }
        mRootView.findViewById<TextView>(R.id.tvSelectAll).setOnClickListener {
            // Select all is likewise ignored while the recipient is fixed.
            if (viewModel.selectedUid.isEmpty()) viewModel.selectAllUsers()
        }
        mRootView.findViewById<View>(R.id.layoutGiftCount).setOnClickListener { showGiftNumberDialog() }
        mRootView.findViewById<TextView>(R.id.btnReward).setOnClickListener { reward() }
        // 连击中再次赠送，带上服务端返回的连击标识
        mRootView.findViewById<View>(R.id.btnCombo).setOnClickListener { reward() }
        // Draws the current giftCount before any gift is clicked.
        updateGiftCount(giftCount)

        viewModel.tabGifts.observe(this, Observer { tabs -> tabs?.let { bindTabs(it) } })
        viewModel.rewardUsers.observe(this, Observer { users ->
            guestAdapter.setNewUsers(users ?: listOf())
            // Each change of recipients or of the selection re-evaluates the send button.
            updateRewardButton(true)
        })
        viewModel.selectedUsers.observe(this, Observer { users ->
            guestAdapter.setSelectedUsers(users ?: HashSet())
            updateRewardButton(true)
        })
        // The result's comboKey goes into comboState, which the next reward passes back to
        // sendGift.
        viewModel.rewardResult.observe(this, Observer { result ->
            comboState = result.comboKey
            startCombo()
        })
        // Only the page whose tabId matches is refreshed. An id with no page only updates the
        // button.
        viewModel.selectedTabId.observe(this, Observer { tabId ->
            tabFragments.firstOrNull { it.tabId == tabId }?.refreshGiftList()
            updateRewardButton(true)
        })

        // Missing arguments or a missing uid give an empty string.
        val uid = arguments?.getString(KEY_UID) ?: ""
        viewModel.selectUid(uid)
        // Recipients come from the room's seat list. With no room info the list is empty.
        viewModel.buildRewardUsers(chatRoomContainer?.getRoomInfoModel()?.seatList ?: listOf())
        // 不在麦上的用户没有可选的收礼人
        mRootView.findViewById<View>(R.id.common_user_container).setViewVisible(viewModel.canReward)
        viewModel.refreshSelection()
        viewModel.loadPresentModules()
    }

    private fun bindTabs(tabs: List<PresentTabVO>) {
        // 标签已建立时只刷新各页的礼物
        if (tabFragments.size == tabs.size) {
            tabs.forEachIndexed { index, tab -> tabFragments[index].bindTabVO(tab) }
            return
        }
        // Runs only on a rebuild, with the full tab list, before the pages are created.
        PresentFreeSelectHelper.selectPresentTab(tabs)
        tabFragments.clear()
        // Each page gets this panel as its click listener, so gift taps come back to onGiftClick.
        tabs.forEach { tabFragments.add(PresentTabFragment.newInstance(it, this)) }
        val viewPager = mRootView.findViewById<ViewPager>(R.id.vpPresent)
        // A new adapter replaces the old pages. childFragmentManager ties the pages to this panel.
        viewPager.adapter = PresentFragmentStatePagerAdapter(childFragmentManager, tabFragments)
        val navigator = CommonNavigator(context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabs.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = CommonPagerTitleView(context)
                val textView = TextView(context)
                textView.text = tabs[index].tabName
                textView.gravity = Gravity.CENTER
                titleView.setContentView(textView)
                titleView.onPagerTitleChangeListener = PresentPanelTitleListener(textView)
                // Tapping a title moves the pager to that index. getIndicator returns null, so no
                // indicator is drawn.
                titleView.setOnClickListener { viewPager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? = null
        }
        val indicator = mRootView.findViewById<MagicIndicator>(R.id.magicIndicator)
        indicator.navigator = navigator
        // Forwards the pager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(indicator, viewPager)
        // The guide is created only on a rebuild and only when the seat entry animation may play.
        // Posting runs it after the new pages are attached to the view.
        if (PresentAnimHelper.canPlaySeatEntryAnim()) {
            guide = PresentPanelGuide(this)
            mRootView.post { guide?.showFirstGuide() }
        }
    }

    /**
     * Before showing the chosen gift, sends the combo timeout message and resets the count to 1.
     */
    override fun onGiftClick(currentGift: PresentBasisInfo) {
        sendComboTimeoutMessage()
        updateGiftCount(1)
        showGiftDetail(currentGift)
        updateRewardButton(true)
    }

    /**
     * Checks in order: first a selected gift with a non-empty giftId, then at least one selected
     * recipient. sendGift is called only when both hold, and each failed check shows its own
     * toast.
     */
    private fun reward() {
        val gift = chatRoomContainer?.acquire(SelectedGiftModel::class.java)?.presentBasisInfo
        if (gift == null || gift.giftId.isNullOrEmpty()) {
            showToast("请选择礼物")
        } else if (presentViewModel?.selectedUsers?.value.isNullOrEmpty()) {
            showToast("请选择收礼人")
        } else {
            // The fourth argument is false only when comboState is "FIRST"; any other value, null
            // included, gives true.
            presentViewModel?.sendGift(gift, giftCount, comboState, "FIRST" != comboState, false, false)
        }
    }

    override fun onDestroyView() {
        // The guide is released before the base class tears down the view.
        guide?.release()
        super.onDestroyView()
    }
}
