/*
 * Shows a pageable list of moments in a RecyclerView under a SmartRefreshLayout, and hands loading
 * and actions to MomentViewModel. initViewModel has to run before initView, because the last step
 * of initView subscribes to the view model's LiveData. Those observers write into funList and
 * update the adapter and the spinners. A tap on a row opens its detail page. Taps on a row's
 * buttons like a moment, follow its author, play its video or open its detail, and the tapped
 * moment is kept so a later follow result can be applied to its author's rows.
 */
package com.ixrovio.moments.funlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.fun.MomentViewModel;
import com.ixrovio.basemoments.fun.MomentsListAdapter;
import com.ixrovio.basemoments.interfaces.IPictureClickListener;
import com.ixrovio.basemoments.util.BottomViewUtils;
import com.ixrovio.basemoments.util.GlideSimpleLoaderUtils;
import com.ixrovio.basemoments.video.VideoPlayActivity;
import com.ixrovio.moments.R;
import com.mivomex.common.base.UniverseBaseFragment;
import com.mivomex.common.util.FloatWindowManager;
import com.mivomex.common.util.activityresult.ActivityResultInfo;
import com.mivomex.common.util.activityresult.ActivityResultUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.perviewphoto.ImageWatcherHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * One moments feed of DiscoverFragment: the tab index given to newInstance picks the list that
 * MomentViewModel loads (1 follow list, 2 followed list, any other the hot list). The first page
 * loads when the page is first shown and on pull-to-refresh, further pages on load-more. The views
 * are bound by MomentsFragment_ViewBinding.
 */
public class MomentsFragment extends UniverseBaseFragment implements IPictureClickListener {
    /**
     * Arguments key for the tab index; when it is absent, initViewModel falls back to 1.
     */
    private static final String KEY_TAB_INDEX = "tabIndex";

    SmartRefreshLayout sRefreshLayout;
    RecyclerView rlvPathList;
    /**
     * Shows how many new moments the loaded list reports; a tap reloads the feed.
     */
    TextView tvFollowNewMoments;
    /**
     * Shown while the list recommends anchors (the user follows nobody yet); a tap opens the
     * recommend page.
     */
    TextView tvRecommendMoments;

    private MomentViewModel viewModel;
    private MomentsListAdapter adapter;
    /**
     * The rows shown. The same list object is passed to MomentsListAdapter, and showPage, the
     * follow observer and onMomentPublished change it in place before calling
     * notifyDataSetChanged.
     */
    private final List<FunInfo> funList = new ArrayList<>();
    /**
     * Built on the first picture tap and reused for later ones.
     */
    private ImageWatcherHelper imageWatcherHelper;
    /**
     * The moment whose row button was tapped last; the follow-state observer uses it to know whose
     * rows to mark as followed.
     */
    private FunInfo clickedFunInfo;

    public static MomentsFragment newInstance(int tabIndex) {
        Bundle args = new Bundle();
        args.putInt(KEY_TAB_INDEX, tabIndex);
        MomentsFragment fragment = new MomentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moments_fragment_moments;
    }

    @Override
    protected void initViewModel() {
        super.initViewModel();
        viewModel = ViewModelProviders.of(this).get(MomentViewModel.class);
        // The null check covers a fragment created without arguments, and getInt's default covers
        // arguments without the key; both give tab 1.
        viewModel.setTabIndex(getArguments() == null ? 1 : getArguments().getInt(KEY_TAB_INDEX, 1));
    }

