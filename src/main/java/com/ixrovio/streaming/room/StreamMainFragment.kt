/*
 * Hosts the streaming preview screen: it hands its root view to the shared StmRoomDriver, then
 * builds either a single round-room preview page or a ViewPager2 of streaming containers with
 * matching tab labels. Page changes flow through one callback that restyles the tabs, rewrites the
 * desktop-tool tip, posts a tab-select LiveEvent and re-checks the hardware permissions for that
 * tab. The permission panel (StmPermissionView) asks this fragment to request permissions, and
 * results come back through YppPermission callbacks, onActivityResult or an EventBus event, each
 * of which re-checks the tab. The driver's mainPageCreate in initData2 is paired with
 * mainPageDestroy in onDestroyView.
 */
package com.ixrovio.streaming.room

import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.dialog.PcLiveHelperDialog
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.ixrovio.streaming.room.previewcontainer.dialog.HardWareCheckTool
import com.ixrovio.streaming.room.previewcontainer.room.StmPermissionView
import com.ixrovio.streaming.room.previewcontainer.roundroom.RoundRoomPreviewFragment
import com.ixrovio.streaming.screen.common.utils.NotificationAccess
import com.ixrovio.streaming.screen.view.ScreenFloatWindowHelper
import com.ixrovio.streaming.view.ViewPager2Adapter
import com.mivomex.common.util.SpanUtils
import com.elralix.ui.base.BaseFragment
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.visibleIf
import com.velvatra.permission.YppPermission
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.log.LogUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@PageId(name = "PageId-G8BC4E34")
class StreamMainFragment : BaseFragment() {
    /**
     * Resolved lazily on first use, so StmRoomDriver.instance is read in initData2, not at
     * construction.
     */
    private val driver by lazy {
        StmRoomDriver.instance
    }

    /**
     * Holds the container pages only in the non-round layout; the round layout builds its own
     * local list, so this stays empty there and stopContainersNotOfType has nothing to visit.
     */
    private val fragments = ArrayList<BaseFragment>()
    /**
     * Kept in pager order so a page position doubles as an index here; in the helper app it holds
     * only the first two tabs.
     */
    private val tabViews = arrayListOf<View>()

    override fun usesEventBus(): Boolean = true

    override fun isImmersive() = true
    override fun getLayoutId(): Int = R.layout.stm_fragment_preview_main

