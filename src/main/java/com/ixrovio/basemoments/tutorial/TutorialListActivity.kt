/*
 * Shows tutorials of one type as a full-screen list that moves one page at a time, then scrolls to
 * the tutorial whose id matches the route extra. onCreate injects the route extras, then initView
 * asks the view model to load by type and observes its LiveData. When a non-empty list arrives,
 * setupList builds the adapter and wires child clicks to navigation, follow, like, comment and
 * playback. It also hooks page callbacks that switch playback and report plays. Between onCreate
 * and onDestroy, EventBus follow events feed the view model.
 */
package com.ixrovio.basemoments.tutorial

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.basemoments.R
import com.ixrovio.basemoments.data.TutorialDetailDTO
import com.ixrovio.basemoments.tutorial.comment.TutorialCommentContentFragment
import com.ixrovio.basemoments.tutorial.event.FollowEvent
import com.ixrovio.basemoments.util.BottomViewUtils
import com.ixrovio.basemoments.util.PackageUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.userinfo.provider.LoginManager
import com.mivomex.common.base.UniverseBaseActivity
import com.velvatra.adapter.BaseQuickAdapter
import com.elralix.ui.widget.viewpager.OnViewPagerListener
import com.elralix.ui.widget.viewpager.ViewPagerLayoutManager
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.basemoments_activity_videolist_play.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description	: 视频列表
 */
@Route(path = "/tutorial/tutorialList")
class TutorialListActivity : UniverseBaseActivity() {

    private lateinit var tutorialListViewModel: TutorialListViewModel

    @JvmField
    @Autowired(name = "tutorialId")
    var tutorialId: String? = null

    @JvmField
    @Autowired(name = "tutorialType")
    var tutorialType: String? = null

