/*
 * Bottom-anchored, undimmed dialog that hosts four beauty setting pages behind a tab strip.
 * setupWindow fixes the window height, builds the tab navigator from titles, and fills a
 * non-swipeable pager with one BeautyFragment per tab. Each fragment is handed the controlListener
 * as it stood at that moment. So setControlListener has to be called before the window is set up.
 */
package com.ixrovio.beauty.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.Fragment
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.OnBeautyControlListener
import com.ixrovio.beauty.R
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.base.BaseFragmentPagerAdapter
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.beauty_setting_dialog.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class BeautySettingDialog : BaseDialogFragment() {
    /**
     * The list size sets the tab count, and each index maps to the BeautyFragment built with that
     * same index in setupViewPager.
     */
    private val titles = listOf("美颜", "美形", "微整", "滤镜")
    private var controlListener: OnBeautyControlListener? = null
    override fun getLayoutId(): Int {
        return R.layout.beauty_setting_dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener, here and in the tabs' BeautyFragments, is not kept across recreation, so a
        // recreated panel closes itself instead of dropping every change.
        if (savedInstanceState != null && controlListener == null) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Fixes the height at 256dp, then builds the tabs and the pager; both steps need the inflated
     * layout's tabLayout and viewpager.
     */
    override fun setupWindow() {
        AppMethodBeat.i(21434)
        // With no dialog window, neither the tabs nor the pager are built.
        val window = dialog?.window ?: return
        window.attributes.apply {
            height = ScreenUtil.dp2px(256f)
        }
        setupTabs()
        setupViewPager()
        AppMethodBeat.o(21434)
    }

    private fun setupTabs() {
        AppMethodBeat.i(21434)
        val commonNavigator = CommonNavigator(getContext())
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                AppMethodBeat.i(21431)
                val count = titles.size
                AppMethodBeat.o(21431)
                return count
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                AppMethodBeat.i(21432)
                // Draws a 26dp by 3dp line with 2dp rounded corners in the accent colour under the
                // selected title.
                val indicator = LinePagerIndicator(getContext()).apply {
                    setColors(ResourceUtils.getColor(R.color.xxqui_colorAccent))
                    mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    lineHeight = UIUtil.dip2px(getContext(), 3.0).toFloat()
                    roundRadius = UIUtil.dip2px(getContext(), 2.0).toFloat()
                    lineWidth = UIUtil.dip2px(getContext(), 26.0).toFloat()
                }
                AppMethodBeat.o(21432)
                return indicator
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                AppMethodBeat.i(21433)
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.setSelectedColor(ResourceUtils.getColor(R.color.xxqui_colorAccent))
                simplePagerTitleView.setNormalColor(ResourceUtils.getColor(R.color.xxqui_9F9F9F))
                simplePagerTitleView.text = titles[index]
                // Adds 25dp on each side and 5dp at the bottom, which sets the spacing between
                // titles and leaves room above the indicator line.
                simplePagerTitleView.setPadding(UIUtil.dip2px(context, 25.0), 0, UIUtil.dip2px(context, 25.0), UIUtil.dip2px(context, 5.0))
                simplePagerTitleView.setOnClickListener {
                    // Tapping a title is the only way to change pages, because swiping is turned
                    // off; ViewPagerHelper then moves the indicator to match.
                    viewpager.currentItem = index
                }
                AppMethodBeat.o(21433)
                return simplePagerTitleView
            }
        }
        tabLayout.navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the tab strip, so titles and
        // indicator follow the current page.
        ViewPagerHelper.bind(tabLayout, viewpager)
        AppMethodBeat.o(21434)
    }

    /**
     * The new listener reaches only fragments built after this call; pages that already exist keep
     * the listener they were given.
     */
    fun setControlListener(controlListener: OnBeautyControlListener?) {
        this.controlListener = controlListener
    }

    private fun setupViewPager() {
        AppMethodBeat.i(21434)
        val fragments = ArrayList<Fragment>()
        // Index 0 through 3 line up with the four titles.
        fragments.add(BeautyFragment.newInstance(0, controlListener))
        fragments.add(BeautyFragment.newInstance(1, controlListener))
        fragments.add(BeautyFragment.newInstance(2, controlListener))
        fragments.add(BeautyFragment.newInstance(3, controlListener))
        viewpager.apply {
            adapter = BaseFragmentPagerAdapter(getChildFragmentManager(), fragments)
            // A limit of 4 is at least the page count minus one, so all four pages stay alive
            // while the dialog is open.
            offscreenPageLimit = 4
            currentItem = 0
            setSwipeable(false)
        }
        AppMethodBeat.o(21434)
    }

    /**
     * Zero dim leaves the content behind the dialog fully visible.
     */
    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * Adds nothing beyond the base teardown, apart from the trace markers around it.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(21434)
        super.onDestroyView()
        AppMethodBeat.o(21434)
    }
}
