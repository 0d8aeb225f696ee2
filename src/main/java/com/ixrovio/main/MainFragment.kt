package com.ixrovio.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.elralix.ui.widget.bottomnavigation.BottomNavigationBar
import com.elralix.ui.widget.bottomnavigation.BottomNavigationItem
import com.elralix.ui.widget.bottomnavigation.BottomNavigationTab
import com.ixrovio.app.R
import com.ixrovio.live.pages.IBaseLiveSlidingTopListener
import com.ixrovio.main.tabim.IMMainFragment
import com.ixrovio.usercenter.personal.ui.MyFragment
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.velvatra.lux.utils.dp

/**
 * Home container that MainActivity attaches to fl_main: the pages of the bottom bar (home, chat, mine)
 * over a BottomNavigationBar built as YoungMainActivity builds its own. It opens the tab of the
 * scheme tab's bottom index and follows the tabs that MainActivity posts later to
 * LocationTabManager.schemeTabLiveData.
 */
class MainFragment : Fragment(), IBaseLiveSlidingTopListener {

    companion object {
        private const val KEY_SCHEME_TAB = "schemeTab"
        private const val KEY_CONTENT_ID = "contentId"
        private const val TAB_HOME = 0

        fun newInstance(tab: LocationTabManager.MainSchemeTab): MainFragment {
            val fragment = MainFragment()
            fragment.arguments = Bundle().apply { putParcelable(KEY_SCHEME_TAB, tab) }
            return fragment
        }
    }

    /**
     * A tab of the bar, with the bottom index that callers name it by: "4" is MainActivity's default,
     * the home page; "2" is the chat list (IMMainFragment) that P2PChatActivity's backToChatList asks
     * for. No caller names the mine tab, so it has none. An index that names no tab keeps the tab
     * that is shown.
     */
    private class MainTab(val bottomIndex: String?, val item: BottomNavigationItem, val create: () -> Fragment)

    private var tabs: List<MainTab> = emptyList()
    private val pages = HashMap<Int, Fragment>()
    private var homeFragment: HomeMainFragment? = null
    private var bottomNavigationBar: BottomNavigationBar? = null
    private var contentId = 0
    private var topShown = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(inflater.context)
        root.orientation = LinearLayout.VERTICAL
        val content = FrameLayout(inflater.context)
        // Pages restored by the child fragment manager go back into a container with the id they were added to.
        if (contentId == 0) contentId = savedInstanceState?.getInt(KEY_CONTENT_ID)?.takeIf { it != 0 } ?: View.generateViewId()
        content.id = contentId
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        val bar = BottomNavigationBar(inflater.context)
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 56.dp))
        bottomNavigationBar = bar
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tab = arguments?.getParcelable<LocationTabManager.MainSchemeTab>(KEY_SCHEME_TAB)
        tabs = listOf(
            MainTab("4", BottomNavigationItem(ProjectConfigServiceImpl.getStringSetting7("tab/live.svga"), getString(R.string.homepage_home_text))
                .setReplacement("tab/top.svga", getString(R.string.homepage_bottom_sliding_top))
                // While home shows "back to top", tapping it takes the home list back to its top.
                .setReselectListener { if (topShown) homeFragment?.refreshCurrentFragment() }) {
                // The home page takes the scheme's category as its first selected tab.
                HomeMainFragment.newInstance(tab?.cateGoryId ?: LocationTabManager.defaultLocationTab.categoryId, this).also { homeFragment = it }
            },
            MainTab("2", BottomNavigationItem("tab/message.svga", getString(R.string.homepage_message_text))) { IMMainFragment.newInstance() },
            MainTab(null, BottomNavigationItem(ProjectConfigServiceImpl.getStringSetting6("tab/me.svga"), getString(R.string.homepage_mine_text))) { MyFragment() })
        tabs.indices.forEach { i -> childFragmentManager.findFragmentByTag("tab$i")?.let { pages[i] = it } }
        (pages[TAB_HOME] as? HomeMainFragment)?.let { homeFragment = it }
        val bar = bottomNavigationBar!!
        bar.setMode(3)
        tabs.forEach { bar.addItem(it.item) }
        bar.setFirstSelectedPosition(positionOf(tab?.bottomIndex) ?: TAB_HOME).setActiveColor(R.color.lux_c2).setInactiveColor(R.color.lux_c2).initialise()
        bar.setTabSelectedListener(object : BottomNavigationBar.OnTabSelectedListener {
            override fun onTabSelected(position: Int) = showTab(position)
            override fun onTabUnselected(position: Int) {}
            override fun onTabReselected(position: Int) {}
            override fun interceptTabSelected(position: Int): Boolean = false
        })
        showTab(bar.getCurrentSelectedPosition())
        LocationTabManager.schemeTabLiveData.observe(viewLifecycleOwner, Observer { schemeTab ->
            // A bottom index that names no tab keeps the tab that is shown.
            positionOf(schemeTab?.bottomIndex)?.let {
                bar.selectTab(it, false)
                showTab(it)
            }
            // A tab without a category (onNewIntent gives -1) keeps the page that is shown.
            if (schemeTab != null && schemeTab.cateGoryId > 0) {
                homeFragment?.selectTabByCategoryId(schemeTab.cateGoryId)
            }
        })
    }

    private fun positionOf(bottomIndex: String?): Int? =
        tabs.indexOfFirst { it.bottomIndex != null && it.bottomIndex == bottomIndex }.takeIf { it >= 0 }

    private fun showTab(position: Int) {
        val transaction = childFragmentManager.beginTransaction()
        for ((index, page) in pages) if (index != position) transaction.hide(page)
        val page = pages.getOrPut(position) { tabs[position].create().also { transaction.add(contentId, it, "tab$position") } }
        transaction.show(page).commitNow()
        // The live room's retain panel reads the bottom index of the tab that is shown.
        tabs[position].bottomIndex?.let { LocationTabManager.defaultLocationTab.currentBottomIndex = it.toInt() }
    }

    override fun onTopVisibilityChanged(isShow: Boolean) {
        // The home button turns into a back-to-top button while the home list is scrolled down.
        if (topShown == isShow) return
        topShown = isShow
        val homeTab = (bottomNavigationBar?.getChildAt(0) as? ViewGroup)?.getChildAt(TAB_HOME) as? BottomNavigationTab ?: return
        homeTab.showReplace = isShow
        homeTab.refreshState(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTENT_ID, contentId)
    }

    override fun onDestroyView() {
        homeFragment = null
        bottomNavigationBar = null
        pages.clear()
        super.onDestroyView()
    }
}