    private var adapter: TutorialListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.basemoments_activity_videolist_play
    }

    override fun initView() {
        super.initView()

        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // is returned across configuration changes.
        tutorialListViewModel = ViewModelProviders.of(this).get(TutorialListViewModel::class.java)

        initToolbar()

        observeViewModel()

        // Without a tutorialType nothing is loaded; the user sees a toast and the activity closes.
        tutorialType?.let {
            tutorialListViewModel.loadTutorial(it) }
                ?: run {
                    LuxToast.show("缺少必要参数")
                    finish()
                }
    }

    private fun observeViewModel() {
        // A null or empty list also ends the activity, with the same toast as a missing parameter.
        tutorialListViewModel.tutorialList.observe(this, Observer<ArrayList<TutorialDetailDTO>?> { list ->
            list?.takeIf { it.size > 0 }?.let { setupList(it) }
                    ?: run {
                        LuxToast.show("缺少必要参数")
                        finish()
                    }
        })
        // Only a true value redraws every row; false is ignored.
        tutorialListViewModel.refreshing.observe(this, Observer<Boolean> { refreshing ->
            if (refreshing) {
                adapter?.notifyDataSetChanged()
            }
        })
        tutorialListViewModel.followed.observe(this, Observer<Boolean> { isFollowed ->
            adapter?.updateFollowVisibility(isFollowed)
        })
        // Each pageIndex value is forwarded unchanged to updateCommentCount.
        tutorialListViewModel.pageIndex.observe(this, Observer<Int> { count ->
            adapter?.updateCommentCount(count)
        })
    }

    fun initToolbar() {
        IconFontUtils.applyIconFontRes(ifClose, R.string.basemoments_exit)
        ifClose.setOnClickListener {
            finish()
        }
    }

    private fun setupList(c: ArrayList<TutorialDetailDTO>?) {
        if (c == null || c.size == 0) {
            finish()
            return
        }

        adapter = TutorialListAdapter(c, this).apply {
            setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { baseAdapter, view, position ->
                if (position < 0 || position >= baseAdapter.data.size)
                    return@OnItemChildClickListener

                val dto = c?.get(position) ?: return@OnItemChildClickListener

                when (view.id) {
                    // Avatar taps navigate only when PackageUtils.isXiaoyuzhou is true; otherwise
                    // the tap does nothing.
                    R.id.ivAvatar -> if (PackageUtils.isXiaoyuzhou) {
                        ARouter.getInstance()
                                .build("/userCenter/personal/detail")
                                .withString("uid", dto.userInfo?.uid)
                                .navigation()
                    }
                    R.id.ivFollow -> {
                        tutorialListViewModel.followUser(dto)
                    }
                    R.id.viewVideoContainer -> {
                        // A video position of 2 stops playback and 3 resumes it; any other value
                        // leaves playback alone.
                        if (adapter?.getVideoPosition() == 2) {
                            adapter?.stopPlayback()
                        } else if (adapter?.getVideoPosition() == 3) {
                            adapter?.resumePlayback()
                        }
                    }
                    R.id.ifLike -> {
                        // The like request is sent only when toggleTutorialLike returns true.
                        if (BottomViewUtils.toggleTutorialLike(dto, view)) {
                            tutorialListViewModel.likeTutorial(dto)
                        }
                    }
                    R.id.ifComment -> {
                        // The comment sheet opens from onLogin, so it appears only once the login
                        // check reports a logged-in user.
                        LoginManager.checkLogin(object : LoginManager.SimpleLoginListener() {
                            override fun onLogin() {
                                super.onLogin()
                                TutorialCommentContentFragment.newInstance(dto.tutorialId, dto.userInfo?.uid)
                                        .show(supportFragmentManager)
                            }
                        })
                    }
                    R.id.tvGuild,
                    R.id.tvNickName,
                    R.id.tvContent -> {
                        // TextUtils.isEmpty treats null as empty, so a missing union or scheme
                        // leaves the tap unhandled.
                        if (TextUtils.isEmpty(dto.unionInfo?.scheme)) {
                            return@OnItemChildClickListener
                        }
                        ARouter.getInstance().build("/webpage/entry")
                                .withString("url", dto.unionInfo?.scheme)
                                .navigation()
                    }
                }
            })
        }

        rvVideoList.run {
            onFlingListener = null
        }
        val viewPagerLayoutManager = ViewPagerLayoutManager(this, 1, false)
        rvVideoList.run {
            setHasFixedSize(true)
            // 修改全局缓存
            rvVideoList.getRecycledViewPool().setMaxRecycledViews(0, 3)
            layoutManager = viewPagerLayoutManager
            setItemViewCacheSize(0)
        }

        adapter?.bindToRecyclerView(rvVideoList)

        // With change animations off, notifyItemChanged rebinds a row in place instead of
        // cross-fading it. The cast assumes the animator is a SimpleItemAnimator.
        if (null != rvVideoList.itemAnimator) {
            (rvVideoList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        viewPagerLayoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                LogUtil.d("onPageSelected isNext:$isBottom position:$position")
                // Selecting the page that is already current is ignored, so its video is not
                // restarted. Moving from page 0 to page 1 sets position to 1, releases the old
                // player, starts a new one and reports a play for item 1.
                if (position == adapter?.position) {
                    return
                }

                adapter?.position = position
                adapter?.releasePlayback()
                adapter?.startPlayback()

                adapter?.getItem(adapter!!.position)?.let {
                    tutorialListViewModel.tutorialPlayCount(it.tutorialId)
                }
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                LogUtil.d("onPageRelease isNext:$isNext position:$position")
                // Only releasing the current page stops playback; releases of other pages are
                // ignored.
                if (position == adapter?.position) {
                    adapter?.releasePlayback()
                }
            }

            // The first layout starts playback at adapter.position. That is the matched index if
            // the loop below found one before layout, otherwise the adapter's own initial value.
            override fun onInitComplete() {
                LogUtil.d("onInitComplete")
                adapter?.startPlayback()

                adapter?.run {
                    this.getItem(position)?.let {
                        tutorialListViewModel.tutorialPlayCount(it.tutorialId)
                    }
                }

            }
        })

        // Pull-to-refresh and load-more are both off, so the list stays as first delivered.
        srlRoot.setEnableRefresh(false)
        srlRoot.setEnableLoadMore(false)

        // 滑动到指定的教程
        c.forEachIndexed { index, tutorialDetailDTO ->
            if (tutorialDetailDTO.tutorialId == tutorialId) {
                adapter?.position = index
                rvVideoList.scrollToPosition(index)
            }
        }

    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun statusBarLightModel(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so tutorialId and tutorialType are already set when
        // the base class's setup runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        // Stops playback whenever the activity leaves the foreground, before the base class
        // handles the pause.
        adapter?.stopPlayback()
        super.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowChangeEvent(followEvent: FollowEvent) {
        // The view model is always told about the change. The followed LiveData changes only when
        // the event's user owns the current page. For example, userId 42 matches uid "42" through
        // toString.
        tutorialListViewModel.updateFollowState(followEvent.userId, followEvent.followed)
        val currentUid = adapter?.run { getItem(position) }?.userInfo?.uid
        if (currentUid != null && currentUid == followEvent.userId?.toString()) {
            tutorialListViewModel.followed.value = followEvent.followed
        }
    }

    override fun onDestroy() {
        // Pausing playback and unregistering here mirrors the registration in onCreate, so no
        // events reach a destroyed activity.
        adapter?.pausePlayback()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
