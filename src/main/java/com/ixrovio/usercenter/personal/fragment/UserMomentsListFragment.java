/*
 * Shows one user's moments in a RecyclerView inside a SmartRefreshLayout, backed directly by
 * UserMomentsViewModel.funList, which the adapter also receives. Pull-to-refresh and load-more
 * call loadData, which asks the view model to load. The view model's refresh status LiveData then
 * drives onDataLoaded, which sets the spinners, footer, empty view and header, and rebuilds the
 * video visibility items. Taps on rows open detail, player, comment, reward or image-preview
 * screens, and results from those screens write counters back into the clicked row. Shared fields
 * clickedPosition, currentFunInfo, openedPosition and playingPosition carry the tapped row between
 * a tap and the callbacks that come later. Muted video autoplays on the row the visibility
 * calculator chooses once scrolling goes idle, and one AudioPlayerManager plays voice moments.
 */
package com.ixrovio.usercenter.personal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.comment.CommentContentDialogFragement;
import com.ixrovio.basemoments.data.ChangeUcTabEvent;
import com.ixrovio.basemoments.data.CreateMomentResult;
import com.ixrovio.basemoments.data.OnCommentCountListener;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.data.response.VideoCalculateItem;
import com.ixrovio.basemoments.fun.FunDetailViewModel;
import com.ixrovio.basemoments.fun.MomentViewModel;
import com.ixrovio.basemoments.fun.MomentsListAdapter;
import com.ixrovio.basemoments.interfaces.IPictureClickListener;
import com.ixrovio.basemoments.manager.AudioPlayerManager;
import com.ixrovio.basemoments.service.MomentsBrowseManager;
import com.ixrovio.basemoments.util.BottomViewUtils;
import com.ixrovio.basemoments.util.GlideSimpleLoaderUtils;
import com.ixrovio.basemoments.util.PreviewViewProxy;
import com.ixrovio.basemoments.video.VideoPlayActivity;
import com.ixrovio.basemoments.widget.GalleryContentFloatView;
import com.ixrovio.gift.dialog.GiftRewardPanel;
import com.ixrovio.lego.video.XxqVideoManager;
import com.ixrovio.lux.widget.empty.NoMoreBottomView;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.personal.viewmodel.UserMomentsViewModel;
import com.ixrovio.userinfo.bean.UserInfo;
import com.ixrovio.userinfo.provider.LoginManager;
import com.ixrovio.userinfo.provider.UserManager;
import com.mivomex.common.Config;
import com.mivomex.common.FragmentResultRouter;
import com.mivomex.common.download.DownloadImage;
import com.mivomex.common.list_item_visibility.calculator.DefaultSingleItemCalculatorCallback;
import com.mivomex.common.list_item_visibility.calculator.ListItemsVisibilityCalculator;
import com.mivomex.common.list_item_visibility.calculator.SingleListViewItemActiveCalculator;
import com.mivomex.common.list_item_visibility.scroll_utils.RecyclerViewItemPositionGetter;
import com.mivomex.common.toastview.SnackBarUtil;
import com.mivomex.common.util.FloatWindowManager;
import com.elralix.ui.base.BaseFragment;
import com.velvatra.adapter.BaseQuickAdapter;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.dialog.LuxActionSheet;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.perviewphoto.ImageWatcher;
import com.velvatra.perviewphoto.ImageWatcherHelper;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velvatra.tracker.YppTracker;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.base.activityresult.ActivityResultInfo;
import com.velvatra.util.base.activityresult.ActivityResultUtil;
import com.velvatra.util.base.rx.SimpleObserver;
import com.velvatra.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * Most methods open with PatchDispatcher.dispatch. When it reports isSupported, the method returns
 * at once, giving back the dispatched result when the method has a return value, and its own body
 * is skipped. Inside the bodies, AppMethodBeat.i and AppMethodBeat.o calls with the same number
 * bracket each return path of the method.
 */
