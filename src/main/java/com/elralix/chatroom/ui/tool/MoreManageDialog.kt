/*
 * Shows a bottom-anchored dialog of chat room tools whose tabs come from a server response.
 * initViews requests the bottom list for the container's room; on data, applyBottomList stores the
 * tab, icon-group and privilege lists, and refreshTabs builds management entries, page fragments
 * and tab titles in that order, then binds the pager and the tab strip. A second tab appears only
 * when isHostOrPrivileged holds, showing either the privilege-driven management grid or, for a
 * host with no privileges, a PC download page. Page callbacks open activities or dialogs and
 * dismiss this one, while a view model observed from initViews handles switching the room mode.
 */
package com.elralix.chatroom.ui.tool

import android.app.Dialog
import android.view.Gravity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.BottomContainerModel
import com.elralix.chatroom.entity.BottomListModel
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.roomId2
import com.elralix.chatroom.main.currentUid
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.getRoleByUid
import com.elralix.chatroom.main.isGangUpPlay
import com.elralix.chatroom.main.roomId
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.ui.base.BaseFragmentPagerAdapter
import com.elralix.chatroom.ui.blacklist.BlackListActivity
import com.elralix.chatroom.ui.intimateroom.SwitchIntimateViewModel
import com.elralix.chatroom.ui.tool.admin.AdminSettingActivity
import com.elralix.chatroom.ui.tool.hostsetting.HostSettingActivity
import com.elralix.chatroom.util.NewDialogUtil
import com.velvatra.lux.component.tab.CommonNavigatorAdapter
import com.velvatra.lux.component.tab.LuxNavigatorAdapter
import com.velvatra.lux.component.tab.ViewPagerHelper
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import kotlinx.android.synthetic.main.dialog_more_manage.view.*

@PageId(name = "PageId-536AFHAE")
class MoreManageDialog : BaseKotlinDialogFragment() {

    // Server tab definitions; only index 0 and 1 are read, so any further tabs are ignored.
    private var tabList: List<BottomListModel.TabList>? = null
    // Passed unchanged to the first page, which lays out the icon groups.
    private var iconGroupList: List<List<BottomListModel.IconList>>? = null
    // Privilege codes from the server; they decide which management entries exist and, when
    // non-empty, make the second tab eligible.
    private var privilegeList: IntArray? = null
    // Set only through newInstance; every use is null-safe, so a missing container turns those
    // actions into no-ops.
    private var chatRoomContainer: ChatRoomContainer? = null
    // Pages in pager order; buildFragments clears and refills it on every refresh.
    private val fragments = ArrayList<Fragment>()
    // Tab titles kept index-aligned with fragments; the initial label is replaced as soon as
    // buildTabNames runs.
    private var tabNames = arrayListOf("更多功能")
    // Filled by buildContainerModels and handed to the second page; entry order follows the checks
    // there, not the server array.
    private var containerModels: MutableList<BottomContainerModel> = ArrayList()

    // Lazy so the view model is only created when first observed in initViews or used by the
    // mode-switch confirmation; it is scoped to this dialog.
    private val switchIntimateViewModel: SwitchIntimateViewModel by lazy {
        ViewModelProvider(this).get(SwitchIntimateViewModel::class.java)
    }

    companion object {
        /**
         * The container is assigned to a field before the dialog is shown, so callers must use
         * this factory rather than the constructor.
         */
        fun newInstance(container: ChatRoomContainer): MoreManageDialog {
            return MoreManageDialog().apply {
                this.chatRoomContainer = container
            }
        }
    }

    override fun getWindowSizeMode(): Int = 1

    // Anchors the dialog window to the bottom of the screen.
    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getLayoutResId(): Int = R.layout.dialog_more_manage

    // The request runs asynchronously, so the tabs are built later in handleData; a null payload
    // leaves the pager unset.
    override fun initViews() {
        val roomId = chatRoomContainer?.roomId
        ChatRoomApi.getBottomList(roomId)
            .subscribe(object : ApiSubscriber<BottomListModel>() {
                override fun handleData(data: BottomListModel?) {
                    data?.let {
                        applyBottomList(it)
                    }
                }
            })
        // Observers are tied to this dialog's lifecycle, so they stop delivering once it is
        // destroyed.
        observerViewModel()
    }

