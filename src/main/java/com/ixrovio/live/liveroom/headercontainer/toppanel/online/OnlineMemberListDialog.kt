/*
 * Shows a bottom-anchored dialog that lists a live room's online members. When the
 * "nobilitySwitch" config is on, a ViewPager2 holds a nobles page and an audience page; when it is
 * off, only the audience page is shown. initView reads the switch into nobilityEnabled, and the
 * adapter, the page-change callback and the data loaders all use that flag to map a pager position
 * to a page. Binding a page fetches its first batch of members, and the page view's load-more
 * callback then calls the matching loadMore method with the last id. Every request is added to the
 * composite, and member counts from either first fetch update the top header.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel.online

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComplianceUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.NobleAudienceInfoBean
import com.ixrovio.live.liveroom.common.data.bean.NobleLuckyDayInfo
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.utils.ProviderServiceUtil
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.accountservice.AccountService
import com.velvatra.configservice.ConfigService
import com.velvatra.tracker.YppTracker
import kotlinx.android.synthetic.main.live_dialog_online_member_list.*

/**
 * 直播间-在线观众&贵族弹窗
 */

class OnlineMemberListDialog : ManagedDialogFragment() {
    // Set once in initView from config; every later position-to-page mapping and the value passed
    // to the page views depend on it.
    private var nobilityEnabled: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_online_member_list
    }

    override fun initView() {
        AppMethodBeat.i(101790);
        YppTracker.setPageSkipped(this, true)
        // Read before the adapter and page callback are attached, because getItemCount and
        // onBindViewHolder consult it.
        nobilityEnabled = ConfigService.getInstance().getBoolean("nobilitySwitch", false)
        if (nobilityEnabled) {
            onlineMemberContainerView.setBackgroundResource(R.drawable.live_bg_dialog_online_member)
        } else {
            onlineMemberContainerView.setBackgroundResource(R.drawable.live_bg_dialog)
        }
        // Each page is an OnlineMemberPageView in a holder with no extra state, so which data a
        // page shows comes only from its position.
        onlineMemberViewPager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                AppMethodBeat.i(101763);
                // Two pages (nobles, audience) when nobility is on, otherwise only the audience
                // page.
                val count = if (nobilityEnabled) 2 else 1
                AppMethodBeat.o(101763);
                return count
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                AppMethodBeat.i(101762);
                val view = OnlineMemberPageView(parent.context, null)
                val holder = object : RecyclerView.ViewHolder(view) {

                }
                AppMethodBeat.o(101762);
                return holder
            }

            // With nobility on, position 0 loads nobles and position 1 loads audience; with it
            // off, position 0 loads audience. Every bind starts a fresh first-page request.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                AppMethodBeat.i(101764);
                if (nobilityEnabled) {
                    if (position == 0) {
                        val pageView = holder.itemView as OnlineMemberPageView
                        refreshDataForNoble(pageView)
                    } else {
                        val pageView = holder.itemView as OnlineMemberPageView
                        refreshDataForAudience(pageView)
                    }
                } else {
                    val pageView = holder.itemView as OnlineMemberPageView
                    refreshDataForAudience(pageView)
                }
                AppMethodBeat.o(101764);
            }
        }
        onlineMemberViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                AppMethodBeat.i(101765);
                super.onPageSelected(position)
                // Position 0 with nobility on counts as the noble page; position 1, or any
                // position with nobility off, counts as the audience page. pageSource is "1" when
                // the cover title is not set and "0" when it is.
                if (position == 0 && nobilityEnabled) {
                    YppTracker.setFragmentParamsMap(this@OnlineMemberListDialog, mapOf(Pair("pageSource", if (!LiveRepository.getInstance().isCoverTitleSet()) "1" else "0")))
                    YppTracker.setFragmentPageName(this@OnlineMemberListDialog, "PageId-EEC46G9A")
                    YppTracker.registerPage(this@OnlineMemberListDialog)
                } else {
                    if (position == 1 || !nobilityEnabled) {
                        YppTracker.setFragmentParamsMap(this@OnlineMemberListDialog, mapOf(Pair("pageSource", if (!LiveRepository.getInstance().isCoverTitleSet()) "1" else "0")))
                        YppTracker.setFragmentPageName(this@OnlineMemberListDialog, "PageId-9FE6685H")
                        YppTracker.registerPage(this@OnlineMemberListDialog)
                    }
                }
                // The noble background shows only on the noble page; with nobility off the header
                // shows a single tab.
                if (nobilityEnabled) {
                    if (position == 0) {
                        onlineMemberTopView.selectNobleTab()
                        onlineMemberNobleBg.visibility = View.VISIBLE
                    } else {
                        onlineMemberTopView.selectAudienceTab()
                        onlineMemberNobleBg.visibility = View.GONE
                    }
                } else {
                    onlineMemberTopView.showSingleTab()
                }
                AppMethodBeat.o(101765);
            }
        })
        // The first lambda handles the first tab and moves the pager to page 0; the second handles
        // the second tab and moves it to page 1.
        onlineMemberTopView.setOnTabClickListener({
            AppMethodBeat.i(101767);
            onlineMemberViewPager.setCurrentItem(0, true)
            AppMethodBeat.o(101767);
        }, {
            AppMethodBeat.i(101769);
            onlineMemberViewPager.setCurrentItem(1, true)
            AppMethodBeat.o(101769);
        })
        onlineMemberTopView.setOnCloseClickListener {
            AppMethodBeat.i(101771);
            dismiss()
            AppMethodBeat.o(101771);
        }
        // Opens on page 0, which is the noble page when nobility is on and the audience page
        // otherwise.
        onlineMemberViewPager.setCurrentItem(0, true)
        // With the cover title set, the page name is replaced by a separate id after setup.
        if (LiveRepository.getInstance().isCoverTitleSet()) {
            YppTracker.setFragmentPageName(this, "PageId-2D8844AC")
        }
        AppMethodBeat.o(101790);
    }

    // Requests the audience page after lastId and appends it to the view; on error it asks the
    // view to reset its load state instead of appending.
    private fun loadMoreDataForAudience(pageView: OnlineMemberPageView, lastId: String?) {
        AppMethodBeat.i(101794);
        val onlineMemberAudienceApi =
                LiveApiNew.fetchAudiencePage(LiveRepository.getInstance().liveRoomId, lastId)
                        .subscribeWith(object : XxqResultSubscriber<NobleAudienceInfoBean>() {
                            override fun onSuccesses(t: NobleAudienceInfoBean?) {
                                AppMethodBeat.i(101772);
                                super.onSuccesses(t)
                                // Passes the same 3-or-1 value used when the audience page was
                                // first bound, so appended pages are handled the same way.
                                pageView.appendPage(t, if (nobilityEnabled) 3 else 1)
                                AppMethodBeat.o(101772);
                            }

                            override fun reportError(reason: String) {
                                AppMethodBeat.i(101774);
                                super.reportError(reason)
                                pageView.resetLoadState()
                                AppMethodBeat.o(101774);
                            }
                        })
        addToComposite(onlineMemberAudienceApi)
        AppMethodBeat.o(101794);
    }

    // Loads the first audience page: the counts go to the header, and bindMemberPage gets a null
    // click handler plus an onLoadMore that chains to loadMoreDataForAudience with the last id the
    // view reports.
    private fun refreshDataForAudience(pageView: OnlineMemberPageView) {
        AppMethodBeat.i(101795);
        val onlineMemberAudienceApi = LiveApiNew.fetchAudiencePage(LiveRepository.getInstance().liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<NobleAudienceInfoBean>() {
                    override fun onSuccesses(t: NobleAudienceInfoBean?) {
                        AppMethodBeat.i(101780);
                        applyNobleAudienceInfo(t)
                        // 50 and the 3-or-1 value are passed through as given; for example, with
                        // nobility off the call is bindMemberPage(t, 50, 1, null, ...).
                        pageView.bindMemberPage(t, 50, if (nobilityEnabled) 3 else 1, null) { lastId ->
                            AppMethodBeat.i(101779);
                            loadMoreDataForAudience(pageView, lastId)
                            AppMethodBeat.o(101779);
                        }
                        AppMethodBeat.o(101780);
                    }
                })
        addToComposite(onlineMemberAudienceApi)
        AppMethodBeat.o(101795);
    }

    // Same flow as the audience load-more, but it hits the noble endpoint and always appends with
    // 2.
    private fun loadMoreDataForNoble(pageView: OnlineMemberPageView, lastId: String?) {
        AppMethodBeat.i(101793);
        val onlineMemberAudienceApi =
                LiveApiNew.fetchNobleAudienceInfo(LiveRepository.getInstance().liveRoomId, lastId)
                        .subscribeWith(object : XxqResultSubscriber<NobleAudienceInfoBean>() {
                            override fun onSuccesses(t: NobleAudienceInfoBean?) {
                                AppMethodBeat.i(101775);
                                super.onSuccesses(t)
                                pageView.appendPage(t, 2)
                                AppMethodBeat.o(101775);
                            }

                            override fun reportError(reason: String) {
                                AppMethodBeat.i(101777);
                                super.reportError(reason)
                                pageView.resetLoadState()
                                AppMethodBeat.o(101777);
                            }
                        })
        addToComposite(onlineMemberAudienceApi)
        AppMethodBeat.o(101793);
    }

    // Starts two independent requests, the noble member list and the lucky-day info. Both deliver
    // to the same page view in whatever order they complete.
    private fun refreshDataForNoble(pageView: OnlineMemberPageView) {
        AppMethodBeat.i(101791);
        val onlineMemberAudienceApi = LiveApiNew.fetchNobleAudienceInfo(LiveRepository.getInstance().liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<NobleAudienceInfoBean>() {
                    override fun onSuccesses(t: NobleAudienceInfoBean?) {
                        AppMethodBeat.i(101786);
                        super.onSuccesses(t)
                        applyNobleAudienceInfo(t)
                        // The click handler tracks only when the user is logged in and isCurrent
                        // is false. nobelLevel is "0" when there is no account info or no noble,
                        // otherwise the noble level. The dialog is dismissed on every click,
                        // tracked or not.
                        pageView.bindMemberPage(t, 200, 2, click = { _, isCurrent ->
                            AppMethodBeat.i(101783);
                            if (AccountService.getInstance().isLoggedIn() && !isCurrent) {
                                val accountInfo = ProviderServiceUtil.getInstance().accountInfo
                                val noble = accountInfo?.noble
                                YppTracker.trackClickWithArgs("ElementId-2B822545", "PageId-H89A69BG", "nobelLevel", if (accountInfo == null || noble
                                                == null) "0" else noble.level.toString())
                            }
                            dismiss()
                            AppMethodBeat.o(101783);
                        }, onLoadMore = { lastId ->
                            AppMethodBeat.i(101785);
                            loadMoreDataForNoble(pageView, lastId)
                            AppMethodBeat.o(101785);
                        })
                        AppMethodBeat.o(101786);
                    }
                })
        addToComposite(onlineMemberAudienceApi)
        // Lucky-day info is fetched only for the noble page and handed to the view as is, null
        // included.
        val fetchLuckyApi = LiveApiNew.fetchNobleLuckyDay(LiveRepository.getInstance().liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<NobleLuckyDayInfo>() {
                    override fun onSuccesses(t: NobleLuckyDayInfo?) {
                        AppMethodBeat.i(101788);
                        super.onSuccesses(t)
                        pageView.setNobleDayLuckyInfo(t)
                        AppMethodBeat.o(101788);
                    }
                })
        addToComposite(fetchLuckyApi)
        AppMethodBeat.o(101791);
    }

    // Both counts pass through limitAudienceCount before being shown as text. Null info leaves the
    // header unchanged, and the safe calls skip the update when the header reference is null.
    private fun applyNobleAudienceInfo(info: NobleAudienceInfoBean?) {
        AppMethodBeat.i(101792);
        info?.let {
            val audienceNum = LiveComplianceUtils.limitAudienceCount(info.audienceCount)
            val nobleCount = LiveComplianceUtils.limitAudienceCount(info.nobleCount)
            onlineMemberTopView?.setNobleCount(nobleCount.toString())
            onlineMemberTopView?.setAudienceCount(audienceNum.toString())
        }
        AppMethodBeat.o(101792);
    }

    // Anchors the dialog to the bottom of the screen.
    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun onDestroyView() {
        AppMethodBeat.i(101805);
        super.onDestroyView()
        AppMethodBeat.o(101805);
    }

    // Sends a dismiss event before the base handling. With the cover title set it tracks one
    // element without params; otherwise it tracks another element with the anchor uid as anchorId.
    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(101796);
        val repository = LiveRepository.getInstance()
        if (repository.isCoverTitleSet()) {
            YppTracker.trackClickWithParams("ElementId-H684D37B", "PageId-2D8844AC", null)
        } else {
            YppTracker.trackClickWithArgs("ElementId-FG98G822", "PageId-9FE6685H", "anchorId", repository.anchorUid)
        }
        super.onDismiss(dialog)
        AppMethodBeat.o(101796);
    }

    companion object {
        /**
         * Creates the dialog with an empty arguments bundle; initView reads nothing from it.
         */
        fun newInstance(): OnlineMemberListDialog {
            AppMethodBeat.i(101761);
            val args = Bundle()
            val dialog = OnlineMemberListDialog().also {
                it.arguments = args
            }
            AppMethodBeat.o(101761);
            return dialog
        }
    }
}
