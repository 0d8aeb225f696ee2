/*
 * Shows a user's timeline of replay items as a paging list, with a floating day header that
 * follows the scroll position. createViewModel and createAdapter each lazily build one instance:
 * an activity-scoped TimeLineViewModel, and a TimeLineListAdapter over the fragment's dataList.
 * The base fragment works with both. initData2 stores the uid argument, wires the scroll listener
 * and the status views, then starts a refresh. Scrolling writes a startTime into the view model's
 * cursor, and the cursor observer redraws the header; a RemoveVideoEvent edits dataList in place
 * and notifies the adapter. Most methods first ask PatchDispatcher and return early, with its
 * result if any, when it reports isSupported.
 */
package com.ixrovio.usercenter.personal.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.util.runOnUiThread
import com.ixrovio.lux.widget.empty.NoMoreBottomView
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.event.RemoveVideoEvent
import com.ixrovio.usercenter.data.response.UcTimeLine
import com.ixrovio.usercenter.data.response.UcTimeLinePageResult
import com.ixrovio.usercenter.personal.adapter.TimeLineListAdapter
import com.ixrovio.usercenter.personal.viewmodel.TimeLineViewModel
import com.ixrovio.usercenter.personal.viewmodel.UserDetailViewModel
import com.ixrovio.usercenter.util.UcViewUtils
import com.ixrovio.userinfo.provider.UserManager
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.paginglist.fragment.BasePageResultFragment
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel
import com.velvatra.paradigm.dataview.DataRetryHandler
import com.velvatra.paradigm.dataview.DefaultLoadingView
import com.velvatra.tracker.YppTracker
import com.velvatra.util.log.LogUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimeLineListFragment : BasePageResultFragment<UcTimeLinePageResult, UcTimeLine>() {

    /**
     * Activity-scoped, so anything else in the same activity that asks for UserDetailViewModel
     * gets this instance; set in initData2 and used only to pass the avatar to the adapter.
     */
    private var userDetailViewModel: UserDetailViewModel? = null
    /**
     * Set once in createViewModel from the activity's ViewModelProvider. While it is null, the uid
     * write, the cursor updates and the scroll-driven header logic all do nothing through the safe
     * calls.
     */
    private var timeLineViewModel: TimeLineViewModel? = null

    /**
     * Built lazily by createAdapter and reused afterwards; this one instance receives avatar
     * updates and change notifications.
     */
    private var listAdapter: TimeLineListAdapter? = null


    /**
     * Inflates the empty-state layout with no parent, so the layout's own root params are not
     * applied, and sets the same text the loading view uses for its empty state.
     */
    private fun createEmptyView(): View {
        val patchProxy = PatchDispatcher.dispatch(arrayOf(), this, false, 8865, 5)
        if (patchProxy.isSupported) {
            return patchProxy.result as View
        }
        AppMethodBeat.i(81181)
        val emptyView = LayoutInflater.from(activity)
            .inflate(com.ixrovio.basemoments.R.layout.moments_empty_user_fun, null)
        emptyView.findViewById<TextView>(com.ixrovio.basemoments.R.id.tvEmptyUserFun).text =
            "\u6682\u65f6\u6ca1\u6709\u76f4\u64ad\u56de\u653e"
        AppMethodBeat.o(81181)
        return emptyView
    }

    /**
     * Sets up several things: a toast on network loss, an error view whose retry restarts
     * pull-to-refresh, the empty view and the no-more footer. It reads timeLineViewModel.uid for
     * the footer padding, so the uid must be stored before this runs.
     */
    private fun initEmptyView() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 8865, 4).isSupported) {
            return
        }
        AppMethodBeat.i(81177)
        // Status 2 means the network connection was lost
        viewModel.netStatusLiveData.observe(this, Observer<Int?> { status ->
            if (PatchDispatcher.dispatch(arrayOf(status), this, false, 8858, 0).isSupported) {
                return@Observer
            }
            AppMethodBeat.i(81109)
            if (status != null && status == 2) {
                LuxToast.show("\u7f51\u7edc\u5df2\u65ad\u5f00")
            }
            AppMethodBeat.o(81109)
        })
        // Only its error view is used. Its retry handler calls autoRefresh, so a retry runs the
        // same path as a pull-down.
        val loadingView = DefaultLoadingView(context)
        loadingView.setEmptyText("\u6682\u65f6\u6ca1\u6709\u76f4\u64ad\u56de\u653e")
        loadingView.setRetryHandler(DataRetryHandler {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 8859, 0).isSupported) {
                return@DataRetryHandler
            }
            AppMethodBeat.i(81117)
            refreshLayout.autoRefresh()
            AppMethodBeat.o(81117)
        })
        statusView.setErrorView(loadingView.getErrorView())
        // emptyLl is found inside statusView, and the cast expects its layout params to be
        // FrameLayout ones. A 0dp top margin puts the content at the top, centred horizontally.
        val emptyLl = statusView.findViewById<LinearLayout>(R.id.emptyLl)
        emptyLl.gravity = Gravity.CENTER_HORIZONTAL
        (emptyLl.layoutParams as FrameLayout.LayoutParams).topMargin = QMUIDisplayHelper.dpToPx(0)
        statusView.setEmptyView(createEmptyView())
        setLoadMoreBackground(R.drawable.pulltorefresh3)
        // Skipped when the fragment has no context, which leaves no footer set.
        context?.let {
            val footerView = NoMoreBottomView(it, null)
            // Extra bottom space when viewing another user's timeline
            if (!UserManager.isCurrentUser(timeLineViewModel?.uid?.value)) {
                footerView.setPadding(0, 0, 0, QMUIDisplayHelper.dpToPx(100))
            }
            setFooterView(footerView)
        }
        AppMethodBeat.o(81177)
    }

    /**
     * Keeps the floating day header in step with the list: it toggles the header's visibility near
     * the top and picks which item's startTime becomes the cursor.
     */
    private fun initScrollListener() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 8865, 3).isSupported) {
            return
        }
        AppMethodBeat.i(81173)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (PatchDispatcher.dispatch(arrayOf(recyclerView, dx, dy), this, false, 8861, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(81133)
                super.onScrolled(recyclerView, dx, dy)
                // Only a LinearLayoutManager is handled; with any other manager the header is left
                // untouched.
                if (recyclerView.layoutManager is LinearLayoutManager){
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // The floating day header is hidden while the first item is fully shown
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        // When the first visible position is not 0, this block is skipped and the
                        // header keeps whatever visibility was last set here.
                        val targetView = layoutManager.findViewByPosition(0)
                        if (targetView != null && targetView.top >= 0) {
                            requireView().findViewById<ConstraintLayout>(R.id.clRvDayTime).visibility = View.INVISIBLE
                            requireView().findViewById<View>(R.id.viewMask).visibility = View.INVISIBLE
                        } else {
                            requireView().findViewById<ConstraintLayout>(R.id.clRvDayTime).visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.viewMask).visibility = View.VISIBLE
                        }
                    }


                    // Looks at the item just below the first visible one. Example: first visible
                    // is 3, so the target is 4. If item 4's top is less than 25dp from the list
                    // top, the cursor takes item 4's startTime; otherwise it takes item 3's. The
                    // size checks skip the write when the view model's list is too short for that
                    // index.
                    val targetVisiblePosition = layoutManager.findFirstVisibleItemPosition() + 1
                    val targetView = layoutManager.findViewByPosition(targetVisiblePosition)

                    if (targetView != null) {
                        val timeLineViewModel = this@TimeLineListFragment.timeLineViewModel
                        val timeList = timeLineViewModel?.dataList
                        if (timeList != null) {
                            LogUtil.e(
                                "onScrollStateChanged",
                                "targetVisiblePosition：$targetVisiblePosition" +
                                    " targetView.top：${targetView.top}"
                            )

                            if (targetView.top < QMUIDisplayHelper.dpToPx(25)) {
                                if (timeList.size > targetVisiblePosition) {
                                    timeLineViewModel?.cursor?.value = timeList[targetVisiblePosition].startTime
                                }
                            } else {
                                if (timeList.size > targetVisiblePosition - 1) {
                                    timeLineViewModel?.cursor?.value = timeList[targetVisiblePosition - 1].startTime
                                }
                            }
                        }
                    }
                }
                AppMethodBeat.o(81133)
            }
        })
        AppMethodBeat.o(81173)
    }

    /**
     * Pushes cursorTime into the three header text views. The lookups go through the nullable
     * view, so once the view is gone UcViewUtils.bindTimeViews is handed nulls.
     */
    private fun updateTimeHeader(cursorTime: Long) {
        if (PatchDispatcher.dispatch(arrayOf(cursorTime), this, false, 8865, 9).isSupported) {
            return
        }
        AppMethodBeat.i(81198)
        UcViewUtils.bindTimeViews(
            view?.findViewById<TextView>(R.id.tvRvUpTime),
            view?.findViewById<TextView>(R.id.tvRvDownTime),
            view?.findViewById<TextView>(R.id.tvRvUpRightTime),
            cursorTime
        )
        AppMethodBeat.o(81198)
    }




    /**
     * The order of steps matters. uid is stored before initEmptyView reads it for the footer
     * padding, and autoRefresh runs last, so the first load starts only after the scroll listener
     * and status views exist. If timeLineViewModel is still null here, the uid is dropped.
     */
    override fun initData2() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 8865, 2).isSupported) {
            return
        }
        AppMethodBeat.i(81169)
        super.initData2()
        DinFontUtils.applyDinFont(requireView().findViewById(R.id.tvRvUpTime))
        activity?.also {
            userDetailViewModel = ViewModelProvider(it).get(UserDetailViewModel::class.java)
            // This observer is tied to this fragment's view lifecycle.
            userDetailViewModel?.userInfo?.observe(viewLifecycleOwner, Observer { info ->
                if (PatchDispatcher.dispatch(arrayOf(info), this, false, 8862, 0).isSupported) {
                    return@Observer
                }
                AppMethodBeat.i(81142)
                // A null info or missing avatar hands the adapter a null URL.
                listAdapter?.setAvatarUrl(info?.basicUserInfo?.avatar)
                AppMethodBeat.o(81142)
            })
        }
        // A missing uid argument, as when newInstance received null args, stores null.
        timeLineViewModel?.uid?.value = arguments?.getString("uid")

        initScrollListener()
        initEmptyView()
        refreshLayout.autoRefresh()
        AppMethodBeat.o(81169)
    }




    /**
     * Returns true; removeVideo below is this fragment's EventBus subscriber.
     */
    override fun usesEventBus(): Boolean {
        return true
    }

    override fun showTitle(): Boolean {
        return false
    }

    override fun dispatchVisible() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 8865, 0).isSupported) {
            return
        }
        AppMethodBeat.i(81162)
        super.dispatchVisible()
        LogUtil.log("[UserCenter][${TimeLineListFragment::class.java.simpleName}] onFragmentVisible")
        AppMethodBeat.o(81162)
    }

    override fun getLayoutId(): Int {
        return R.layout.uc_fragment_timeline_list
    }

    override fun dispatchInvisible() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 8865, 1).isSupported) {
            return
        }
        AppMethodBeat.i(81164)
        super.dispatchInvisible()
        LogUtil.log("[UserCenter][${TimeLineListFragment::class.java.simpleName}] onFragmentInvisible")
        AppMethodBeat.o(81164)
    }



    override fun onDestroyView() {
        AppMethodBeat.i(81240)
        super.onDestroyView()
        AppMethodBeat.o(81240)
    }

    /**
     * With MAIN mode the list is edited on the main thread. The adapter is only notified on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeVideo(videoObj: RemoveVideoEvent) {
        if (PatchDispatcher.dispatch(arrayOf(videoObj), this, false, 8865, 8).isSupported) {
            return
        }
        AppMethodBeat.i(81192)
        // Removes every item whose id equals the event's videoId from the same list createAdapter
        // passed to the adapter. When nothing matches, the list is unchanged but the adapter is
        // still notified.
        dataList.removeAll { it?.id == videoObj.videoId }
        this@TimeLineListFragment.runOnUiThread {
            AppMethodBeat.i(81153)
            if (!PatchDispatcher.dispatch(arrayOf(), this, false, 8864, 0).isSupported) {
                AppMethodBeat.i(81155)
                listAdapter?.notifyDataSetChanged()
                AppMethodBeat.o(81155)
            }
            AppMethodBeat.o(81153)
        }
        AppMethodBeat.o(81192)
    }

    /**
     * Returns the same adapter on every call after the first. A child click on the play-back
     * button opens the video detail route with videoBizType 0 and the item's id. A click on the
     * highlight list uses videoBizType 1 and picks the highlight by the clicked view's tag.
     */
    override fun createAdapter(): BaseQuickAdapter<UcTimeLine, BaseViewHolder>? {
        val patchProxy = PatchDispatcher.dispatch(arrayOf(), this, false, 8865, 7)
        if (patchProxy.isSupported) {
            return patchProxy.result as BaseQuickAdapter<UcTimeLine, BaseViewHolder>
        }
        AppMethodBeat.i(81188)
        if(listAdapter == null){
            val dataList = this.dataList
            listAdapter = TimeLineListAdapter(dataList)
            listAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                    if (PatchDispatcher.dispatch(arrayOf(adapter, view, position), this, false, 8857, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(81102)
                    when(view.id){
                        R.id.ivPlayBack -> {
                            val item = this@TimeLineListFragment.dataList[position]
                            if (item != null) {
                                ARouter.getInstance().build("/videoplay/detail")
                                    .withInt("videoBizType", 0)
                                    .withString("bizId", item.id)
                                    .navigation()
                                YppTracker.trackClickWithParams("ElementId-836B9EFC","PageId-265D929D",null)
                            }
                        }
                        R.id.rvHighLight -> {
                            val item = this@TimeLineListFragment.dataList[position]
                            // The tag must be an Int and serves as the highlight index. Example:
                            // tag 2 opens highlightList[2].funId and is tracked with location "2".
                            // A null highlightList gives a null bizId.
                            if (item != null && view.tag is Int) {
                                ARouter.getInstance().build("/videoplay/detail")
                                        .withInt("videoBizType", 1)
                                        .withString("bizId", item.highlightList?.get(view.tag as Int)?.funId)
                                        .navigation()
                                YppTracker.trackClickWithArgs("ElementId-95C48685","PageId-265D929D","location","${view.tag as Int}")
                            }
                        }
                    }
                    AppMethodBeat.o(81102)
                }

            })
        }
        val adapter = listAdapter
        AppMethodBeat.o(81188)
        return adapter
    }

    /**
     * Creates the activity-scoped TimeLineViewModel only while the field is null, so the cursor
     * observer is registered once instead of on every call. That observer is tied to the
     * fragment's own lifecycle. If no activity is attached, the method returns null and a later
     * call tries again.
     */
    override fun createViewModel(): BasePageResultViewModel<UcTimeLinePageResult, UcTimeLine>? {
        val patchProxy = PatchDispatcher.dispatch(arrayOf(), this, false, 8865, 6)
        if (patchProxy.isSupported) {
            return patchProxy.result as BasePageResultViewModel<UcTimeLinePageResult, UcTimeLine>
        }
        AppMethodBeat.i(81184)
        if(timeLineViewModel == null){
            this@TimeLineListFragment.activity?.also {
                timeLineViewModel = ViewModelProvider(it).get(TimeLineViewModel::class.java)
                timeLineViewModel?.cursor?.observe(this@TimeLineListFragment, Observer { cursor ->
                    if (PatchDispatcher.dispatch(arrayOf(cursor), this, false, 8860, 0).isSupported) {
                        return@Observer
                    }
                    AppMethodBeat.i(81127)
                    updateTimeHeader(cursor)
                    AppMethodBeat.o(81127)
                })
            }
        }
        val viewModel = timeLineViewModel
        AppMethodBeat.o(81184)
        return viewModel

    }
    companion object {
        /**
         * Null args leave the fragment's arguments unset, so initData2 then reads a null uid.
         */
        fun newInstance(args: Bundle?): TimeLineListFragment {
            val patchProxy = PatchDispatcher.dispatch(arrayOf(args), this, false, 8856, 0)
            if (patchProxy.isSupported) {
                return patchProxy.result as TimeLineListFragment
            }
            AppMethodBeat.i(81089)
            val fragment = TimeLineListFragment()
            args?.also {
                fragment.arguments = args
            }
            AppMethodBeat.o(81089)
            return fragment
        }
    }
}