    private fun observerViewModel() {
        switchIntimateViewModel.switchSuccess.observe(this, Observer {
            // Checking for true ignores null and false emissions, so only a successful switch
            // closes the dialog.
            if (it == true) {
                dismiss()
            }
        })
        switchIntimateViewModel.errorMessage.observe(this, Observer { msg ->
            if (!msg.isNullOrEmpty()) {
                // Empty or null messages are skipped; any other error is shown in an alert that
                // only closes itself, leaving this dialog open.
                NewDialogUtil.showAlertDialog(getContext(), msg, "我知道了") { dialog, _ ->
                    dialog.dismiss()
                }
            }
        })
    }

    // The three lists must be stored before refreshTabs, because every build step reads these
    // fields rather than the response.
    private fun applyBottomList(data: BottomListModel) {
        tabList = data.tabList
        iconGroupList = data.iconGroupList
        privilegeList = data.privilegeList
        refreshTabs()
    }

    private fun refreshTabs() {
        // Management entries are built first because buildFragments passes containerModels to the
        // second page.
        buildContainerModels()
        buildFragments()
        buildTabNames()

        // Both lists must pair one-to-one for the pager; both add the second tab only when
        // isHostOrPrivileged is true. Any mismatch, or an empty result, drops to the single fixed tab.
        if (tabNames.size != fragments.size || tabNames.isEmpty() || fragments.isEmpty()) {
            // Example: a null tabList leaves both lists empty, so this branch runs and the
            // fallback shows one fixed label.
            fragments.clear()
            tabNames.clear()
            setupSingleTabPager()
            return
        }
        setupPagerAndTabs()
    }

    // Builds the pager from the current fragments list and a navigator holding one fixed label,
    // independent of tabNames.
    private fun setupSingleTabPager() {
        // The response can arrive after the dialog has been detached; returning here avoids
        // touching the child fragment manager or views.
        if (!isAdded()) return
        val singleAdapter = BaseFragmentPagerAdapter(getChildFragmentManager(), fragments)
        mRootView.mViewPager.adapter = singleAdapter
        mRootView.mViewPager.offscreenPageLimit = fragments.size
        mRootView.mTabLayout.getNavigator().setTabSpacing(0)
        val navigatorAdapter = LuxNavigatorAdapter(arrayListOf("更多功能"))
        navigatorAdapter.setOnTabClickListener(object : CommonNavigatorAdapter.OnTabClickListener {
            override fun onTabClick(position: Int) {
                mRootView.mViewPager.currentItem = position
            }
        })
        mRootView.mTabLayout.adapter = navigatorAdapter
        ViewPagerHelper.bind(mRootView.mTabLayout, mRootView.mViewPager)
    }

    // 按权限码添加对应的管理项
    private fun buildContainerModels() {
        // A null list adds nothing; duplicates in the array do not matter because each code is
        // tested with contains.
        val list = privilegeList ?: return
        // Example: privileges [1, 5] add the edit-room entry first and the blacklist entry second,
        // since order follows these checks.
        if (list.contains(5)) {
            containerModels.add(BottomContainerModel("编辑房间", R.drawable.chatroom_icon_edit_room))
        }
        if (list.contains(4)) {
            containerModels.add(BottomContainerModel("房间密码", R.drawable.chatroom_icon_room_password))
        }
        if (list.contains(1)) {
            containerModels.add(BottomContainerModel("黑名单", R.drawable.chatroom_icon_black_list))
        }
        if (list.contains(11)) {
            containerModels.add(BottomContainerModel("房间隐私", R.drawable.chatroom_icon_privacy_setting))
        }
        if (list.contains(7)) {
            containerModels.add(BottomContainerModel("上麦模式", R.drawable.chatroom_icon_speak_type))
        }
        if (list.contains(6)) {
            containerModels.add(BottomContainerModel("关闭房间", R.drawable.chatroom_icon_close_room))
        }
        if (list.contains(2)) {
            containerModels.add(BottomContainerModel("设置主播", R.drawable.chatroom_icon_setting_host2))
        }
        if (list.contains(3)) {
            containerModels.add(BottomContainerModel("设置管理", R.drawable.chatroom_icon_setting_admin))
        }
    }

