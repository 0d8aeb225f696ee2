/*
 * Builds a chat-room screen with a rank banner carousel, a scrollable tab strip and a pager that
 * holds one ChatRoomListFragment per tab. On creation it reads a template id and name from the
 * arguments, gets a ChatRoomViewModel, starts observing its banners and tabs, and starts a
 * pull-to-refresh. When the device is online, a refresh asks the view model for banners and tabs.
 * Each tabs emission rebuilds the navigator and the pages and then stops the refresh spinner. The
 * template id and name pick the page selected at first, and they follow the user's page changes,
 * so a later refresh reopens the last selected tab.
 */
package com.ixrovio.moments.chatroom

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.ixrovio.moments.R
import com.ixrovio.moments.data.response.TopListBean
import com.ixrovio.moments.data.response.TopListSimpleInfo
import com.mivomex.common.base.UniverseBaseFragment
import com.elralix.chatroom.entity.ChatRoomTabListModel
import com.elralix.chatroom.entity.RankBannerModel
import com.elralix.chatroom.kotlin.showToast
import com.elralix.ui.base.BaseFragmentStatePagerAdapter
import com.elralix.ui.widget.banner.Banner
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.NetworkUtils
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

@PageId(name = "7d4aa32e-84a7-4822-a771-cc06bb6c814b")
class ChatRoomFragment : UniverseBaseFragment() {

    companion object {
        fun newInstance(): ChatRoomFragment {
            // Each method body here is wrapped in AppMethodBeat.i and AppMethodBeat.o calls with
            // the same id, so an early return added before the o call would leave the pair
            // unbalanced.
            AppMethodBeat.i(8522)
            // No arguments are set here, so initView falls back to templateId 0 and an empty
            // templateName.
            val fragment = ChatRoomFragment()
            AppMethodBeat.o(8522)
            return fragment
        }
    }

    private var viewModel: ChatRoomViewModel? = null
    /**
     * Cleared and refilled by setupPages; the pager adapter and the page-change listener both read
     * this same list by index.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Points at the list fragment of the selected tab: it is set when pages are built and updated
     * on every page change.
     */
    private var listFragment: ChatRoomListFragment? = null
    /**
     * Kept so the next setupPages call can detach the listener it registered before.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    /**
     * Together with templateName, these are the keys setupPages matches against tabs to choose the
     * initial page.
     */
    private var templateId: Int = 0
    private var templateName: String = ""

    override fun getLayoutId(): Int {
        return R.layout.moments_fragment_chatroom
    }

