/*
 * Bottom-anchored dialog with a ViewPager of tabs. The room details page is always first, and the
 * online list follows unless it is hidden for send-order or radio rooms. The container given to
 * newInstance is passed to both child fragments. Tab clicks move the pager, and pager events are
 * forwarded back to the tab layout, so the two stay in sync. onStart sizes the window to full
 * width and three quarters of the screen height.
 */
package com.elralix.chatroom.ui.tool

import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.getPlayType4
import com.elralix.chatroom.main.isAdmin
import com.elralix.chatroom.main.isCurrentUser
import com.elralix.chatroom.model.PlayType
import com.elralix.ui.base.BaseFragmentPagerAdapter
import com.elralix.chatroom.ui.onlinelist.OnlineListFragment
import com.velvatra.lux.component.tab.CommonNavigatorAdapter
import com.velvatra.lux.component.tab.LuxNavigatorAdapter
import com.velvatra.util.base.ScreenUtil

import kotlinx.android.synthetic.main.fragment_chatroom_profile.view.*

class RoomInfoDialog : BaseKotlinDialogFragment() {

    // Set only through newInstance. When it is null, playType and driver are null, so
    // isOnlineListHidden is false and both tabs are shown.
    private var container: ChatRoomContainer? = null
    // Parallel to titles: the title at index i labels the page at index i.
    private val fragments = arrayListOf<Fragment>()
    private val titles = arrayListOf<String>()

    companion object {
        fun newInstance(container: ChatRoomContainer): RoomInfoDialog {
            AppMethodBeat.i(14644)
            val fragment = RoomInfoDialog()
            fragment.container = container
            AppMethodBeat.o(14644)
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_chatroom_profile
    }


    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }


    override fun initViews() {
        AppMethodBeat.i(14648)
        val playType = container?.getPlayType4()
        val driver = container?.driver
        // Send-order and radio rooms hide the online list unless the current user is an admin or the current user
        val isOnlineListHidden = (playType == PlayType.SEND_ORDER || playType == PlayType.RADIO) && driver != null &&
                !driver.isAdmin(driver.getCurrentUid()) &&
                !driver.isCurrentUser(driver.getCurrentUid())
        // Clears earlier pages so a repeated initViews call does not stack duplicate fragments.
        // For example, in a RADIO room where the current uid is an admin, the check below fails
        // and both tabs are added.
        fragments.clear()
        fragments.add(ChatRoomInfoFragment.newInstance(container, this))
        titles.add("房间详情")
        if (!isOnlineListHidden) {
            fragments.add(OnlineListFragment.newInstance(container))
            titles.add("在线列表")
        }

        mRootView.vpViewPager.adapter = BaseFragmentPagerAdapter(getChildFragmentManager(), fragments)
        // Keeps every page (one or two) alive, so switching tabs never recreates a child fragment.
        mRootView.vpViewPager.offscreenPageLimit = fragments.size
        // With one tab the padding is 0, and with two tabs it is 12.
        if (isOnlineListHidden) {
            mRootView.mTabLayout.getNavigator().setTabPadding(0)
        } else {
            mRootView.mTabLayout.getNavigator().setTabPadding(12)
        }
        val adapter = LuxNavigatorAdapter(titles)
        adapter.setOnTabClickListener(object : CommonNavigatorAdapter.OnTabClickListener {
            // The tab index maps straight to the pager page because titles and fragments are
            // filled in the same order.
            override fun onTabClick(int: Int) {
                AppMethodBeat.i(14645)
                mRootView.vpViewPager.currentItem = int
                AppMethodBeat.o(14645)
            }
        })
        mRootView.mTabLayout.adapter = adapter

        // Forwards all three pager callbacks, so the tab indicator follows swipes as well as
        // clicks.
        mRootView.vpViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                AppMethodBeat.i(14646)
                mRootView.mTabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels)
                AppMethodBeat.o(14646)
            }

            override fun onPageSelected(position: Int) {
                AppMethodBeat.i(14647)
                mRootView.mTabLayout.onPageSelected(position)
                AppMethodBeat.o(14647)
            }

            override fun onPageScrollStateChanged(position: Int) {
                AppMethodBeat.i(14647)
                mRootView.mTabLayout.onPageScrollStateChanged(position)
                AppMethodBeat.o(14647)
            }
        })
        AppMethodBeat.o(14648)
    }


    // The dialog window exists once super.onStart has run, so its attributes can be changed here.
    // For example, a 2000 px screen gives a height of 1500.
    override fun onStart() {
        AppMethodBeat.i(14648)
        super.onStart()
        val dialog = getDialog()
        val param = dialog?.window?.attributes
        param?.height = (ScreenUtil.getScreenHeight() * 0.75f).toInt()
        param?.width = ViewGroup.LayoutParams.MATCH_PARENT
        getDialog()?.window?.attributes = param
        AppMethodBeat.o(14648)
    }
}
