/*
 * Hosts a two-tab screen with a tab strip above a pager that can't be swiped, and shows a
 * refresh-loading banner on demand. initData3 builds the pager, fills the category, name and
 * fragment lists, binds the tab strip, then requests page info. The reply, or a failed request,
 * goes to bindPageInfo, which records discovery tracking and may rename the second tab.
 * startRefreshAnimation and hideRefreshLoading share the refreshing flag, which decides whether
 * the banner hides when the animation ends or stays on its looping image.
 */
package com.ixrovio.playwith

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.ixrovio.app.R
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.data.api.AppApi
import com.ixrovio.data.response.Category
import com.ixrovio.data.response.EarnPointPageInfo
import com.ixrovio.live.pages.IBaseLiveSlidingTopListener
import com.ixrovio.main.adapter.ViewPager2Adapter
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.playwith.adapter.MagicIndicatorAdapter
import com.ixrovio.utils.ViewPager2Helper
import com.mivomex.common.base.UniverseBaseFragmentV2
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.lux.utils.dp2px

import kotlinx.android.synthetic.main.homepage_fragment_play_with.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class PlayWithFragment : UniverseBaseFragmentV2(), View.OnClickListener, AccountListener {
    /**
     * Read once when the fragment is constructed, with this screen's own layout passed to the
     * config lookup; getLayoutId returns it unchanged.
     */
    private val layoutId = ProjectConfigServiceImpl.getIntSetting14(R.layout.homepage_fragment_play_with)
    private val categories = mutableListOf<Category>()
    /**
     * Kept parallel to categories and read by the tab adapter, so the list's order is the tab
     * order.
     */
    private val categoryNames = mutableListOf<String>()
    private val fragments = arrayListOf<Fragment>()
    private var pagerAdapter: FragmentStateAdapter? = null
    private var tabAdapter: MagicIndicatorAdapter? = null
    private var navigator: CommonNavigator? = null

    private var refreshAnimator: AnimatorSet? = null
    /**
     * Reset to false when an animation starts and set to true by hideRefreshLoading; the
     * animator's end listener reads it to decide whether to hide the banner.
     */
    private var refreshing = false
    private var tabClickPending = false
    private var slidingTopListener: IBaseLiveSlidingTopListener? = null
    private fun setSlidingTopListenerField(iHomeSlidingTopListener: IBaseLiveSlidingTopListener?) {
        this.slidingTopListener = iHomeSlidingTopListener
    }

    companion object {
        /**
         * The listener is set through a setter on the new instance rather than through fragment
         * arguments.
         */
        fun newInstance(iHomeSlidingTopListener: IBaseLiveSlidingTopListener): PlayWithFragment {
            return PlayWithFragment().apply {
                setSlidingTopListenerField(iHomeSlidingTopListener)
            }
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Order matters: the lists must be filled before initMagicIndicator, whose refreshPager
     * notifies the pager adapter and sizes the offscreen limit from fragments. The network request
     * comes last, so bindPageInfo finds both tabs in place.
     */
    override fun initData3() {
        super.initData3()
        AccountService.getInstance().addListener(this)
        initViewPager()
        initCategories()
        initMagicIndicator()
        initData()
    }

    private fun initData() {
        // Requests page 1. Both success and reportError call bindPageInfo, so tracking runs even
        // when the request fails, with a null model.
        AppApi.getEarnPointPage(1).subscribeWith(object : XxqResultSubscriber<EarnPointPageInfo>() {
            override fun onSuccesses(data: EarnPointPageInfo?) {
                super.onSuccesses(data)
                bindPageInfo(data)
            }

            override fun reportError(reason: String) {
                super.reportError(reason)
                bindPageInfo(null)
            }
        }).also { it.addDisposable2() }
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        pagerAdapter = ViewPager2Adapter(this, fragments)
        playWithViewPager.adapter = pagerAdapter
        // Swiping is off, so pages change only through tab clicks or setCurrentItem calls.
        playWithViewPager.isUserInputEnabled = false
    }

    private fun initMagicIndicator() {
        navigator = CommonNavigator(context).apply {
            isSkimOver = true
        }
        tabAdapter = MagicIndicatorAdapter(categoryNames).apply {
            setOnTabClickListener(object : MagicIndicatorAdapter.OnTabClickListener {
                // A tab click moves the pager directly to the tapped position.
                override fun onTabClick(position: Int) {
                    tabClickPending = true
                    playWithViewPager.setCurrentItem(position)
                }
            })
        }
        navigator?.adapter = tabAdapter
        magicIndicator.navigator = navigator
        magicIndicator.easyBackgroundRadius(18f, R.color.uc_0d000000)
        ViewPager2Helper.bindMagicIndicator(magicIndicator, playWithViewPager)
        // Runs after the indicator is bound, so the first-tab selection reaches both the pager and
        // the tab strip.
        refreshPager()
    }

    /**
     * 初始化类别列表
     */
    private fun initCategories() {
        // Clearing all three lists first keeps them in step if this runs again.
        categories.clear()
        categoryNames.clear()
        fragments.clear()
        categories.add(Category("发现", "1", ""))
        categories.add(Category("游戏上分", "2", ""))
        buildFragments()
    }

    private fun buildFragments() {
        // A name is added for every category with a non-null name, but a fragment only for ids "1"
        // and "2". With the two fixed categories this yields two names and two fragments, in that
        // order.
        categories.forEach {
            it.name?.let { name ->
                categoryNames.add(name)
                it.categoryId?.let { categoryId ->
                    when (categoryId) {
                        "1" -> {
                            DiscoveryFragment().also { fragment ->
                                fragments.add(fragment)
                            }
                        }
                        "2" -> {
                            GameFragment().also { fragment ->
                                fragments.add(fragment)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun refreshPager() {
        playWithViewPager.adapter?.notifyDataSetChanged()
        // With two fragments the limit is 2, so both pages stay created and keep their state when
        // switching tabs.
        playWithViewPager.offscreenPageLimit = fragments.size
        selectTab(0)
    }

    fun selectTab(cateGoryId: Int) {
        // Moves the pager and the indicator to the first page with no smooth scroll, then redraws
        // the tabs.
        playWithViewPager.setCurrentItem(0, false)
        magicIndicator.navigator.onPageSelected(0)
        tabAdapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        AccountService.getInstance().removeListener(this)
        // cancel stops the animation where it is; end then ensures it is finished and no longer
        // running.
        refreshAnimator?.cancel()
        refreshAnimator?.end()
    }

    override fun onLogin(sender: IAccountService?, type: LoginType?) {

    }

    override fun onLogout(sender: IAccountService?) {

    }

    override fun onUpdated(sender: IAccountService?) {

    }

    override fun isVisibleJobEnabled(): Boolean {
        return false
    }

    private fun bindPageInfo(model: EarnPointPageInfo?) {
        // Discovery tracking runs only when the first page is a DiscoveryFragment. The view model
        // is scoped to the activity, so it returns the same instance other users of that activity
        // get, and completion is tracked only if it already holds cards.
        if (fragments.size > 0 && fragments[0] is DiscoveryFragment) {
            UpScoreSorakaTrackUtil.trackDiscoveryStart()
            val viewModel = ViewModelProvider(requireActivity()).get(DiscoveryViewModel::class.java)
            val discoveryCards = viewModel.cards?.value
            if (!discoveryCards.isNullOrEmpty()) {
                UpScoreSorakaTrackUtil.trackDiscoveryComplete()
            }
        }


        model?.run {
            // Only the first entry of the list is used, as the new name for the second tab.
            if (earnPointPageCategoryVoList?.size.intOrZero > 0) {
                val secondCategoryName = earnPointPageCategoryVoList?.get(0)?.categoryName.stringOrEmpty
                // The size checks protect index 1. removeAt(1) followed by add puts the name back
                // at index 1, so a list of two names ends as two with the new second one.
                if (!TextUtils.isEmpty(secondCategoryName) && categories.size == 2 && categoryNames.size == 2) {
                    categories[1].name = secondCategoryName
                    categoryNames.removeAt(1)
                    categoryNames.add(secondCategoryName)
                    tabAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 开启刷新加载动画
     */
    fun startRefreshAnimation() {
        // Finishing any earlier run first fires its end listener while refreshing still has its
        // old value, so a new run starts from a settled banner.
        refreshAnimator?.end()
        ivRefreshLoading?.loadResourceId(R.drawable.homepage_discovery_loading_static)
        layRefreshLoading?.visibility = View.VISIBLE
        refreshing = false

        // All six animators start together through with(). The tab strip fades out over 0–200 ms
        // and back in over 1200–1400 ms. The text fades in over 0–400 ms and out over 1000–1400
        // ms. The banner drops 12 dp over 0–400 ms and rises over 1000–1400 ms, so one run lasts
        // 1400 ms.
        val categoryHideAnimator = ObjectAnimator.ofFloat(magicIndicator, "alpha", 1f, 0f).apply {
            duration = 200
        }
        val categoryShowAnimator = ObjectAnimator.ofFloat(magicIndicator, "alpha", 0f, 1f).apply {
            duration = 200
            startDelay = 1200
        }
        val textShowAnimator = ObjectAnimator.ofFloat(tvRefreshLoading, "alpha", 0f, 1f).apply {
            duration = 400
        }
        val textHideAnimator = ObjectAnimator.ofFloat(tvRefreshLoading, "alpha", 1f, 0f).apply {
            duration = 400
            startDelay = 1000
        }

        val layoutMoveDownAnimator =
            ObjectAnimator.ofFloat(layRefreshLoading, "translationY", 0f, 12.dp2px().toFloat()).apply {
                duration = 400
            }
        val layoutMoveUpAnimator =
            ObjectAnimator.ofFloat(layRefreshLoading, "translationY", 12.dp2px().toFloat(), 0f).apply {
                duration = 400
                startDelay = 1000
            }

        refreshAnimator = AnimatorSet().apply {
            // Setting the interpolator on the set applies it to every child animator, making all
            // six motions linear.
            interpolator = LinearInterpolator()
        }
        refreshAnimator?.play(categoryHideAnimator)?.with(categoryShowAnimator)?.with(textShowAnimator)
            ?.with(textHideAnimator)?.with(layoutMoveDownAnimator)?.with(layoutMoveUpAnimator)
        refreshAnimator?.start()

        // At 400 ms, when the text has fully appeared, the static image is replaced by the looping
        // one.
        textShowAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                ivRefreshLoading.loadResourceId(R.raw.homepage_discovery_loading_dynamic)
            }
        })

        // Added after start, which is enough because the end comes later. If hideRefreshLoading
        // was called during the run, the banner is hidden and reset to the static image. Otherwise
        // it stays visible on the looping image until hideRefreshLoading runs.
        refreshAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                if (refreshing) {
                    layRefreshLoading?.visibility = View.GONE
                    ivRefreshLoading?.loadResourceId(R.drawable.homepage_discovery_loading_static)
                } else {
                    ivRefreshLoading.loadResourceId(R.raw.homepage_discovery_loading_dynamic)
                }
            }
        })
    }

    fun hideRefreshLoading() {
        refreshing = true
        // While the animation runs, hiding is left to its end listener through the flag set just
        // above. Otherwise the banner is hidden at once.
        if (refreshAnimator?.isRunning.booleanOrFalse()) {
            return
        }
        ivRefreshLoading?.loadResourceId(R.drawable.homepage_discovery_loading_static)
        layRefreshLoading?.visibility = View.GONE
    }
}
