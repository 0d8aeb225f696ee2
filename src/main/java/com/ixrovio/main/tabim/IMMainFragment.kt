package com.ixrovio.main.tabim

import android.view.View
import androidx.fragment.app.Fragment
import com.ixrovio.app.R
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.basemoments.adapter.UniverseCommonNavAdapter
import com.ixrovio.im.recent.NewRecentContactsFragment
import com.ixrovio.main.adapter.ViewPager2Adapter
import com.ixrovio.moments.utils.MomentMainRDManager
import com.ixrovio.utils.ContainerSPUtil
import com.ixrovio.utils.ViewPager2Helper
import com.mivomex.common.base.UniverseBaseFragmentV2
import com.mivomex.common.extensions.isSameDay
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dp
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import kotlinx.android.synthetic.main.fragment_im_main.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import java.util.concurrent.TimeUnit

@PageId(name = "PageId-9D9GF9DG")
class IMMainFragment : UniverseBaseFragmentV2(), MomentMainRDManager.OnMomentRDListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_im_main
    }

    private var momentsFragment: MomentsMainFragment? = null
    private var nearbyDotShown = false
    private var followDotShown = false
    private var autoDismissScheduled = false
    private var resumed = false

    override fun initData3() {
        super.initData3()
        setupTabs()
        initDynamicView()
    }
    companion object {
        private val tabKeys = arrayOf("im", "moments")
        fun newInstance(): IMMainFragment {
            return IMMainFragment()
        }
    }

    private fun initDynamicView() {
        immDynamicNew?.visibility = View.GONE
        immDynamicNew?.easyBackgroundRadius(8f, R.color.lux_c23)
        immDynamicSide?.visibility = View.GONE
        ImageLoaderNew.displayNinePatchSize(
            R.drawable.container_im_main_dynamic_bg,
            immDynamicSide,
            LuxScreenUtil.getScreenWidth(),
            24f.dp
        ).addDisposable2()
        MomentMainRDManager.registerListener("IMMainFragment", this)
    }

    override fun onRedDotChanged(
        isNearByUnread: Boolean,
        isFollowUnread: Boolean,
        nearbyText: String?,
        followText: String?
    ) {
        if (nearbyDotShown) {
            if (!isNearByUnread) {
                nearbyDotShown = false
                MomentMainRDManager.refreshListener("IMMainFragment")
            }
            return
        }
        if (followDotShown) {
            if (!isFollowUnread) {
                followDotShown = false
                MomentMainRDManager.refreshListener("IMMainFragment")
            }
            return
        }
        val now = System.currentTimeMillis()
        val lastShowTime = ContainerSPUtil.getInstance().momentsSideLastTime
        // 侧边红点优先展示：nearby > follow
        if (isNearByUnread && !nearbyText.isNullOrEmpty() && !now.isSameDay(lastShowTime)) {
            immDynamicNew?.visibility = View.GONE
            immDynamicSide?.visibility = View.VISIBLE
            immDynamicSide?.text = nearbyText
            ContainerSPUtil.getInstance().momentsSideLastTime = now
            nearbyDotShown = true
            MomentMainRDManager.fromTab = nearbyText
            scheduleAutoDismiss()
            return
        }

        if (isFollowUnread && !followText.isNullOrEmpty() && !now.isSameDay(lastShowTime)) {
            immDynamicNew?.visibility = View.GONE
            immDynamicSide?.visibility = View.VISIBLE
            immDynamicSide?.text = followText
            ContainerSPUtil.getInstance().momentsSideLastTime = now
            followDotShown = true
            MomentMainRDManager.fromTab = followText
            scheduleAutoDismiss()
            return
        }

        if (isNearByUnread || isFollowUnread) {
            immDynamicNew?.visibility = View.VISIBLE
            immDynamicSide?.visibility = View.GONE
            MomentMainRDManager.fromTab = ""

        } else {
            immDynamicNew?.visibility = View.GONE
            immDynamicSide?.visibility = View.GONE
            MomentMainRDManager.fromTab = ""
        }
    }

    private fun indexOfTab(keyTab: String?, defaultPosition: Int = 0): Int {
        tabKeys.forEachIndexed { index, tab ->
            if (tab == keyTab) return index
        }
        return defaultPosition
    }

    fun selectTab(keyTab: String?) {
        if (keyTab != "im") {
            immViewPager?.currentItem = 1
            momentsFragment?.selectTab(keyTab)
        } else {
            immViewPager?.currentItem = 0
        }
    }
    private fun setupTabs() {
        val tabTitles = ArrayList<String>(tabKeys.size)
        val tabFragments = ArrayList<Fragment>(tabKeys.size)
        for (tab in tabKeys) {
            when (tab) {
                "im" -> {
                    tabTitles.add("消息")
                    tabFragments.add(NewRecentContactsFragment.newInstance())
                }
                "moments" -> {
                    tabTitles.add("动态")
                    val mf = MomentsMainFragment.newInstance()
                    tabFragments.add(mf)
                    momentsFragment = mf
                }
            }
        }

        val navigator = CommonNavigator(context)
        navigator.isSkimOver = true
        val commonAdapter = UniverseCommonNavAdapter(tabTitles)
        commonAdapter.onTabClickListener = object : UniverseCommonNavAdapter.OnTabClickListener {
            override fun onTabClick(index: Int) {
                immViewPager?.currentItem = index
                if (index == indexOfTab("moments")) {
                    // 点击动态 tab 时上报埋点
                    val session = MomentMainRDManager.fromTab
                    YppTracker.trackClickWithArgs(
                        "ElementId-89FE3FA6",
                        "PageId-9D9GF9DG",
                        "content",
                        session ?: ""
                    )
                }
            }
        }
        navigator.adapter = commonAdapter
        immIndicator.navigator = navigator
        ViewPager2Helper.bindMagicIndicator(immIndicator, immViewPager)
        val pagerAdapter = ViewPager2Adapter(this, tabFragments)
        immViewPager.offscreenPageLimit = 1;
        immViewPager.adapter = pagerAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onResume() {
        super.onResume()
        resumed = true
        scheduleAutoDismiss()
    }

    private fun scheduleAutoDismiss() {
        if (autoDismissScheduled) return

        if (nearbyDotShown && resumed) {
            autoDismissScheduled = true
            runAfterDelay(10, TimeUnit.SECONDS) {
                autoDismissScheduled = false
                nearbyDotShown = false
                MomentMainRDManager.refreshListener("IMMainFragment")
            }.addDisposable2()
        }
        if (followDotShown && resumed) {
            autoDismissScheduled = true
            runAfterDelay(10, TimeUnit.SECONDS) {
                autoDismissScheduled = false
                followDotShown = false
                MomentMainRDManager.refreshListener("IMMainFragment")
            }.addDisposable2()
        }
    }
}
