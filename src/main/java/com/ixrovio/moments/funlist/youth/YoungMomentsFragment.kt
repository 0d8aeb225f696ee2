/*
 * Shows a paged list of FunInfo items in youth mode, fed by YoungViewModel's LiveData and driven
 * by a SmartRefreshLayout that supports pull-to-refresh and load-more. initViewModel creates the
 * view model and fetches its config, and initData2 wires the adapter, listeners and observers,
 * then triggers an automatic refresh. A first-page result clears funList before appending, while a
 * load-more result only appends; updateList ends both refresh states after each. An EventBus lock
 * event resets the lock state and starts YoungModelTimer. The timer's finish callback sets lock
 * state 1, and a true lock state shows the youth-mode dialog when the switch preference is 2.
 */
package com.ixrovio.moments.funlist.youth

import android.content.DialogInterface
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.basemoments.consts.BaseMomentsConstants
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.basemoments.interfaces.IPictureClickListener
import com.ixrovio.lux.dialog.YouthInfo
import com.ixrovio.lux.dialog.YouthModelDialog
import com.ixrovio.moments.R
import com.ixrovio.moments.data.YoungModelLockEvent
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.base.UniverseBaseFragment
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.ixrovio.basemoments.util.GlideSimpleLoaderUtils
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.paradigm.dataview.DataRetryHandler
import com.velvatra.paradigm.dataview.DefaultLoadingView
import com.velvatra.paradigm.dataview.LoadingView
import com.velvatra.perviewphoto.ImageWatcher
import com.velvatra.perviewphoto.ImageWatcherHelper
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener
import com.velvatra.util.app.AppLifecycleManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 青少年Fragment
 */
class YoungMomentsFragment : UniverseBaseFragment(), IPictureClickListener ,AppLifecycleManager.AppStatusListener{
    private var viewModel: YoungViewModel? = null
    private var adapter: YoungMomentsListAdapter? = null
    private var imageWatcherHelper: ImageWatcherHelper? = null
    private var galleryFloatView: YoungGalleryContentFloatView? = null
    private var loadingView: LoadingView? = null
    /**
     * Handed to the adapter and changed in place by the observers and updateList, so the adapter
     * shows new items only after notifyDataSetChanged.
     */
    private val funList = arrayListOf<FunInfo>()
    override fun getLayoutId(): Int {
        return R.layout.moments_fragment_young_moments_list
    }