    @Override
    protected void initView() {
        super.initView();
        rlvPathList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MomentsListAdapter(funList, this, LuxScreenUtil.dp2px(84f), "moments_type");
        adapter.bindToRecyclerView(rlvPathList);
        // A tap on the row itself opens the detail page; taps on the row's buttons and text go to
        // onItemChildClick instead.
        adapter.setOnItemClickListener((a, view, position) -> openFunDetail(position));
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        // Pull-down reloads the first page and pull-up asks for the next one. Results come back
        // through the LiveData observed in observeViewModel, not through this listener.
        sRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                viewModel.refresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                viewModel.loadNextPage();
            }
        });
        tvFollowNewMoments.setOnClickListener(v -> refreshMoments());
        // Acts only when the parent is DiscoverFragment; under any other parent the tap is
        // ignored.
        tvRecommendMoments.setOnClickListener(v -> {
            Fragment parent = getParentFragment();
            if (parent instanceof DiscoverFragment) {
                ((DiscoverFragment) parent).showRecommendTab();
            }
        });
        // Observers are attached last, after the views and adapter exist, because every callback
        // touches them.
        observeViewModel();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The first showing starts the refresh animation, which calls onRefresh and so loads the
        // first page; a page that is never shown loads nothing.
        sRefreshLayout.autoRefresh();
    }

    private void observeViewModel() {
        // First and appended pages both go through showPage; the flag decides whether the old rows
        // are cleared.
        viewModel.getFuns().observe(this, list -> showPage(list, true));
        viewModel.getAppendedFuns().observe(this, list -> showPage(list, false));
        // The value is not read: success and failure both just stop the refresh and load-more
        // spinners.
        viewModel.getLoadSucceeded().observe(this, ok -> {
            sRefreshLayout.finishRefresh();
            sRefreshLayout.finishLoadMore();
        });
        viewModel.getCount().observe(this, count -> {
            // A null, zero or negative count hides the banner; a count of 3 shows it with 3
            // formatted into the string.
            if (count != null && count > 0) {
                tvFollowNewMoments.setText(getString(R.string.moments_follow_new_moments_text, count));
                tvFollowNewMoments.setVisibility(View.VISIBLE);
            } else {
                tvFollowNewMoments.setVisibility(View.GONE);
            }
        });
        viewModel.getRecommendAnchors().observe(this, anchors ->
                tvRecommendMoments.setVisibility(anchors != null && !anchors.isEmpty() ? View.VISIBLE : View.GONE));
        viewModel.getFollowState().observe(this, follow -> {
            // Acts only on a true follow state with a tapped moment on record; a false or null
            // state changes nothing.
            if (follow == null || !follow || clickedFunInfo == null) {
                return;
            }
            // Every moment of the followed user hides its follow button.
            for (FunInfo info : funList) {
                // TextUtils.equals also counts two null uids as a match.
                if (TextUtils.equals(info.getUid(), clickedFunInfo.getUid())) {
                    info.setFollow(true);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * The first page replaces the list; a further page is added after it.
     */
    private void showPage(List<FunInfo> list, boolean first) {
        if (first) {
            funList.clear();
        }
        // A null first page leaves the feed empty; a null appended page leaves it unchanged.
        if (list != null) {
            funList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        sRefreshLayout.finishRefresh();
        sRefreshLayout.finishLoadMore();
        // Once the view model reports no more pages, load-more stays off until a later page
        // reports more.
        sRefreshLayout.setNoMoreData(!viewModel.getHasMore());
    }

    /**
     * Reloads the first page from the top of the list.
     */
    public void refreshMoments() {
        // Before the views are bound there is nothing to refresh, so the call is dropped.
        if (sRefreshLayout == null) {
            return;
        }
        // The new-moments banner hides at once; the count observer shows it again if the reload
        // reports a positive count.
        tvFollowNewMoments.setVisibility(View.GONE);
        rlvPathList.scrollToPosition(0);
        sRefreshLayout.autoRefresh();
    }

    /**
     * Puts a moment just published at the top of the feed.
     */
    public void onMomentPublished(FunInfo funInfo) {
        // A null moment is dropped, and so is a call made before initView has built the adapter.
        if (funInfo == null || adapter == null) {
            return;
        }
        // Inserts locally only; nothing is sent to the view model.
        funList.add(0, funInfo);
        adapter.notifyDataSetChanged();
        rlvPathList.scrollToPosition(0);
    }

    private void openFunDetail(int position) {
        if (position < 0 || position >= funList.size()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The whole FunInfo goes as a Serializable under "FUN_INFO" to the /moments/funDetail
        // route, which is started from the hosting activity.
        bundle.putSerializable("FUN_INFO", funList.get(position));
        ARouter.getInstance().build("/moments/funDetail").with(bundle).navigation(getActivity());
    }

    private void onItemChildClick(BaseQuickAdapter a, View view, int position) {
        if (position < 0 || position >= funList.size()) {
            return;
        }
        FunInfo funInfo = funList.get(position);
        // Recorded on every child tap, before the action runs, so a later follow result applies to
        // this moment's author.
        clickedFunInfo = funInfo;
        int id = view.getId();
        if (id == R.id.ifLike) {
            // The request goes out only when the like toggled; isHasLike then holds the new state.
            if (BottomViewUtils.toggleLike(funInfo, view)) {
                viewModel.followFun(funInfo, funInfo.isHasLike());
            }
        } else if (id == R.id.ivFollow) {
            // Only the uid is sent; rows are marked as followed when getFollowState later turns
            // true.
            viewModel.followUser(funInfo.getUid());
        } else if (id == R.id.btn_play || id == R.id.video_container) {
            // Taps on the play button or video area of a moment without a video URL are ignored.
            if (!TextUtils.isEmpty(funInfo.getVideo())) {
                FloatWindowManager.INSTANCE.closeFloatWindowIfExist("", () -> {
                    playVideo(funInfo, position);
                    // A Java lambda passed as a Kotlin function returning Unit has to return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                }, MomentsItemChildClickAction.INSTANCE);
            }
        } else if (id == R.id.etvDesc || id == R.id.tvTopicContent) {
            openFunDetail(position);
        }
    }

    /**
     * Opens the video player for the moment; an OK result writes the moment it hands back over
     * the row it was opened from.
     */
    private void playVideo(FunInfo funInfo, int position) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = VideoPlayActivity.createIntent(getActivity(), funInfo, position, false);
        // The subscription is passed to register, and the position is captured so the result goes
        // back to the tapped row.
        register(ActivityResultUtil.forFragment(this).startForResult(intent, 10001)
                .filter(MomentsActivityResultPredicate.INSTANCE)
                .subscribe(info -> onVideoResult(info, position)));
    }

    private void onVideoResult(ActivityResultInfo info, int position) {
        Intent data = info.getData();
        // The position was in range at tap time; the size check stops a write past the end if the
        // list has since been reloaded shorter.
        if (data == null || position >= funList.size()) {
            return;
        }
        FunInfo funInfo = (FunInfo) data.getSerializableExtra(VideoPlayActivity.KEY_FUNINFO);
        if (funInfo != null) {
            // The returned moment replaces the old object in funList, then the adapter updates
            // that row's actions.
            funList.set(position, funInfo);
            adapter.updateItemActions(position, funInfo);
        }
    }

    @Override
    public void onPictureClick(ImageView imageView, int position, SparseArray<ImageView> imageGroupList, List<String> urlList, List<String> thumbDataList) {
        if (getActivity() == null) {
            return;
        }
        // Created once, on the first picture tap, with the Glide-based loader.
        if (imageWatcherHelper == null) {
            imageWatcherHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoaderUtils());
        }
        imageWatcherHelper.show(imageView, imageGroupList, urlList, thumbDataList);
    }
}