    override fun initView() {
        AppMethodBeat.i(8533)
        // Missing arguments give 0 and an empty string rather than null.
        templateId = arguments?.getInt("templateId",0) ?: 0
        templateName = arguments?.getString("templateName","") ?: ""
        viewModel = ViewModelProviders.of(this).get(ChatRoomViewModel::class.java)
        observeViewModel()

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                AppMethodBeat.i(8527)
                // A null context, as for a detached fragment, counts as offline and takes the else
                // branch.
                if (context?.let { NetworkUtils.isConnected(it) } == true) {
                    viewModel?.loadBanners()
                    viewModel?.loadTabs()
                } else {
                    // Shows a network-error toast.
                    showToast("网络异常 请检查网络后重试")
                    // Nothing will be loaded in this case, so the spinner is stopped here instead
                    // of in the tabs observer.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                }
                AppMethodBeat.o(8527)
            }
        })
        AppMethodBeat.o(8533)
    }

    private fun observeViewModel() {
        AppMethodBeat.i(8533)
        // Null or empty banner lists are ignored, so the banner that is already shown stays.
        viewModel?.banners?.observe(this, Observer<List<RankBannerModel>> {
            AppMethodBeat.i(8530)
            if (it?.isNotEmpty() == true) {
                setupRankBanner(it)
            }
            AppMethodBeat.o(8530)
        })

        // Only this observer ends a successful refresh; banner results never stop the spinner.
        viewModel?.tabs?.observe(this, Observer<List<ChatRoomTabListModel>> {
            AppMethodBeat.i(8532)
            if (it?.isNotEmpty() == true) {
                setupNavigator(it)
                setupPages(it)
            }
            // Runs on every emission, including empty or null ones, so the spinner stops even when
            // no tabs arrive.
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            AppMethodBeat.o(8532)
        })
        AppMethodBeat.o(8533)
    }

    /**
     * Converts each rank model into a TopListBean for the Banner and then restarts the carousel
     * with the new list.
     */
    private fun setupRankBanner(rankList: List<RankBannerModel>) {
        AppMethodBeat.i(8534)
        val banners = mutableListOf<TopListBean>()
        for (rank in rankList) {
            val item = TopListBean()
            // Type "2" gets tag "101", and every other type, null included, gets "103".
            item.tag = if (TextUtils.equals(rank.type, "2")) "101" else "103"
            item.title = rank.typeDesc
            item.jumpUrl = rank.jumpUrl
            // The background uses a different check: type "1" gets the diamond drawable and the
            // rest get charm. So type "1" ends up with tag "103" and the diamond background, and
            // type "2" with tag "101" and the charm background.
            item.bgRes = if (TextUtils.equals(rank.type,"1")) R.drawable.moments_rank_banner_diamond else R.drawable.moments_rank_banner_charm

            val toplists = mutableListOf<TopListSimpleInfo>()
            // Only the nickname and the avatar of each ranked entry are carried over.
            for (rankItem in rank.list) {
                val info = TopListSimpleInfo()
                info.userName = rankItem.nickName
                info.avatar = rankItem.avatar
                toplists.add(info)
            }
            item.toplist = toplists
            banners.add(item)
        }
        // The view is looked up on every call; if the view is gone, each configuration call and
        // start() is skipped.
        view?.findViewById<Banner>(R.id.rankBanner)?.setImageLoader(ListBannerLoader())
        view?.findViewById<Banner>(R.id.rankBanner)?.setImages(banners)
        view?.findViewById<Banner>(R.id.rankBanner)?.setDelayTime(6)
        view?.findViewById<Banner>(R.id.rankBanner)?.setBannerCornors(ScreenUtil.dp2px(4.0f))
        view?.findViewById<Banner>(R.id.rankBanner)?.setGiftPMargin(ScreenUtil.dp2px(20.0f), ScreenUtil.dp2px(20.0f))
        view?.findViewById<Banner>(R.id.rankBanner)?.start()
        AppMethodBeat.o(8534)
    }

    /**
     * Creates a new navigator for each tabs emission and assigns it to the MagicIndicator,
     * replacing the previous one.
     */
    private fun setupNavigator(tabs: List<ChatRoomTabListModel>) {
        AppMethodBeat.i(8534)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getIndicator(context: Context?): IPagerIndicator {
                AppMethodBeat.i(8524)
                val indicator = LinePagerIndicator(context).apply {
                    setColors(ResourceUtils.getColor(R.color.color_3EC4FF))
                    mode = 1
                    setPadding(0, UIUtil.dip2px(context, 8.0), 0, 0)
                    lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                    roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                }
                AppMethodBeat.o(8524)
                return indicator
            }

            override fun getCount(): Int {
                AppMethodBeat.i(8526)
                // Reads the tabs list captured by this call, so the strip always has as many
                // titles as that emission had tabs.
                val count = tabs.size
                AppMethodBeat.o(8526)
                return count
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                AppMethodBeat.i(8525)
                val view = SimplePagerTitleView(context)
                view.selectedColor = ResourceUtils.getColor(R.color.color_3EC4FF)
                view.normalColor = ResourceUtils.getColor(R.color.color_95949D)
                // The index is within tabs, because getCount returns tabs.size.
                view.text = tabs[index].tabShowName
                view.setPadding(UIUtil.dip2px(context, 25.0), 0, UIUtil.dip2px(context, 25.0), UIUtil.dip2px(context, 5.0))
                view.setOnClickListener(object : View.OnClickListener {
                    @TrackerDataInstrumented
                    override fun onClick(v: View?) {
                        AppMethodBeat.i(8523)
                        val pager = requireView().findViewById<QMUIViewPager>(R.id.vpChatRoom)
                        // Selecting a title only changes the pager page; the binding made below
                        // keeps the indicator in step with the pager.
                        pager.currentItem = index
                        AutoTrackerHelper.trackViewOnClick(v)
                        AppMethodBeat.o(8523)
                    }
                })
                AppMethodBeat.o(8525)
                return view
            }

        }
        // Without adjust mode, titles keep their padded width and the strip scrolls instead of
        // being stretched to fill its width.
        commonNavigator.isAdjustMode = false
        commonNavigator.setSkimOver(true)
        commonNavigator.isReselectWhenLayout = false
        requireView().findViewById<MagicIndicator>(R.id.tabLayout).navigator = commonNavigator
        // Links pager scroll and selection events to the indicator; it must run after the
        // navigator is set on the same MagicIndicator.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.tabLayout), requireView().findViewById(R.id.vpChatRoom))
        AppMethodBeat.o(8534)
    }

    /**
     * Rebuilds all pages from the tabs and picks the starting page from templateId and
     * templateName.
     */
    private fun setupPages( tabs: List<ChatRoomTabListModel>) {
        AppMethodBeat.i(8534)
        fragments.clear()
        var position = 0
        var index = 0
        for (tab in tabs) {
            // && binds tighter than ||, so a tab matches when the name is non-empty and equal, or
            // when the id is equal. If several tabs match, the last one sets position and
            // listFragment. With the defaults from newInstance (id 0, name ""), only a tab whose
            // tabId is 0 matches; with no match, position stays 0.
            if (!TextUtils.isEmpty(templateName) && TextUtils.equals(tab.tabShowName,templateName) || tab.tabId == templateId) {
                val fragment = ChatRoomListFragment.newInstance(tab.tabId)
                listFragment = fragment
                fragments.add(fragment)
                // changeTab is called only on the matched fragment, not on the other pages.
                fragment.changeTab(tab.tabId)
                position = index
            } else {
                val fragment = ChatRoomListFragment.newInstance(tab.tabId)
                fragments.add(fragment)
            }
            index++
        }
        // A new adapter is made over the shared fragments list on every rebuild.
        requireView().findViewById<QMUIViewPager>(R.id.vpChatRoom).adapter = BaseFragmentStatePagerAdapter(childFragmentManager, fragments)
        requireView().findViewById<QMUIViewPager>(R.id.vpChatRoom).offscreenPageLimit = 1
        // The starting page is set before the new listener is attached below, so that listener is
        // not called for this selection.
        requireView().findViewById<QMUIViewPager>(R.id.vpChatRoom).currentItem = position
        // Each call replaces the listener registered by the previous call on the same pager.
        pageChangeListener?.let { requireView().findViewById<QMUIViewPager>(R.id.vpChatRoom).removeOnPageChangeListener(it) }
        requireView().findViewById<QMUIViewPager>(R.id.vpChatRoom).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(index: Int) {
                AppMethodBeat.i(8528)
                // Remembers the selected tab so that the match at the top of setupPages picks it
                // again after a refresh.
                if (index < tabs.size) {
                    templateName = tabs[index].tabShowName
                    templateId = tabs[index].tabId
                }
                // Every element of fragments is a ChatRoomListFragment, so this cast holds for any
                // index the adapter shows.
                listFragment = fragments[index] as ChatRoomListFragment
                AppMethodBeat.o(8528)
            }

        }.also { pageChangeListener = it })
        AppMethodBeat.o(8534)
    }

    /**
     * Only calls the superclass; fields such as fragments and pageChangeListener keep their
     * values.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(8533)
        super.onDestroyView()
        AppMethodBeat.o(8533)
    }
}