    override fun initData2() {
        super.initData2()
        AppLifecycleManager.getInstance().addAppStatusListener(this)
        adapter = YoungMomentsListAdapter(funList, this, LuxScreenUtil.dp2px(84f))
        adapter?.bindToRecyclerView(rootView.findViewById<RecyclerView>(R.id.youngMomentsList))
        // Relies on viewModel already being set; if it is null, the safe calls register no
        // observers and the list never fills.
        observeViewModel()
        rootView.findViewById<SmartRefreshLayout>(R.id.sRefreshLayout)
                .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        (loadingView as? View)?.visibility = View.GONE
                        viewModel?.loadFirstPage()
                    }

                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        viewModel?.loadMore()
                    }
                })


        // Runs onRefresh and so loadFirstPage, which means the first load takes the same path as a
        // manual pull refresh.
        rootView.findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).autoRefresh()

        initImageWatcher()


        // Only clicks on the viewRoot child navigate. The item goes as a Serializable extra under
        // "youngFunInfo" and is null if the item is not a FunInfo.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.viewRoot) {
                val fun1 = adapter.getItem(position) as? FunInfo
                val path = "/moments/youngVideoPlay"
                ARouter.getInstance().build(path).withSerializable("youngFunInfo", fun1).navigation()
            }
        }
        rootView.findViewById<LuxButton>(R.id.lBtnQuit).setOnClickListener {
            val youthModelSwitch = GeneralPreference.getInstance().getInt("youthModelSwitch", 0)
            // A switch value of 2 blocks quitting and shows the dialog. Any other stored value,
            // including the default 0, opens the teenager login.
            if (youthModelSwitch == null || youthModelSwitch != 2) {
                BaseMomentsConstants.openTeenagerLogin()
            } else {
                showCannotQuitDialog()
            }
        }
        // The timer object holds this callback beyond the fragment's lifetime, which is why
        // onDestroyView replaces it. On finish it sets lock state 1 and then navigates.
        YoungModelTimer.finishCallback = {
            viewModel?.updateLockState(1)
            YoungModelTimer.navigateToAdditionPage()
        }
        initLoadingView()
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun initViewModel() {
        super.initViewModel()
        viewModel = ViewModelProvider(this).get(YoungViewModel::class.java)
        viewModel?.fetchYoungConfig(true)
    }


    /**
     * Going to the background stops the countdown. onForeground reloads the first page but does
     * not restart the timer.
     */
    override fun onBackground() {
        YoungModelTimer.cancelCountDown()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLifecycleManager.getInstance().removeAppStatusListener(this)
        YoungModelTimer.cancelCountDown()
        // Swaps in a no-op lambda so a later timer finish no longer reaches this fragment's view
        // model.
        YoungModelTimer.finishCallback = {}
    }

    override fun onExit() {
    }

    override fun onForeground() {
        viewModel?.loadFirstPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLockState(youngModelLockEvent: YoungModelLockEvent?) {
        // A null event is ignored. Otherwise the lock state becomes 0, and the countdown starts
        // with true whenever isNightTime reports false.
        if (null != youngModelLockEvent) {
            viewModel?.updateLockState(0)
            YoungModelTimer.startCountDown(!YoungModelTimer.isNightTime())
        }
    }

    override fun onPictureClick(imageView: ImageView?, position: Int, imageGroupList: SparseArray<ImageView>?, urlList: List<String>?, thumbDataList: List<String>?) {
        // Takes the item at the clicked position from the adapter's data, and its description and
        // the URL list fill the floating gallery view before the viewer opens.
        val fun1: FunInfo? = adapter?.data?.get(position) as FunInfo?
        if (fun1 != null) {
            galleryFloatView?.bindData(fun1.description, urlList, fun1)
            try {
                imageWatcherHelper?.show(imageView, imageGroupList, urlList, thumbDataList)
            } catch (throwable: OutOfMemoryError) {
                LuxToast.showToast("图片尺寸过大")
            }
        }
    }

    private fun initLoadingView() {
        loadingView = DefaultLoadingView(context)
        (loadingView as? DefaultLoadingView)?.setEmptyText("什么都没有")
        // The local copy lets the is-check smart-cast a stable value instead of the mutable
        // property.
        val loadingView1 = loadingView
        if (loadingView1 is DefaultLoadingView) {
            (loadingView1 as DefaultLoadingView).setEmptyImage(R.drawable.lego_icon_no_data_needs_guide)
        }
        loadingView?.setRetryHandler(object : DataRetryHandler {
            override fun retry() {
                // Retry goes through autoRefresh, so it reloads the first page the same way a pull
                // refresh does.
                rootView.findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).autoRefresh()
            }
        })
        val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        // Centered in content_layout. The cast assumes the LoadingView implementation is also a
        // View.
        rootView.findViewById<RelativeLayout>(R.id.content_layout).addView(loadingView as View, layoutParams)
    }

    private fun initImageWatcher() {
        // Without an activity, imageWatcherHelper and galleryFloatView stay null, so
        // onPictureClick's safe calls do nothing.
        if (activity == null) {
            return
        }
        //以下是初始化图片浏览工具ImageWatcherHelper的操作
        galleryFloatView = YoungGalleryContentFloatView(activity!!)
        imageWatcherHelper = ImageWatcherHelper.with(activity!!, GlideSimpleLoaderUtils())
        //这里的作用是正在图片从无到有加载的时候，显示在最上层的一张图片
        imageWatcherHelper?.setLoadingImageRes(R.drawable.img_loading)
        //该监听的作用是监听长按事件，比如你可能需要弹出“保存图片”的选择dialog
        imageWatcherHelper?.setOnPictureLongPressListener { view, rawUrl, position -> onImageLongPress(rawUrl) }
        //设置自定义的相册工具栏
        imageWatcherHelper?.setOtherView(galleryFloatView)
        //设置自定义底部控制器
        imageWatcherHelper?.addOtherView(galleryFloatView)
        //初始化
        imageWatcherHelper?.setTranslucentStatus()
        //设置监听'图片从一开始就在那'的时机
        imageWatcherHelper?.addOnStateChangedListener(object : ImageWatcher.OnStateChangedListener {
            override fun onShowStateChanged(imageWatcher: ImageWatcher, position: Int, uri: String, sourceIsList: Boolean) {

            }

            override fun onStateChangeUpdate(imageWatcher: ImageWatcher, imageView: ImageView, position: Int, uri: String, animatedUp: Float, dragOffset: Int) {

            }
        })
    }

    /**
     * A long press on a picture currently has no effect.
     */
    fun onImageLongPress(imageUrl: String?) {}

    /**
     * Ends both the refresh and load-more states, because updateList serves both results and does
     * not know which one started.
     */
    private fun finishRefreshAndLoad() {
        rootView.findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).finishRefresh()
        rootView.findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).finishLoadMore()
    }

    private fun observeViewModel() {
        viewModel?.getFirstList()?.observe(this, Observer<List<FunInfo>> {
            // An empty or null first page shows the empty view but still clears funList, so old
            // items are removed from the screen.
            if (it.isNullOrEmpty()) {
                loadingView?.showEmpty()
                (loadingView as View).visibility = View.VISIBLE
            }
            funList.clear()
            updateList(it)
        })
        // Load-more results append without clearing funList.
        viewModel?.moreList?.observe(this, Observer<List<FunInfo>> {
            updateList(it)
        })
        viewModel?.getLockState()?.observe(this, Observer {
            // Only a true lock state shows the dialog. False or null does nothing.
            if (it == true) {
                showYouthModelDialog()
            }
        })
    }

    private fun showYouthModelDialog() {
        val youthModelSwitch = GeneralPreference.getInstance().getInt("youthModelSwitch", 0)
        // The dialog appears only when the youth switch is 2, which is the same value that blocks
        // quitting.
        if (youthModelSwitch != null && youthModelSwitch == 2) {
            val info = YouthInfo(
                    getString(R.string.moments_youth_alert_text,
                            ProjectConfigServiceImpl.getStringSetting8("示例应用")),
                    isYouthModel = true)
            val dialog = YouthModelDialog.newInstance(info)
            dialog.show(childFragmentManager)
        }

    }

    private fun showCannotQuitDialog() {
        LuxAlertDialog.Builder(context)
                .setTitle("无法退出未成年人模式")
                .setMessage("系统检测到你的账号实名认证结果为未成年人，根据国家相关法律规定和监管要求，你无法退出")
                .setPositiveButton("知道了") { anInterface: DialogInterface, which: Int ->
                    anInterface.dismiss()
                }
                .setNegativeButton("") { dialogInterface, i ->

                }
                .show()
    }

    private fun updateList(list: List<FunInfo>?) {
        finishRefreshAndLoad()
        rootView.findViewById<SmartRefreshLayout>(R.id.sRefreshLayout)
                .setNoMoreData(false)
        // A null list adds nothing, but the refresh states are still finished and the adapter
        // still redraws.
        if (null != list) {
            funList.addAll(list)
        }
        // Redraws the whole list, which suits both the cleared first page and appended pages.
        adapter?.notifyDataSetChanged()
    }
}