public class UserMomentsListFragment extends BaseFragment implements IPictureClickListener {
    public YppImageView avatarView;
    public TextView usernameView;
    public TextView followButton;
    public YppImageView levelIconView;
    public YppImageView medalIconView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public MomentsListAdapter adapter;
    public MomentViewModel momentViewModel;
    public UserMomentsViewModel userMomentsViewModel;
    public FunDetailViewModel funDetailViewModel;
    /**
     * Moment the user last tapped. onItemChildClick takes it from funList.get, so it is the same
     * object as the list entry, and counter changes made through it change that row's data.
     * Reward, comment and preview callbacks read it later, so it has to be set before they fire.
     */
    public FunInfo currentFunInfo;
    /**
     * Row position passed to adapter.updateItemActions by the comment, reward and preview
     * callbacks. onItemChildClick stores the position exactly as the adapter gives it, while
     * onPictureClick stores it after subtracting the header count.
     */
    public int clickedPosition;
    /**
     * Stays -1 until openFunDetail runs. While it is -1, onActivityResult ignores detail results,
     * so a result with no tapped row changes nothing.
     */
    public int openedPosition = -1;
    /**
     * Read from the arguments in initData2, with "" when the key is missing. bindUserInfo can
     * replace it with the loaded user's uid, and later loads and follows then use that value.
     */
    public String uid;
    /**
     * Read from the arguments in initData2, defaulting to "user_moments_type". Only that type gets
     * the profile header and autoRefresh.
     */
    public String fragmentType;
    /**
     * Index of the voice row now playing, or -1 for none. onProgress skips updates at -1. A
     * refresh and a detail result both reset it to -1, because row positions may have changed.
     */
    public int playingPosition = -1;
    public AudioPlayerManager audioPlayerManager;
    public XxqVideoManager videoManager;
    public RecyclerViewItemPositionGetter positionGetter;
    /**
     * Copy of the last RecyclerView scroll state. 0 is RecyclerView.SCROLL_STATE_IDLE. It is only
     * updated when Config.getEnabled() is true.
     */
    public int scrollState = 0;
    /**
     * Holds one VideoCalculateItem per adapter row for the visibility calculator below.
     * buildCalculateItems refills this same list object instead of assigning a new one.
     */
    public ArrayList<VideoCalculateItem> calculateItems = new ArrayList<>();
    /**
     * Field initializers run in declaration order, so calculateItems already exists when this line
     * passes it to the calculator.
     */
    public final ListItemsVisibilityCalculator visibilityCalculator =
            new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), calculateItems);
    public LuxActionSheet actionSheet;
    public PreviewViewProxy previewProxy;
    public ImageWatcherHelper imageWatcherHelper;

    /**
     * Android rebuilds fragments through a public no-argument constructor, so values reach the
     * fragment through the arguments Bundle set in newInstance, not through constructor
     * parameters.
     */
    public UserMomentsListFragment() {
        AppMethodBeat.i(71497);
        AppMethodBeat.o(71497);
    }

    /**
     * Puts both values into the arguments Bundle so they survive when the fragment is recreated.
     * initData2 reads them back, with defaults for missing keys.
     */
    public static UserMomentsListFragment newInstance(String uid, String fragmentType) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{uid, fragmentType}, null, true, 8588, 0);
        if (dispatch.isSupported) {
            return (UserMomentsListFragment) dispatch.result;
        }
        AppMethodBeat.i(71946);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentType", fragmentType);
        bundle.putString("uid", uid);
        UserMomentsListFragment userMomentsListFragment = new UserMomentsListFragment();
        userMomentsListFragment.setArguments(bundle);
        AppMethodBeat.o(71946);
        return userMomentsListFragment;
    }

    /**
     * The layout must contain sRefreshLayout and rlvPathList, because initData2 looks both up by
     * id with no null check.
     */
    @Override
    public int getLayoutId() {
        return R.layout.uc_fragment_user_moments_list;
    }

    @Override
    public void initViewModel() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(71955);
        super.initViewModel();
        // ViewModelProviders.of(this) scopes all three view models to this fragment. They outlive
        // configuration changes and are not shared with the host activity. initData2 needs them to
        // be set already, since observeViewModels and initAdapter read them.
        this.momentViewModel = (MomentViewModel) ViewModelProviders.of(this).get(MomentViewModel.class);
        this.funDetailViewModel = (FunDetailViewModel) ViewModelProviders.of(this).get(FunDetailViewModel.class);
        this.userMomentsViewModel = (UserMomentsViewModel) ViewModelProviders.of(this).get(UserMomentsViewModel.class);
        AppMethodBeat.o(71955);
    }

    /**
     * The call order matters. Views and arguments must be ready before initAdapter, which reads
     * uid and fragmentType. initVideoManager builds its position getter from the layoutManager
     * that initAdapter creates. initImageWatcher creates the previewProxy that the comment
     * callbacks use.
     */
    @Override
    public void initData2() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(71959);
        super.initData2();
        this.refreshLayout = (SmartRefreshLayout) this.rootView.findViewById(R.id.sRefreshLayout);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.rlvPathList);
        // getString with a default returns the default when the key is absent, so a Bundle without
        // "uid" gives "" and one without "fragmentType" gives "user_moments_type".
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            this.uid = arguments.getString("uid", "");
            this.fragmentType = arguments.getString("fragmentType", "user_moments_type");
        }
        observeViewModels();
        initAdapter();
        initVideoManager();
        initAudioManager();
        initScrollListener();
        initImageWatcher();
        AppMethodBeat.o(71959);
    }

    /**
     * Only logs the visibility change after the base class handles it. Playback is not touched
     * here.
     */
    @Override
    public void dispatchVisible() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(71950);
        super.dispatchVisible();
        LogUtil.info("[UserCenter][" + getClass().getSimpleName() + "] onFragmentVisible");
        AppMethodBeat.o(71950);
    }

    @Override
    public void dispatchInvisible() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(71951);
        super.dispatchInvisible();
        LogUtil.info("[UserCenter][" + getClass().getSimpleName() + "] onFragmentInvisible");
        AppMethodBeat.o(71951);
    }

    /**
     * observe(this) ties each observer to this fragment's lifecycle. Values arrive only while the
     * fragment is at least started, and the observers are removed when it is destroyed.
     */
    public final void observeViewModels() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(71977);
        this.momentViewModel.getFollowState().observe(this, bool -> onFollowResult(bool));
        this.funDetailViewModel.getCreateResultLiveData().observe(this, createMomentResult -> onCommentCreated(createMomentResult));
        this.userMomentsViewModel.getRefreshStatus().observe(this, bool -> onDataLoaded(bool));
        AppMethodBeat.o(71977);
    }

    /**
     * z means no more pages, since onDataLoaded passes !hasMore. For example, hasMore false with 3
     * moments and no footer adds the NoMoreBottomView. A later page with hasMore true removes it.
     */
    public final void updateFooter(boolean z) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(z)}, this, false, 8588, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(71978);
        // Adds the footer at most once, and only when the list has items and the fragment has an
        // activity. A page with more to load removes it.
        if (z && !this.userMomentsViewModel.funList.isEmpty() && this.adapter.getFooterLayoutCount() == 0 && getActivity() != null) {
            this.adapter.addFooterView(new NoMoreBottomView(getActivity(), null));
        } else if (!z) {
            this.adapter.removeAllFooterView();
        }
        AppMethodBeat.o(71978);
    }

    /**
     * The adapter is built on the view model's funList itself, so the view model and the adapter
     * work on one list. The profile header is added only when UserManager.isRefreshToken(uid) is
     * false and the type is "user_moments_type". initHeaderViews and bindUserInfo rely on that
     * same condition.
     */
    public final void initAdapter() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(71986);
        this.layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new MomentsListAdapter(this.userMomentsViewModel.funList, this, ResourceUtils.getDimensionPixelSize(R.dimen.qb_px_84), this.fragmentType);
        if (!UserManager.isRefreshToken(this.uid) && this.fragmentType.equals("user_moments_type")) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.moments_fun_header_layout, (ViewGroup) null);
            initHeaderViews(inflate);
            this.adapter.addHeaderView(inflate);
        }
        // Binds the adapter before the listeners and empty settings are applied, then wires the
        // exposure, child-click and row-click listeners.
        this.adapter.bindToRecyclerView(this.recyclerView);
        this.adapter.setExposeListener((position, item) -> trackMomentExpose(position, item));
        this.adapter.setOnItemChildClickListener(this.itemChildClickListener);
        this.adapter.setOnItemClickListener(this.itemClickListener);
        this.adapter.setHeaderFooterEmpty(true, true);
        // Pull-down runs loadData(true) and pull-up runs loadData(false). onDataLoaded later
        // closes both spinners, whichever one was active.
        this.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 8584, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(71485);
                UserMomentsListFragment.this.loadData(true);
                AppMethodBeat.o(71485);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 8584, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(71487);
                UserMomentsListFragment.this.loadData(false);
                AppMethodBeat.o(71487);
            }
        });
        // The user moments type starts through the layout's autoRefresh. Other types call
        // loadData(true) directly, with no refresh gesture.
        if (this.fragmentType.equals("user_moments_type")) {
            this.refreshLayout.autoRefresh();
        } else {
            loadData(true);
        }
        // The empty view is set up here but switched off. It only appears after onDataLoaded finds
        // an empty list, so a blank screen does not flash before the first response.
        showEmptyView();
        AppMethodBeat.o(71986);
    }

    /**
     * positionGetter uses the layoutManager, so this has to run after initAdapter. With no
     * activity attached, videoManager stays null. loadData, onPause and onDestroy check for that
     * before using it.
     */
    public final void initVideoManager() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(71972);
        this.positionGetter = new RecyclerViewItemPositionGetter(this.layoutManager, this.recyclerView);
        if (getActivity() != null) {
            this.videoManager = new XxqVideoManager(getActivity());
            this.videoManager.setScaleMode(2);
            this.videoManager.initLoadingIndicator(false);
            this.videoManager.setLooping(false);
            // Configures list playback as muted, without looping, and with no loading indicator.
            // Playback starts only from itemCallback.onItemActive.
            this.videoManager.setCurrentDurationReverse(true);
            this.videoManager.mute();
        }
        AppMethodBeat.o(71972);
    }

    public final void initAudioManager() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(71973);
        // One player serves all voice rows. Which row shows the progress comes from
        // playingPosition, which onItemChildClick sets before playAudio.
        this.audioPlayerManager = new AudioPlayerManager(new AudioPlayerManager.OnAudioProgressListener() {
            @Override
            public void onPreparing() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 8583, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(71475);
                // Each time audio starts preparing, one browse is counted. If a moment was tapped,
                // its fun id is also queued as browsed.
                MomentsBrowseManager momentsBrowseManager = MomentsBrowseManager.INSTANCE;
                momentsBrowseManager.addBrowseCount(1);
                if (UserMomentsListFragment.this.currentFunInfo != null) {
                    momentsBrowseManager.enqueueBrowse(UserMomentsListFragment.this.currentFunInfo.getFunId());
                }
                AppMethodBeat.o(71475);
            }

            @Override
            public void onProgress(float f, int i) {
                if (PatchDispatcher.dispatch(new Object[]{new Float(f), new Integer(i)}, this, false, 8583, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(71473);
                // Progress that arrives with no playing row is dropped. Otherwise the float
                // progress is rounded, for example 42.6 becomes 43, before it goes to the adapter
                // row at playingPosition.
                if (UserMomentsListFragment.this.playingPosition == -1) {
                    AppMethodBeat.o(71473);
                    return;
                }
                UserMomentsListFragment.this.adapter.updateVoiceProgress(UserMomentsListFragment.this.playingPosition, Math.round(f), i);
                AppMethodBeat.o(71473);
            }
        });
        AppMethodBeat.o(71973);
    }

    /**
     * True only while the list is not being dragged or flung, that is, in state 0,
     * RecyclerView.SCROLL_STATE_IDLE.
     */
    public final boolean isScrollIdle() {
        return this.scrollState == 0;
    }

    public final void initScrollListener() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(71963);
        // When Config.getEnabled() is false, both callbacks return early. scrollState is then
        // never updated and autoplay never starts.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(i)}, this, false, 8582, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(71456);
                super.onScrollStateChanged(recyclerView, i);
                if (!Config.getEnabled()) {
                    AppMethodBeat.o(71456);
                    return;
                }
                UserMomentsListFragment.this.scrollState = i;
                // Runs the visibility calculation only when scrolling settles on a non-empty list,
                // not on every scroll frame.
                if (UserMomentsListFragment.this.isScrollIdle() && !UserMomentsListFragment.this.userMomentsViewModel.funList.isEmpty()) {
                    UserMomentsListFragment.this.calculateVisibility();
                }
                AppMethodBeat.o(71456);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i2) {
                if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(i), new Integer(i2)}, this, false, 8582, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(71467);
                super.onScrolled(recyclerView, i, i2);
                if (!Config.getEnabled()) {
                    AppMethodBeat.o(71467);
                    return;
                }
                // i2 is the vertical change for this scroll step. A jump of more than 100 px, such
                // as a fast fling giving 150, stops playback at once. A slow 80 px step leaves the
                // video running until the next idle calculation.
                if (Math.abs(i2) > 100) {
                    UserMomentsListFragment.this.videoManager.stopPlayback();
                }
                AppMethodBeat.o(71467);
            }
        });
        AppMethodBeat.o(71963);
    }

    /**
     * Waits 200 ms so findFirstVisibleItemPosition and findLastVisibleItemPosition read rows laid
     * out after notifyDataSetChanged in onDataLoaded. An empty list schedules nothing.
     */
    public final void scheduleVisibilityCheck() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(71982);
        if (!this.userMomentsViewModel.funList.isEmpty()) {
            this.recyclerView.postDelayed(() -> calculateVisibility(), 200L);
        }
        AppMethodBeat.o(71982);
    }

    public final void calculateVisibility() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(71969);
        // Passes the visible adapter range to the calculator. Its choice comes back through the
        // itemCallback that each VideoCalculateItem holds.
        this.visibilityCalculator.onScrollStateIdle(this.positionGetter, this.layoutManager.findFirstVisibleItemPosition(), this.layoutManager.findLastVisibleItemPosition());
        AppMethodBeat.o(71969);
    }

    /**
     * Sizes the items to the adapter's row count plus one. For example, 5 moments with 1 header
     * give 7 items, covering the header, the 5 data rows and one extra slot. Clearing first keeps
     * repeated loads from appending onto old items.
     */
    public void buildCalculateItems() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(71980);
        if (this.userMomentsViewModel.funList == null) {
            AppMethodBeat.o(71980);
            return;
        }
        this.calculateItems.clear();
        for (int i = 0; i < this.userMomentsViewModel.funList.size() + this.adapter.getHeaderLayoutCount() + 1; i++) {
            VideoCalculateItem videoCalculateItem = new VideoCalculateItem();
            videoCalculateItem.setmItemCallback(this.itemCallback);
            this.calculateItems.add(videoCalculateItem);
        }
        AppMethodBeat.o(71980);
    }

    /**
     * i is an adapter position, so the header count is removed to reach funList. With 1 header, i
     * = 3 maps to funList[2]. Positions outside the list, such as the header or the extra slot, do
     * nothing.
     */
    public VideoCalculateItem.ItemCallback itemCallback = new VideoCalculateItem.ItemCallback() {
        @Override
        public void onItemActive(View view, int i) {
            if (PatchDispatcher.dispatch(new Object[]{view, new Integer(i)}, this, false, 8577, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(71418);
            int dataIndex = i - UserMomentsListFragment.this.adapter.getHeaderLayoutCount();
            if (dataIndex < 0 || dataIndex >= UserMomentsListFragment.this.userMomentsViewModel.funList.size()) {
                AppMethodBeat.o(71418);
                return;
            }
            // Playback stops before the row is checked for a video, so moving to a row without
            // video still stops the previous clip.
            UserMomentsListFragment.this.videoManager.stopPlayback();
            FunInfo funInfo = UserMomentsListFragment.this.userMomentsViewModel.funList.get(dataIndex);
            if (funInfo == null || view == null || TextUtils.isEmpty(funInfo.getVideo())) {
                AppMethodBeat.o(71418);
                return;
            }
            // The player is bound to the row's viewRoot container before the video URL is played.
            ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.viewRoot);
            if (UserMomentsListFragment.this.videoManager != null && viewGroup != null) {
                UserMomentsListFragment.this.videoManager.stopPlayback();
                UserMomentsListFragment.this.videoManager.bindViews(viewGroup);
                UserMomentsListFragment.this.videoManager.playUrl(funInfo.getVideo());
            }
            AppMethodBeat.o(71418);
        }
    };
    /**
     * A tap on the row body opens the moment detail screen, the same as tapping its description.
     */
    public BaseQuickAdapter.OnItemClickListener itemClickListener =
            (baseQuickAdapter, view, position) -> onItemClick(baseQuickAdapter, view, position);
    public BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        // Opens VideoPlayActivity for request 10001 with currentFunInfo and the tapped position.
        // Only results that pass isFunDetailResultOk reach the observer. It returns null as the
        // Unit value, because it is called from a Kotlin-style lambda.
        private Unit openFunDetailForResult(final int i) {
            PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{new Integer(i)}, this, false, 8580, 1);
            if (dispatch.isSupported) {
                return (Unit) dispatch.result;
            }
            AppMethodBeat.i(71437);
            ActivityResultUtil.fromFragment(UserMomentsListFragment.this).observeResult(VideoPlayActivity.createIntent(UserMomentsListFragment.this.getActivity(), UserMomentsListFragment.this.currentFunInfo, i, false), 10001).filter(activityResultInfo -> isFunDetailResultOk(activityResultInfo)).subscribe(new SimpleObserver() {
                public void handleResult(ActivityResultInfo activityResultInfo) {
                    if (PatchDispatcher.dispatch(new Object[]{activityResultInfo}, this, false, 8579, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(71427);
                    super.onNext(activityResultInfo);
                    Intent data = activityResultInfo.getData();
                    // The result needs both KEY_FUNINFO and a KEY_POSITION other than -1. Then
                    // only the counters of that row are refreshed, through updateItemInfo.
                    if (data != null) {
                        FunInfo funInfo = (FunInfo) data.getSerializableExtra("KEY_FUNINFO");
                        int position = data.getIntExtra("KEY_POSITION", -1);
                        if (position == -1 || funInfo == null) {
                            AppMethodBeat.o(71427);
                            return;
                        }
                        UserMomentsListFragment.this.updateItemInfo(position, funInfo);
                    }
                    AppMethodBeat.o(71427);
                }

                // The generic onNext casts the result and hands it to handleResult.
                @Override
                public void onNext(Object result) {
                    AppMethodBeat.i(71428);
                    handleResult((ActivityResultInfo) result);
                    AppMethodBeat.o(71428);
                }
            });
            AppMethodBeat.o(71437);
            return null;
        }

        // Records the tapped position and moment before branching, because the comment dialog, the
        // reward panel and the like request read them later. Then it dispatches on the id of the
        // tapped child view.
        @Override
        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            if (PatchDispatcher.dispatch(new Object[]{baseQuickAdapter, view, new Integer(i)}, this, false, 8580, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(71433);
            UserMomentsListFragment.this.clickedPosition = i;
            UserMomentsListFragment userMomentsListFragment = UserMomentsListFragment.this;
            userMomentsListFragment.currentFunInfo = userMomentsListFragment.userMomentsViewModel.funList.get(i);
            int id = view.getId();
            if (id == R.id.ifReward) {
                UserMomentsListFragment.this.checkLoginAndReward();
            } else if (id == R.id.ifComment) {
                // The comment dialog opens only after the login check calls onLogin. It is shown
                // on the child fragment manager, so onAttachFragment can attach
                // commentCountListener to it.
                LoginManager.checkLogin(new LoginManager.SimpleLoginListener() {
                    @Override
                    public void onLogin() {
                        if (PatchDispatcher.dispatch(new Object[0], this, false, 8578, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(71424);
                        super.onLogin();
                        CommentContentDialogFragement.newInstance(UserMomentsListFragment.this.currentFunInfo.getFunId(), UserMomentsListFragment.this.currentFunInfo.getUid()).show(UserMomentsListFragment.this.getChildFragmentManager());
                        AppMethodBeat.o(71424);
                    }
                });
            } else if (id == R.id.ifLike) {
                // toggleLike changes the moment and the view first and returns whether to send a
                // request. followFun then receives the like state after the toggle.
                if (BottomViewUtils.toggleLike(UserMomentsListFragment.this.currentFunInfo, view)) {
                    UserMomentsListFragment.this.momentViewModel.followFun(UserMomentsListFragment.this.currentFunInfo, UserMomentsListFragment.this.currentFunInfo.isHasLike());
                }
            } else if (id == R.id.ivFollow) {
                UserMomentsListFragment.this.momentViewModel.followUser(UserMomentsListFragment.this.currentFunInfo.getUid());
            } else if (id != R.id.video_container && id != R.id.btn_play) {
                if (id == R.id.etvDesc) {
                    UserMomentsListFragment.this.openFunDetail(baseQuickAdapter, i);
                } else if (id == R.id.tvTopicContent) {
                    ARouter.getInstance().build("/moments/topicList").withLong("topicId", UserMomentsListFragment.this.currentFunInfo.getTopicId()).navigation();
                } else if (id == R.id.voiceView) {
                    // When a different voice row is tapped, the old row's player is reset to its
                    // full duration before playingPosition moves. Reversing these two steps would
                    // reset the new row instead.
                    if (UserMomentsListFragment.this.playingPosition != i) {
                        UserMomentsListFragment.this.prepareAudioDuration();
                    }
                    FunInfo.VoiceInfo voiceResponse = UserMomentsListFragment.this.currentFunInfo.getVoiceResponse();
                    // A moment with no voice data leaves playingPosition unchanged and plays
                    // nothing.
                    if (voiceResponse == null) {
                        AppMethodBeat.o(71433);
                        return;
                    } else {
                        UserMomentsListFragment.this.playingPosition = i;
                        UserMomentsListFragment.this.audioPlayerManager.playAudio(voiceResponse.getVoice(), (int) voiceResponse.getDuration());
                    }
                }
            } else if (UserMomentsListFragment.this.currentFunInfo != null && !TextUtils.isEmpty(UserMomentsListFragment.this.currentFunInfo.getVideo())) {
                // The player opens only for moments with a non-empty video URL.
                // openFunDetailForResult is handed to FloatWindowManager as the first callback,
                // and the second callback returns null.
                FloatWindowManager.INSTANCE.closeFloatWindowIfExist("", () -> openFunDetailForResult(i), () -> null);
            }
            AppMethodBeat.o(71433);
        }

        // Static filter predicate for the RxJava chain in openFunDetailForResult. Its throws
        // Exception clause matches the predicate signature that the filter requires.
        public static boolean isFunDetailResultOk(ActivityResultInfo activityResultInfo) throws Exception {
            PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{activityResultInfo}, null, true, 8580, 2);
            if (dispatch.isSupported) {
                return ((Boolean) dispatch.result).booleanValue();
            }
            AppMethodBeat.i(71439);
            // Accepts only request 10001 with RESULT_OK.
            boolean ok = activityResultInfo.getRequestCode() == 10001 && activityResultInfo.getResultCode() == Activity.RESULT_OK;
            AppMethodBeat.o(71439);
            return ok;
        }
    };
    /**
     * Attached to each comment dialog in onAttachFragment. It overwrites the count with the
     * dialog's value rather than adding to it, then updates the row at clickedPosition and the
     * open preview.
     */
    public OnCommentCountListener commentCountListener = new OnCommentCountListener() {
        @Override
        public void onCommentCountChanged(int i) {
            if (PatchDispatcher.dispatch(new Object[]{new Integer(i)}, this, false, 8581, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(71444);
            if (UserMomentsListFragment.this.currentFunInfo != null) {
                UserMomentsListFragment.this.currentFunInfo.setCommentCount(i);
                UserMomentsListFragment.this.adapter.updateItemActions(UserMomentsListFragment.this.clickedPosition, UserMomentsListFragment.this.currentFunInfo);
                UserMomentsListFragment.this.previewProxy.updateCommentCount(UserMomentsListFragment.this.currentFunInfo);
            }
            AppMethodBeat.o(71444);
        }
    };

    /**
     * Called only when the header is added in initAdapter. Without the header these views stay
     * null, which is why setFollowVisible checks followButton and bindUserInfo repeats the
     * header's condition.
     */
    public final void initHeaderViews(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 8588, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(71990);
        this.avatarView = (YppImageView) view.findViewById(R.id.ivAvatar);
        this.usernameView = (TextView) view.findViewById(R.id.tvUsername);
        this.followButton = (TextView) view.findViewById(R.id.ivBtnFollow);
        this.levelIconView = (YppImageView) view.findViewById(R.id.ivLevel);
        this.medalIconView = (YppImageView) view.findViewById(R.id.ivMedal);
        this.followButton.setOnClickListener(clickedView -> onFollowClick(clickedView));
        AppMethodBeat.o(71990);
    }

    /**
     * Follows the profile's uid. This may be the uid that bindUserInfo took from the loaded user,
     * not the argument.
     */
    private void onFollowClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 8588, 35).isSupported) {
            return;
        }
        AppMethodBeat.i(72060);
        this.momentViewModel.followUser(this.uid);
        AppMethodBeat.o(72060);
    }

    /**
     * A null value is ignored. True shows the success text and hides the follow button. False
     * changes nothing on screen.
     */
    private void onFollowResult(Boolean bool) {
        if (PatchDispatcher.dispatch(new Object[]{bool}, this, false, 8588, 39).isSupported) {
            return;
        }
        AppMethodBeat.i(72077);
        if (bool == null) {
            AppMethodBeat.o(72077);
            return;
        }
        if (bool.booleanValue()) {
            SnackBarUtil.showErrorToast(getString(R.string.basemoments_follow_success_text));
            setFollowVisible(true);
        }
        AppMethodBeat.o(72077);
    }

    /**
     * A successful comment adds exactly one to the tapped moment's count. The change is then
     * pushed to its row and to the image preview.
     */
    private void onCommentCreated(CreateMomentResult createMomentResult) {
        if (PatchDispatcher.dispatch(new Object[]{createMomentResult}, this, false, 8588, 38).isSupported) {
            return;
        }
        AppMethodBeat.i(72073);
        if (createMomentResult != null && createMomentResult.getSuccess()) {
            FunInfo funInfo = this.currentFunInfo;
            if (funInfo != null) {
                funInfo.setCommentCount(funInfo.getCommentCount() + 1);
                this.adapter.updateItemActions(this.clickedPosition, this.currentFunInfo);
                this.previewProxy.updateCommentCount(this.currentFunInfo);
            }
        }
        AppMethodBeat.o(72073);
    }

    /**
     * Both spinners are closed before the null check, so a null status still stops the refresh or
     * load-more animation.
     */
    private void onDataLoaded(Boolean bool) {
        if (PatchDispatcher.dispatch(new Object[]{bool}, this, false, 8588, 37).isSupported) {
            return;
        }
        AppMethodBeat.i(72068);
        this.refreshLayout.finishRefresh();
        this.refreshLayout.finishLoadMore();
        if (bool == null) {
            AppMethodBeat.o(72068);
            return;
        }
        // Posts ChangeUcTabEvent(true) when the list is null or empty and false otherwise, for
        // whoever subscribes on the EventBus.
        if (this.userMomentsViewModel.funList == null || this.userMomentsViewModel.funList.size() <= 0) {
            EventBus.getDefault().post(new ChangeUcTabEvent(true));
        } else {
            EventBus.getDefault().post(new ChangeUcTabEvent(false));
        }
        // Only a true status turns on the empty view for an empty list and binds the header's user
        // info.
        if (bool.booleanValue()) {
            this.adapter.isUseEmpty(this.userMomentsViewModel.funList.isEmpty());
            bindUserInfo(this.userMomentsViewModel.userInfo);
        }
        // Load-more follows hasMore, and the footer marks the end. The calculator items are
        // rebuilt before notifyDataSetChanged, so their count matches the rows that are about to
        // be drawn.
        this.refreshLayout.setEnableLoadMore(this.userMomentsViewModel.hasMore);
        updateFooter(!this.userMomentsViewModel.hasMore);
        buildCalculateItems();
        this.adapter.notifyDataSetChanged();
        if (bool.booleanValue()) {
            scheduleVisibilityCheck();
        }
        AppMethodBeat.o(72068);
    }

    /**
     * One GalleryContentFloatView is set as the preview's other view and also added to it.
     * onPictureClick later binds it to the tapped moment through previewProxy.
     */
    public final void initImageWatcher() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 23).isSupported) {
            return;
        }
        AppMethodBeat.i(72023);
        GalleryContentFloatView galleryContentFloatView = new GalleryContentFloatView(getContext());
        this.previewProxy = new PreviewViewProxy(this);
        this.imageWatcherHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoaderUtils()).setLoadingImageRes(R.drawable.img_loading).setOnPictureLongPressListener((imageView, url, position) -> onPreviewImageLongClick(imageView, url, position)).setOtherView(galleryContentFloatView).addOtherView(galleryContentFloatView).setTranslucentStatus().addOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
            @Override
            public void onShowStateChanged(ImageWatcher imageWatcher, int i, String str, boolean z) {
                if (PatchDispatcher.dispatch(new Object[]{imageWatcher, new Integer(i), str, new Boolean(z)}, this, false, 8585, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(71489);
                // The boolean from the show-state change goes straight to onPreviewClosed, which
                // acts only when it is false.
                UserMomentsListFragment.this.onPreviewClosed(z);
                AppMethodBeat.o(71489);
            }

            @Override
            public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView imageView, int position, String url, float animatedValue, int actionTag) {
            }
        });
        this.previewProxy.setViewInterface(new PreviewViewProxy.IPerviewViewInterface() {
            @Override
            public void onAccountChanged() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 8586, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(71491);
                // When the account changes, the image preview is dismissed.
                UserMomentsListFragment.this.imageWatcherHelper.dismiss();
                AppMethodBeat.o(71491);
            }

            @Override
            public void onAction(int action) {
            }
        });
        AppMethodBeat.o(72023);
    }

    /**
     * A long press in the preview offers to save the pressed image's URL.
     */
    private void onPreviewImageLongClick(ImageView imageView, String str, int i) {
        if (PatchDispatcher.dispatch(new Object[]{imageView, str, new Integer(i)}, this, false, 8588, 33).isSupported) {
            return;
        }
        AppMethodBeat.i(72053);
        showSaveImageSheet(str);
        AppMethodBeat.o(72053);
    }

    /**
     * The sheet has one entry, so index 0 is the save option. The sheet is kept in actionSheet so
     * the listener can dismiss it before the download starts.
     */
    public void showSaveImageSheet(final String str) {
        if (PatchDispatcher.dispatch(new Object[]{str}, this, false, 8588, 24).isSupported) {
            return;
        }
        AppMethodBeat.i(72026);
        LuxActionSheet.Builder builder = new LuxActionSheet.Builder();
        builder.setItems(Arrays.asList(getString(R.string.basemoments_save_image_text)));
        builder.setListener(new ActionSheetListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onItemSelected(int i) {
                if (PatchDispatcher.dispatch(new Object[]{new Integer(i)}, this, false, 8587, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(71494);
                if (UserMomentsListFragment.this.actionSheet != null) {
                    UserMomentsListFragment.this.actionSheet.dismiss();
                }
                if (i == 0) {
                    new DownloadImage().download(UserMomentsListFragment.this.getActivity(), str);
                }
                AppMethodBeat.o(71494);
            }
        });
        this.actionSheet = builder.show(getChildFragmentManager());
        AppMethodBeat.o(72026);
    }

    /**
     * Items that are not a FunInfo are ignored. Numbers are sent as strings, for example position
     * 4 becomes "4", and status is "1" only for a moment that is live.
     */
    public static void trackMomentExpose(int i, Object obj) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(i), obj}, null, true, 8588, 36).isSupported) {
            return;
        }
        AppMethodBeat.i(72065);
        if (obj instanceof FunInfo) {
            HashMap hashMap = new HashMap();
            hashMap.put("tabType", "4");
            FunInfo funInfo = (FunInfo) obj;
            hashMap.put("dynamic_id", funInfo.getFunId());
            hashMap.put("type", funInfo.getItemType() + "");
            hashMap.put("status", funInfo.isLiving() ? "1" : "0");
            hashMap.put("topic_id", funInfo.getTopicId() + "");
            hashMap.put("position", i + "");
            YppTracker.trackClickWithParams("ElementId-A99DE447", "PageId-D4GGG939", hashMap);
        }
        AppMethodBeat.o(72065);
    }

    /**
     * Handles only RESULT_OK for request 1002 from openFunDetail. Results for request 10001 go
     * through ActivityResultUtil instead.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, false, 8588, 27).isSupported) {
            return;
        }
        AppMethodBeat.i(72035);
        super.onActivityResult(i, i2, intent);
        // 1002 is the request code passed to navigateForResult in openFunDetail. Any other result
        // is only forwarded to super.
        if (i2 == Activity.RESULT_OK && i == 1002) {
            if (intent == null) {
                AppMethodBeat.o(72035);
                return;
            }
            // The voice index is cleared before the extras are read, even when the result is
            // rejected below.
            this.playingPosition = -1;
            FunInfo funInfo = (FunInfo) intent.getSerializableExtra("FUN_INFO");
            int position = this.openedPosition;
            if (position == -1 || funInfo == null) {
                AppMethodBeat.o(72035);
                return;
            } else if (funInfo.isFunDeleted()) {
                this.adapter.remove(this.openedPosition);
                checkEmptyAfterDelete();
                AppMethodBeat.o(72035);
                return;
            } else {
                updateItemInfo(position, funInfo);
            }
        }
        AppMethodBeat.o(72035);
    }

    /**
     * Switches on the empty view once the last moment is removed. It either removes the footer or,
     * when there is no footer, calls notifyDataSetChanged to redraw.
     */
    public final void checkEmptyAfterDelete() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 28).isSupported) {
            return;
        }
        AppMethodBeat.i(72037);
        if (this.adapter.getData().isEmpty()) {
            this.adapter.isUseEmpty(true);
            if (this.adapter.getFooterLayoutCount() > 0) {
                this.adapter.removeAllFooterView();
            } else {
                this.adapter.notifyDataSetChanged();
            }
        }
        AppMethodBeat.o(72037);
    }

    /**
     * Copies only the comment count, reward count, likes and like flag into the existing list
     * entry, so the row keeps its other fields. A null moment, an empty list or an index past the
     * end leaves the list unchanged.
     */
    public final void updateItemInfo(int i, FunInfo funInfo) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(i), funInfo}, this, false, 8588, 29).isSupported) {
            return;
        }
        AppMethodBeat.i(72039);
        List<FunInfo> data = this.adapter.getData();
        if (funInfo == null || ListUtils.isEmpty(data) || i >= data.size()) {
            AppMethodBeat.o(72039);
            return;
        }
        FunInfo listItem = data.get(i);
        listItem.setCommentCount(funInfo.getCommentCount());
        listItem.setRewardCounts(funInfo.getRewardCounts());
        listItem.setLikes(funInfo.getLikes());
        listItem.setHasLike(funInfo.isHasLike());
        this.adapter.notifyDataSetChanged();
        AppMethodBeat.o(72039);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if (PatchDispatcher.dispatch(new Object[]{fragment}, this, false, 8588, 30).isSupported) {
            return;
        }
        AppMethodBeat.i(72041);
        super.onAttachFragment(fragment);
        // Child fragments attach here, including the comment dialog opened from onItemChildClick.
        // That dialog gets the listener that reports its count back.
        if (fragment instanceof CommentContentDialogFragement) {
            ((CommentContentDialogFragement) fragment).setOnCommentCountListener(this.commentCountListener);
        }
        AppMethodBeat.o(72041);
    }

    @Override
    public void onPause() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 31).isSupported) {
            return;
        }
        AppMethodBeat.i(72050);
        // Leaving the screen stops video and resets the voice player to the playing row's
        // duration. playingPosition is kept.
        super.onPause();
        XxqVideoManager xxqVideoManager = this.videoManager;
        if (xxqVideoManager != null) {
            xxqVideoManager.stopPlayback();
        }
        prepareAudioDuration();
        AppMethodBeat.o(72050);
    }

    @Override
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 32).isSupported) {
            return;
        }
        AppMethodBeat.i(72052);
        // Releases both players when they exist. previewProxy is not null-checked, because
        // initImageWatcher always creates it during initData2.
        super.onDestroy();
        XxqVideoManager xxqVideoManager = this.videoManager;
        if (xxqVideoManager != null) {
            xxqVideoManager.release();
        }
        AudioPlayerManager audioPlayerManager = this.audioPlayerManager;
        if (audioPlayerManager != null) {
            audioPlayerManager.release();
        }
        this.previewProxy.unregisterAccountListener();
        AppMethodBeat.o(72052);
    }

    /**
     * Same path as tapping the description: the detail screen opens for the tapped position.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (PatchDispatcher.dispatch(new Object[]{baseQuickAdapter, view, new Integer(i)}, this, false, 8588, 40).isSupported) {
            return;
        }
        AppMethodBeat.i(72080);
        openFunDetail(baseQuickAdapter, i);
        AppMethodBeat.o(72080);
    }

    /**
     * Builds the reward panel from currentFunInfo, so a row must have been tapped first. A
     * successful reward adds one to that moment's reward count.
     */
    public final void showRewardPanel() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 22).isSupported) {
            return;
        }
        AppMethodBeat.i(72018);
        GiftRewardPanel panel = GiftRewardPanel.Companion.newInstance(false, 1, this.currentFunInfo.getUsername(), this.currentFunInfo.getUid(), this.currentFunInfo.getFunId());
        if (!panel.isAdded()) {
            panel.setRewardListener(() -> onRewardSuccess());
            panel.show(getChildFragmentManager());
            YppTracker.trackClickLegacy("ElementId-53494FBE", "PageId-265D929D", null);
        }
        AppMethodBeat.o(72018);
    }

    private void onRewardSuccess() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 34).isSupported) {
            return;
        }
        AppMethodBeat.i(72056);
        FunInfo funInfo = this.currentFunInfo;
        if (funInfo == null) {
            AppMethodBeat.o(72056);
            return;
        }
        // Adds exactly one reward locally and refreshes only the tapped row's action area.
        funInfo.setRewardCounts(funInfo.getRewardCounts() + 1);
        this.adapter.updateItemActions(this.clickedPosition, this.currentFunInfo);
        AppMethodBeat.o(72056);
    }

    public final void checkLoginAndReward() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 21).isSupported) {
            return;
        }
        AppMethodBeat.i(72015);
        // LoginManager.checkLogin(null) is used for its boolean. The reward panel opens only when
        // it returns true.
        if (!LoginManager.checkLogin(null)) {
            AppMethodBeat.o(72015);
        } else {
            showRewardPanel();
            AppMethodBeat.o(72015);
        }
    }

    /**
     * A refresh (z true) stops audio and clears playingPosition, because rows will be replaced.
     * Both refresh and load-more stop video before asking the view model for data.
     */
    public final void loadData(boolean z) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(z)}, this, false, 8588, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(72002);
        if (z) {
            AudioPlayerManager audioPlayerManager = this.audioPlayerManager;
            if (audioPlayerManager != null) {
                audioPlayerManager.stopAudio();
            }
            this.playingPosition = -1;
        }
        XxqVideoManager xxqVideoManager = this.videoManager;
        if (xxqVideoManager != null) {
            xxqVideoManager.stopPlayback();
        }
        this.userMomentsViewModel.loadMoments(this.uid, z);
        AppMethodBeat.o(72002);
    }

    public final void openFunDetail(BaseQuickAdapter baseQuickAdapter, int i) {
        if (PatchDispatcher.dispatch(new Object[]{baseQuickAdapter, new Integer(i)}, this, false, 8588, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(71992);
        // Records the row for onActivityResult, then routes to the detail page with the moment
        // under "FUN_INFO" and request 1002.
        this.openedPosition = i;
        FunInfo funInfo = (FunInfo) baseQuickAdapter.getData().get(i);
        Bundle bundle = new Bundle();
        bundle.putSerializable("FUN_INFO", funInfo);
        FragmentResultRouter.Companion.build(this, "/moments/funDetail").withExtras(bundle).navigateForResult(1002);
        // The click is tracked only for a non-null moment. It uses the same parameter keys as
        // trackMomentExpose but a different element id.
        if (funInfo != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("tabType", "4");
            hashMap.put("dynamic_id", funInfo.getFunId());
            hashMap.put("type", funInfo.getItemType() + "");
            hashMap.put("status", funInfo.isLiving() ? "1" : "0");
            hashMap.put("topic_id", funInfo.getTopicId() + "");
            hashMap.put("position", i + "");
            YppTracker.trackClickWithParams("ElementId-FBC4G74C", "PageId-D4GGG939", hashMap);
        }
        AppMethodBeat.o(71992);
    }

    @Override
    public void onPictureClick(ImageView imageView, int i, SparseArray<ImageView> sparseArray, List<String> list, List<String> list2) {
        if (PatchDispatcher.dispatch(new Object[]{imageView, new Integer(i), sparseArray, list, list2}, this, false, 8588, 26).isSupported) {
            return;
        }
        AppMethodBeat.i(72033);
        int dataIndex = i - this.adapter.getHeaderLayoutCount();
        View otherView = this.imageWatcherHelper.getOtherView();
        if (dataIndex == -1) {
            AppMethodBeat.o(72033);
            return;
        }
        PreviewViewProxy perviewViewProxy = this.previewProxy;
        if (perviewViewProxy != null) {
            // initialized is cleared before the proxy is bound to the new moment and its image
            // list.
            perviewViewProxy.initialized = false;
        }
        this.clickedPosition = dataIndex;
        this.currentFunInfo = (FunInfo) this.adapter.getData().get(dataIndex);
        if (this.currentFunInfo == null) {
            AppMethodBeat.o(72033);
            return;
        }
        if (otherView instanceof GalleryContentFloatView) {
            PreviewViewProxy perviewViewProxy2 = this.previewProxy;
            if (perviewViewProxy2 != null && list != null) {
                GalleryContentFloatView galleryContentFloatView = (GalleryContentFloatView) otherView;
                galleryContentFloatView.setTotalCount(list.size());
                perviewViewProxy2.bind(galleryContentFloatView, this.currentFunInfo, list);
                perviewViewProxy2.onPlayStateChanged(true);
            }
        }
        // An OutOfMemoryError while opening large images is caught and shown as a toast instead of
        // crashing. The browse count below is still added.
        try {
            this.imageWatcherHelper.show(imageView, sparseArray, list, list2);
        } catch (OutOfMemoryError unused) {
            LuxToast.showToast("图片尺寸过大");
        }
        MomentsBrowseManager.INSTANCE.addBrowseCount(1);
        AppMethodBeat.o(72033);
    }

    /**
     * Acts only when z is false. It copies the proxy's possibly changed moment into the row at
     * clickedPosition and queues its id as browsed.
     */
    public final void onPreviewClosed(boolean z) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(z)}, this, false, 8588, 25).isSupported) {
            return;
        }
        AppMethodBeat.i(72028);
        if (z) {
            AppMethodBeat.o(72028);
            return;
        }
        int position = this.clickedPosition;
        if (position == -1) {
            AppMethodBeat.o(72028);
            return;
        }
        FunInfo funInfo = this.previewProxy.getFunInfo();
        this.adapter.updateItemActions(position, funInfo);
        MomentsBrowseManager.INSTANCE.enqueueBrowse(funInfo.getFunId());
        AppMethodBeat.o(72028);
    }

    /**
     * The prompt text depends on UserManager.isRefreshToken(uid). The view is installed but
     * disabled until onDataLoaded sees an empty list.
     */
    public final void showEmptyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(72000);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.moments_empty_user_fun, (ViewGroup) null);
        TextView textView = (TextView) inflate.findViewById(R.id.tvEmptyUserFun);
        if (UserManager.isRefreshToken(this.uid)) {
            textView.setText("发布你的第一条动态，让更多人了解你吧");
        } else {
            textView.setText("ta暂未发布动态");
        }
        this.adapter.setEmptyView(inflate);
        this.adapter.isUseEmpty(false);
        AppMethodBeat.o(72000);
    }

    /**
     * Resets the player to the full duration of the voice at playingPosition, used as a direct
     * funList index. It does nothing when no row is playing or the row has no voice.
     */
    public final void prepareAudioDuration() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8588, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(71997);
        int position = this.playingPosition;
        if (position == -1) {
            AppMethodBeat.o(71997);
            return;
        }
        FunInfo.VoiceInfo voiceResponse = this.userMomentsViewModel.funList.get(position).getVoiceResponse();
        if (voiceResponse != null) {
            AudioPlayerManager audioPlayerManager = this.audioPlayerManager;
            if (audioPlayerManager != null) {
                audioPlayerManager.resetPlayer((int) voiceResponse.getDuration());
            }
        }
        AppMethodBeat.o(71997);
    }

    // Passing true hides the follow button.
    public void setFollowVisible(boolean z) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(z)}, this, false, 8588, 20).isSupported) {
            return;
        }
        AppMethodBeat.i(72010);
        if (this.followButton != null) {
            this.followButton.setVisibility(z ? View.GONE : View.VISIBLE);
        }
        AppMethodBeat.o(72010);
    }

    /**
     * Uses the same gate as the header in initAdapter plus a non-null user, so it only touches
     * header views that exist.
     */
    public final void bindUserInfo(UserInfo userInfo) {
        if (PatchDispatcher.dispatch(new Object[]{userInfo}, this, false, 8588, 19).isSupported) {
            return;
        }
        AppMethodBeat.i(72006);
        if (userInfo != null && !UserManager.isRefreshToken(this.uid) && this.fragmentType.equals("user_moments_type")) {
            this.uid = userInfo.getUid();
            this.avatarView.setCircleType(1).loadString(userInfo.getAvatar());
            this.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.usernameView.setText(userInfo.getUsername());
            // The follow button is hidden when the viewer already follows, or when isRefreshToken
            // is true for the loaded uid.
            setFollowVisible(userInfo.isFollow() || UserManager.isRefreshToken(userInfo.getUid()));
            if (!TextUtils.isEmpty(userInfo.getLevelIcon())) {
                this.levelIconView.setVisibility(View.VISIBLE);
                this.levelIconView.loadString(userInfo.getLevelIcon());
            } else {
                this.levelIconView.setVisibility(View.GONE);
            }
            // Only the first medal is shown. A null or empty medal list hides the medal icon, just
            // as an empty level icon hides the level view.
            List<String> medal = userInfo.getMedal();
            if (medal != null && !medal.isEmpty()) {
                this.medalIconView.setVisibility(View.VISIBLE);
                this.medalIconView.loadString(medal.get(0));
            } else {
                this.medalIconView.setVisibility(View.GONE);
            }
        }
        AppMethodBeat.o(72006);
    }
}