    // Rebuilds pages so that their count matches buildTabNames: page one always exists when tabs
    // are present, and page two only under the same tabs.size >= 2 and isHostOrPrivileged
    // condition.
    private fun buildFragments() {
        fragments.clear()
        val tabs = tabList ?: return
        if (tabs.isEmpty()) return

        // 第一个 Tab（即 tab[0]）
        fragments.add(
            MoreSettingsContainerFragment.newInstance(
                iconGroupList,
                chatRoomContainer,
                object : BottomContainerFragment.BottomMoreListener {
                    override fun onMoreClick(itemId: Int, icon: Int) {
                        // The mode switch needs confirmation first; any other icon simply closes
                        // this dialog.
                        if (icon == 10) { // 切换回普通个人房间模式
                            NewDialogUtil.showConfirmDialog(getContext(), "确定切换回普通个人房间模式?", "确定", "取消", object : NewDialogUtil.DialogCallback {
                                override fun onClick(dialog: Dialog?, action: NewDialogUtil.DialogAction?) {
                                    if (action == NewDialogUtil.DialogAction.POSITIVE) {
                                        dialog?.dismiss()
                                        // Missing room ids fall back to an empty string; the
                                        // result arrives through the switchSuccess and
                                        // errorMessage observers.
                                        switchIntimateViewModel.switchIntimateMode(chatRoomContainer?.roomId ?: "", 2, "", true)
                                    } else {
                                        dialog?.dismiss()
                                    }
                                }
                            })
                        } else {
                            dismiss()
                        }
                    }
                }
            )
        )

        // 第二个 Tab（即 tab[1]）：有权限时显示管理项
        if (tabs.size >= 2 && isHostOrPrivileged()) {
            // Non-empty privileges pick the management grid; otherwise isHostOrPrivileged was true
            // only because the user is host.
            if (privilegeList?.isNotEmpty() == true) {
                fragments.add(
                    BottomContainerFragment.newInstance(
                        containerModels,
                        object : BottomContainerFragment.AuthManageListener {
                            override fun onBlacklist() {
                                BlackListActivity.start(getContext())
                                dismiss()
                            }

                            override fun onPassword() {
                                getContext()?.let { PasswordSettingActivity.start(it) }
                                dismiss()
                            }

                            override fun onEditRoom() {
                                getContext()?.let { EditRoomInfoActivity.start(it) }
                                dismiss()
                            }

                            override fun onCloseRoom() {
                                // Closing needs explicit confirmation; any action other than
                                // positive just dismisses the prompt.
                                NewDialogUtil.showConfirmDialogCancelable(getContext(), "关闭房间将清空房间人员哦", "确定", "取消", false) { dialog, action ->
                                    when (action) {
                                        NewDialogUtil.DialogAction.POSITIVE -> {
                                            dialog?.dismiss()
                                            ChatRoomApi.closeRoomByOwner(chatRoomContainer?.roomId)
                                                .subscribeWith(object : ApiSubscriber<Boolean>() {
                                                    // Both completion and error lead to exitRoom, so the
                                                    // user leaves the room whether or not the close
                                                    // request succeeds.
                                                    override fun onComplete() {
                                                        chatRoomContainer?.driver?.exitRoom()
                                                    }

                                                    override fun handleError(throwable: Throwable) {
                                                        chatRoomContainer?.driver?.exitRoom()
                                                    }
                                                })
                                        }
                                        else -> dialog?.dismiss()
                                    }
                                }
                            }

                            override fun onSetHost() {
                                getContext()?.let { HostSettingActivity.start(it) }
                                dismiss()
                            }

                            override fun onManageSettings() {
                                getContext()?.let { AdminSettingActivity.start(it) }
                                dismiss()
                            }

                            override fun onMicMode() {
                                val container = chatRoomContainer
                                if (container != null) {
                                    // The mode dialog is shown through the container's fragment
                                    // manager, not this dialog's child manager, and this dialog is
                                    // then dismissed.
                                    SpeakTypeDialog.newInstance(container).showDialog(
                                        container.getFragmentManager()
                                    )
                                }
                                dismiss()
                            }

                            override fun onPrivacy() {
                                if (chatRoomContainer != null) {
                                    // The room id comes from the driver singleton rather than the
                                    // container, falling back to an empty string.
                                    ARouter.getInstance().build("/chatroom/privacy/setting")
                                        .withString("roomId", ChatRoomDriver.getInstance()?.roomId2 ?: "").navigation()
                                    YppTracker.trackClickWithParams("ElementId-FB2EDCEG", "PageId-58F7722D", mapOf())
                                }
                                // Dismiss runs even when the container is null and no navigation
                                // happened.
                                dismiss()
                            }
                        }
                    )
                )
            } else {
                // 用户没权限时，主播显示下载 PC 端引导
                if (chatRoomContainer?.driver?.getRoleByUid(chatRoomContainer?.driver?.currentUid) == RoomRole.HOST
                    && chatRoomContainer?.driver?.isGangUpPlay()?.not() == true) {
                    // Without this page a host would have two tab titles but one fragment, and
                    // refreshTabs would fall back to the single tab.
                    fragments.add(PleaseDownloadPCFragment.newInstance())
                }
            }
        }
    }

