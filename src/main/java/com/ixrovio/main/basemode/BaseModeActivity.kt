/*
 * A full-screen activity, reached through the "/base/mode" route, that shows a one-tab pager with
 * a tab indicator above it and a button to leave base mode. onCreate sets a translucent window
 * format, injects route arguments, and starts a scene-status request. initView then builds the
 * page in a fixed order: the pager, the category list, the indicator (its titles are read from
 * that list), the top background and the exit button. The categories and fragments lists are kept
 * parallel, so tab i and page i refer to the same entry.
 */
package com.ixrovio.main.basemode

import android.graphics.PixelFormat
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.basemoments.adapter.UniverseCommonNavAdapter
import com.ixrovio.data.api.AppApi
import com.ixrovio.data.response.Category
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.utils.ViewPager2Helper
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.util.SpanUtils
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.lux.utils.numberDpToPx
import com.velvatra.lux.utils.setTopOffset
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.LuxShapeBuilder

import kotlinx.android.synthetic.main.activity_baes_mode.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

@Route(path = "/base/mode")
class BaseModeActivity : UniverseBaseActivity() {

    private var navigator: CommonNavigator? = null       //头部导航器
    private var navAdapter: UniverseCommonNavAdapter? = null       //头部导航适配器
    /**
     * Filled only by addDefaultCategory, so it holds one entry; setupIndicator copies its names
     * once into the tab titles.
     */
    private var categories = arrayListOf<Category>()       //头部导航对应数据
    /**
     * Backs the pager adapter by position; setupViewPager adds one recommend fragment, so the
     * pager has one page to match the one category.
     */
    private val fragments = arrayListOf<Fragment>()      //Fragment集合


    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(41651)
        // Set before super.onCreate, so the window format is already in place when the base class
        // sets itself up.
        window.setFormat(PixelFormat.TRANSLUCENT)
        // Injection also runs before super.onCreate, so any routed fields are filled before the
        // base setup code executes.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)

        fetchConfig()

        AppMethodBeat.o(41651)
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun getLayoutId() = R.layout.activity_baes_mode

    /**
     * addDefaultCategory must run before setupIndicator, because the titles are copied from
     * categories only once; a category added later would get no tab.
     */
    override fun initView() {
        AppMethodBeat.i(41652)
        super.initView()
        //初始化viewpager
        setupViewPager()
        //添加默认分类
        addDefaultCategory()
        //初始化指示器
        setupIndicator()
        //设置顶部背景
        setupTopBar()
        //设置退出基本模式按钮
        setupExitButton()
        AppMethodBeat.o(41652)
    }

    /**
     * 添加默认分类
     */
    private fun addDefaultCategory() {
        AppMethodBeat.i(41665)
        // The only tab, at index 0, paired with the BaseModeRecommendFragment added at index 0 in
        // setupViewPager.
        categories.add(Category("推荐", "2", ""))
        AppMethodBeat.o(41665)
    }

    /**
     * 设置退出基本模式按钮
     */
    private fun setupExitButton() {
        AppMethodBeat.i(41658)
        tvExitBaseMode.setOnClickListener {
            AppMethodBeat.i(41635)
            // A new handle is built on each click and bound to this activity, so the dialog's
            // actions act on this screen.
            BaseModeHandle().withActivity(this).showExitBaseModeDialog()
            AppMethodBeat.o(41635)
        }
        // Builds a single label: the exit icon glyph in the icon font (16dp, color lux_c2, then
        // 2dp spacing), followed by the plain text.
        val builder = SpanUtils().append(getString(R.string.icon_font_exit_base_mode))
                .setTypeface(IconFontUtils.getTypeface())
                .setForegroundColor(colorOf(R.color.lux_c2))
                .setFontSize(16, true)
                .setSpacing(dpToPx(2f))
                .append("退出基本模式")
        tvExitBaseMode.text = builder.build()
        // The rounded background is given a 1dp stroke in color lux_c1_10.
        tvExitBaseMode.background = LuxShapeBuilder().setSolid(0xff, dpToPxFloat(14f)).setStroke(dpToPx(1f), colorOf(R.color.lux_c1_10)).build()
        AppMethodBeat.o(41658)
    }

    private fun fetchConfig() {
        AppMethodBeat.i(41656)
        // The request starts with an empty subscribe, so nothing in this class reads its response.
        AppApi.getSceneStatus(1).subscribe()
        AppMethodBeat.o(41656)
    }

    private fun setupViewPager() {
        AppMethodBeat.i(41662)
        fragments.add(BaseModeRecommendFragment())
        // Pages are served from the fragments list by position, and the item count follows the
        // list size, which is 1 here.
        baseModeVP.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                AppMethodBeat.i(41641)
                AppMethodBeat.o(41641)
                return fragments[position]
            }

            override fun getItemCount(): Int {
                AppMethodBeat.i(41639)
                AppMethodBeat.o(41639)
                return fragments.size
            }
        }
        AppMethodBeat.o(41662)
    }

    /**
     * 设置顶部背景
     */
    private fun setupTopBar() {
        AppMethodBeat.i(41663)
        // Both the height and the image come from ProjectConfigServiceImpl, each call receiving a
        // local value (87dp, the home_top_bg drawable).
        ivTopBg.layoutParams.height = ProjectConfigServiceImpl.getIntSetting11(dpToPx(87f))
        ivTopBg.setImageResource(ProjectConfigServiceImpl.getIntSetting17(R.drawable.home_top_bg))

        // needFullScreen returns true, so the top layout is shifted down by the status bar height
        // to keep it clear of the bar.
        topLayout.setTopOffset(LuxStatusBarHelper.getStatusBarHeight(this))
        AppMethodBeat.o(41663)
    }

    private fun setupIndicator() {
        AppMethodBeat.i(41668)
        navigator = CommonNavigator(this).apply {
            isSkimOver = true
        }

        val titles = arrayListOf<String>()
        for (i in categories) {
            // A null name becomes an empty title, so the title list keeps the same length and
            // indexes as categories.
            titles.add(i.name ?: "")
        }
        navAdapter = UniverseCommonNavAdapter(titles, 180, numberDpToPx(44f)).apply {
            onTabClickListener = object : UniverseCommonNavAdapter.OnTabClickListener {
                override fun onTabClick(index: Int) {
                    AppMethodBeat.i(41646)
                    // A tab click moves the pager; the helper binding below keeps the indicator in
                    // sync when the user swipes instead.
                    baseModeVP.currentItem = index
                    AppMethodBeat.o(41646)
                }
            }
        }
        navigator?.adapter = navAdapter
        baseModeIndicator.navigator = navigator
        ViewPager2Helper.bindMagicIndicator(baseModeIndicator, baseModeVP)
        AppMethodBeat.o(41668)

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