    override fun initData2() {
        super.initData2()
        // 页面根布局先交给各容器（组件在 setup 中创建），再创建主页容器
        driver.setupRoot(requireView() as ViewGroup)
        driver.mainPageCreate()
        val roomData = RoomSingleton.instanceLazy.roomData
        val roomType = roomData.roomType
        LogUtil.d("[LiveRoom][Push] show main page $roomType")
        // Privacy mode hides the button panel, desktop tip and bottom background and turns off
        // swiping, so the page can then change only through tab clicks or selectTab.
        if (SonaSingleton.isPrivacyEnabled()) {
            requireView().findViewById<LinearLayout>(R.id.bntPanel).visibility = View.GONE
            view?.findViewById<TextView>(R.id.tvComputerTip)?.visibleIf(false)

            val viewPager: ViewPager2 = requireView().findViewById(R.id.viewPager)
            viewPager.setUserInputEnabled(false)
            view?.findViewById<View>(R.id.previewBottomBg)?.visibleIf(false)
        }
        if (roomType != RoomType.ROUND.type) {
            setupContainerPager()
            setupTabs()
        } else {
            // The round branch runs after the privacy block, so with both active the desktop tip
            // ends up visible again.
            setupRoundRoomPager()
            view?.findViewById<View>(R.id.previewBottomBg)?.visibleIf(false)
            requireView().findViewById<LinearLayout>(R.id.bntPanel).visibility = View.GONE
            view?.findViewById<TextView>(R.id.tvComputerTip)?.visibleIf(true)
        }
        // Closing only hides the panel; it does not re-check permissions.
        requireView().findViewById<StmPermissionView>(R.id.flPermission).setCloseBlock {
            val permissionView = view?.findViewById<StmPermissionView>(R.id.flPermission)
            permissionView?.visibleIf(false)
        }
        requireView().findViewById<StmPermissionView>(R.id.flPermission).setRequestPermissionBlock { type ->
            requestPermission(type)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Re-announces the current page on every resume, with a second argument of true that the
        // page-change callback never passes; if the view is gone the position sent is null.
        val viewPager2 = view?.findViewById<ViewPager2>(R.id.viewPager)
        LiveHelper.postEvent(LiveEvent.StmOnTabSelectEvent(
                viewPager2?.currentItem,
                true
        ))
    }

    private fun setupTabs() {
        val tabPC = view?.findViewById<View>(R.id.toPCTab)
        val tabHandGame = view?.findViewById<View>(R.id.toHandGameTab)
        val tabVideo = view?.findViewById<View>(R.id.toVideoTab)
        val tabAudio = view?.findViewById<View>(R.id.toAudioTab)

        // Labels and click handlers are bound to all four tabs, even the two hidden below in the
        // helper app.
        bindTab("播端游", tabPC, 0)
        bindTab("播手游", tabHandGame, 1)
        bindTab("播娱乐", tabVideo, 2)
        bindTab("播声控", tabAudio, 3)

        tabViews.clear()
        tabViews.add(view?.findViewById<View>(R.id.toPCTab)!!)
        tabViews.add(view?.findViewById<View>(R.id.toHandGameTab)!!)
        if (!CommonUtils.isHelperApp()) {
            tabViews.add(view?.findViewById<View>(R.id.toVideoTab)!!)
            tabViews.add(view?.findViewById<View>(R.id.toAudioTab)!!)
        } else {
            tabVideo?.visibility = View.GONE
            tabAudio?.visibility = View.GONE
        }

        // Restore the tab of the live type used last time
        val lastType = StreamPreference.getInstance()?.getUsedLiveType()
        val typeData = PushStmType
        if (lastType != null && lastType == typeData.videoLiveTypeId) {
            view?.findViewById<ViewPager2>(R.id.viewPager)?.setCurrentItem(2, false)
            updateTabHighlight(2)
            refreshTabPermission(2)
        } else if (lastType != null && lastType == typeData.audioLiveTypeId) {
            view?.findViewById<ViewPager2>(R.id.viewPager)?.setCurrentItem(3, false)
            updateTabHighlight(3)
            refreshTabPermission(3)
        } else if (lastType != null && lastType == typeData.fallbackType) {
            view?.findViewById<ViewPager2>(R.id.viewPager)?.setCurrentItem(1, false)
            updateTabHighlight(1)
            refreshTabPermission(1)
        }

    }


    private fun setupContainerPager() {
        fragments.clear()
        val typeData = PushStmType
        // The second argument numbers the pages from 1, one above their pager position.
        fragments.add(StreamingContainerFragment.newInstance(typeData.defaultType, 1))
        fragments.add(StreamingContainerFragment.newInstance(typeData.fallbackType, 2))
        if (!CommonUtils.isHelperApp()) {
            fragments.add(StreamingContainerFragment.newInstance(typeData.videoLiveTypeId, 3))
            fragments.add(StreamingContainerFragment.newInstance(typeData.audioLiveTypeId, 4))
        }
        val viewPager = view?.findViewById<ViewPager2>(R.id.viewPager)
        viewPager?.adapter = ViewPager2Adapter(this, fragments)
        // Each page change runs highlight, event and permission check in that order, so the tip
        // text and tab colors are updated before other listeners hear about the tab.
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTabHighlight(position)
                LiveHelper.postEvent(LiveEvent.StmOnTabSelectEvent(position))
                refreshTabPermission(position)
            }
        })
        // A limit of 4 keeps every container page alive once created, so switching tabs does not
        // recreate them.
        viewPager?.offscreenPageLimit = 4
    }

    private fun setupRoundRoomPager() {
        val fragments = ArrayList<BaseFragment>()
        fragments.add(RoundRoomPreviewFragment.newInstance())
        val viewPager = view?.findViewById<ViewPager2>(R.id.viewPager)
        viewPager?.adapter = ViewPager2Adapter(this, fragments)
    }

    /**
     * The click listener sits on the label TextView only, and its default smooth setCurrentItem
     * fires the page-change callback.
     */
    private fun bindTab(tabText: String, tabView: View?, index: Int) {
        val text = tabView?.findViewById<TextView>(R.id.content)
        text?.text = tabText
        text?.setOnClickListener {
            view?.findViewById<ViewPager2>(R.id.viewPager)?.setCurrentItem(index)
        }
    }

    private fun updateTabHighlight(selectedIndex: Int) {
        setComputerTip(selectedIndex)
        // Fully opaque white marks the selected tab and translucent white the rest; the tip marker
        // is shown only on the selected one.
        for ((index, view) in tabViews.withIndex()) {
            val text = view.findViewById<TextView>(R.id.content)
            val tip = view.findViewById<View>(R.id.tip)
            if (index == selectedIndex) {
                text?.setTextColor(Color.parseColor("#FFFFFFFF"))
                tip?.visibility = View.VISIBLE
            } else {
                text?.setTextColor(Color.parseColor("#B3FFFFFF"))
                tip?.visibility = View.GONE
            }
        }
    }

    private fun refreshTabPermission(index: Int) {
        // The page position is passed as the permission type, so pager order must match what
        // HardWareCheckTool expects.
        val hasPermission = HardWareCheckTool.hasPermissionsForType(index, activity)
        if (hasPermission) {
            view?.findViewById<StmPermissionView>(R.id.flPermission)?.visibleIf(false)
        } else {
            view?.findViewById<StmPermissionView>(R.id.flPermission)?.visibleIf(true)
            val permissionInfo = HardWareCheckTool.buildPermissionInfo(index, activity)
            view?.findViewById<StmPermissionView>(R.id.flPermission)?.showPermissionPanel(permissionInfo)
        }
    }

    /**
     * The isAdded guard skips calls made before attachment or after removal; a real page change
     * then runs the same callback as a swipe.
     */
    fun selectTab(tab: Int) {
        if (isAdded) {
            view?.findViewById<ViewPager2>(R.id.viewPager)?.setCurrentItem(tab)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun verifySystemPermission(event: LiveEvent) {
        if (event is LiveEvent.VerifySystemPermissionEvent) {
            refreshTabPermission(event.tabIndex)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        driver.mainPageDestroy()
    }

    /**
     * Containers whose push category equals pushCateType are left alone; every other
     * StreamingContainerFragment drops its child fragments, and entries of other classes are
     * skipped.
     */
    fun stopContainersNotOfType(pushCateType: Int) {
        fragments.forEach { frag ->
            val container = frag as? StreamingContainerFragment ?: return@forEach
            if (container.getPushCateType() != pushCateType) {
                container.removeChildFragments()
            }
        }
    }

    /**
     * Unlike refreshTabPermission, a missing permission only refreshes the panel's info and does
     * not change its visibility.
     */
    private fun checkCurrentTabPermission() {
        val viewPager = requireView().findViewById<ViewPager2>(R.id.viewPager)
        val currentTab = viewPager.currentItem
        val isPermissionGranted = HardWareCheckTool
                .hasPermissionsForType(currentTab, activity)

        if (isPermissionGranted) {
            view?.findViewById<StmPermissionView>(R.id.flPermission)?.visibleIf(false)
        } else {
            val permissionInfo = HardWareCheckTool.buildPermissionInfo(currentTab, activity)
            view?.findViewById<StmPermissionView>(R.id.flPermission)?.updatePermissionInfo(permissionInfo)
        }
    }

    /**
     * The type strings come from the permission panel; any other value is ignored.
     */
    private fun requestPermission(type: String) {
        when (type) {
            "notification" -> {
                NotificationAccess.openNotificationSettings(this, 100)
            }

            "floating_window" -> {
                ScreenFloatWindowHelper.getInstance().requestOverlayPermissionFromFragment(this, 101)
            }

            "camera" -> {
                // The request is registered through addDisposable, and only a granted result
                // triggers a re-check of the current page.
                addDisposable(YppPermission.requestCamera(activity, "xxqNormal") { granted ->
                    if (granted) {
                        checkCurrentTabPermission()
                    }
                })
            }

            "microphone" -> {
                addDisposable(YppPermission.requestRecordAudio(activity, "xxqNormal") { granted ->
                    if (granted) {
                        checkCurrentTabPermission()
                    }
                })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100: notification settings, 101: floating window permission
        if (requestCode == 100 || requestCode == 101) {
            // Either permission being present is enough to re-check, whichever of the two screens
            // was opened.
            val hasAnyRequiredPermission = HardWareCheckTool.hasNotificationPermission() ||
                    HardWareCheckTool.isFloatWindowAllowed()
            if (hasAnyRequiredPermission) {
                checkCurrentTabPermission()
            }
        }
    }

    private fun setComputerTip(tab: Int) {
        val span = SpanUtils().apply {
            // Tabs 0 to 3 get their own message and any other index falls back to the tab 0 text.
            val content = when (tab) {
                0 -> "全新电脑开播工具，支持端游一键开播"
                1 -> "全新电脑开播工具，支持手游一键投屏"
                2 -> "全新电脑开播工具，超个性化的娱乐直播体验"
                3 -> "全新电脑开播工具，声控主播的超强助力工具"
                else -> "全新电脑开播工具，支持端游一键开播"
            }
            append(content)
            appendSpace(dpToPx(8F))
            append("点我下载")
            // The click span follows the download text, and it opens PcLiveHelperDialog for the
            // page current at click time, not the tab this tip was built for.
            setClickSpan(object : ClickableSpan() {
                override fun onClick(v: View) {
                    val viewPager = view?.findViewById<ViewPager2>(R.id.viewPager)
                    val currentTab = intOrZero(viewPager?.currentItem)
                    PcLiveHelperDialog.newInstance(currentTab).show(parentFragmentManager)
                }

                // Draws the link in the theme color with no underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = getResColor(R.color.lux_c40)
                    ds.isUnderlineText = false
                }
            })
            // The arrow glyph is appended last and then given the icon-font typeface, color and
            // size of 10.
            append(getString(R.string.stm_arrow_right))
            setTypeface(IconFontUtils.getTypeface())
            setForegroundColor(getResColor(R.color.lux_c40))
            setFontSize(10, true)
        }.create()

        requireView().findViewById<TextView>(R.id.tvComputerTip).apply {
            text = span
            // LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
            // highlight stops a colored flash on the pressed text.
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    companion object {
        fun newInstance(): StreamMainFragment = StreamMainFragment()
    }
}