    // Missing tab names become empty strings so that titles stay index-aligned with fragments.
    private fun buildTabNames() {
        tabNames.clear()
        val tabs = tabList ?: return
        if (tabs.size >= 1) {
            tabNames.add(tabs[0].name ?: "")
        }
        if (tabs.size >= 2 && isHostOrPrivileged()) {
            tabNames.add(tabs[1].name ?: "")
        }
    }

    private fun setupPagerAndTabs() {
        if (!isAdded()) return

        val pagerAdapter = BaseFragmentPagerAdapter(getChildFragmentManager(), fragments)
        mRootView.mViewPager.adapter = pagerAdapter
        // Keeping every page offscreen means switching tabs does not recreate either page.
        mRootView.mViewPager.offscreenPageLimit = fragments.size

        val tabs = tabList
        if (tabs == null) {
            return
        }

        when {
            // This branch uses the same condition as buildTabNames, so its navigator gets two
            // titles and wider spacing; otherwise one title with no spacing.
            tabs.size >= 2 && isHostOrPrivileged() -> {
                mRootView.mTabLayout.getNavigator().setTabSpacing(12)
                val navigationAdapter = LuxNavigatorAdapter(tabNames)
                navigationAdapter.setOnTabClickListener(object : CommonNavigatorAdapter.OnTabClickListener {
                    override fun onTabClick(position: Int) {
                        mRootView.mViewPager.currentItem = position
                    }
                })
                mRootView.mTabLayout.adapter = navigationAdapter
                ViewPagerHelper.bind(mRootView.mTabLayout, mRootView.mViewPager)
            }
            tabs.size >= 1 -> {
                mRootView.mTabLayout.getNavigator().setTabSpacing(0)
                val navigationAdapter = LuxNavigatorAdapter(tabNames)
                navigationAdapter.setOnTabClickListener(object : CommonNavigatorAdapter.OnTabClickListener {
                    override fun onTabClick(position: Int) {
                        mRootView.mViewPager.currentItem = position
                    }
                })
                mRootView.mTabLayout.adapter = navigationAdapter
                ViewPagerHelper.bind(mRootView.mTabLayout, mRootView.mViewPager)
            }
        }
    }

    // Gang-up play always disables the second tab; otherwise any privilege or the host role
    // enables it. Example: no privileges, host, no gang-up gives true.
    private fun isHostOrPrivileged(): Boolean {
        if (chatRoomContainer?.driver?.isGangUpPlay() == true) return false
        val list = privilegeList
        return list?.isNotEmpty() == true || chatRoomContainer?.driver?.getRoleByUid(chatRoomContainer?.driver?.currentUid) == RoomRole.HOST
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The container reference is dropped when the dialog is destroyed, so later callbacks see
        // null and their null-safe calls do nothing.
        chatRoomContainer = null
    }
}
