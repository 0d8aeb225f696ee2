/*
 * Connects a preview screen's floating overlay to the shared view models and to account events. A
 * constructor takes an activity or a fragment, registers the proxy with AccountService, and gets
 * the video and comment view models scoped to that owner. It then observes like status and comment
 * replies. bind() attaches the overlay and its data, fills it, requests replies and wires the
 * comment, like and reward clicks. Like and reward results are written back into funInfo and the
 * overlay, and reported through viewInterface. Each constructed proxy should be paired with
 * unregisterAccountListener().
 */
package com.ixrovio.basemoments.util;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.ixrovio.basemoments.comment.CommentContentDialogFragement;
import com.ixrovio.basemoments.comment.CommentContentViewModel;
import com.ixrovio.basemoments.data.response.FunCommentList;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.video.VideoPlayViewModel;
import com.ixrovio.basemoments.widget.GalleryContentFloatView;
import com.ixrovio.gift.dialog.GiftRewardPanel;
import com.ixrovio.userinfo.provider.LoginManager;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;

import java.util.List;

/**
 * Implements AccountListener only so that login and logout can be forwarded to viewInterface as
 * one onAccountChanged call.
 */
public class PreviewViewProxy implements AccountListener {
    public FunInfo funInfo;
    public GalleryContentFloatView floatView;
    public VideoPlayViewModel videoPlayViewModel;
    public CommentContentViewModel commentViewModel;
    public FragmentActivity activity;
    public Fragment fragment;
    public IPerviewViewInterface viewInterface ;
    public List<String> tags;
    public boolean initialized = false ;

    /**
     * A null activity returns before registering, which leaves every view model null. A non-null
     * activity must be a FragmentActivity or the cast throws.
     */
    public PreviewViewProxy(Activity activity) {
        if (activity == null) {
            return;
        }
        AccountService.getInstance().addListener(this);
        this.activity = (FragmentActivity) activity;
        initViewModels();
    }

    /**
     * The host activity is taken from the fragment, but the view models are scoped to the fragment
     * itself, so they are separate from activity-scoped instances.
     */
    public PreviewViewProxy(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        AccountService.getInstance().addListener(this);
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        initViewModels();
    }

    public void setViewInterface(IPerviewViewInterface iPerviewViewInterface) {
        this.viewInterface = iPerviewViewInterface ;
    }

    /**
     * Only the start of playback refreshes the empty view; a false value is ignored.
     */
    public void onPlayStateChanged(boolean isPlaying) {
        if (floatView != null && isPlaying) {
            floatView.updateEmptyView();
        }
    }

    /**
     * Can be called again to rebind a reused overlay; each call replaces the overlay's click
     * listener through setupFloatView.
     */
    public void bind(GalleryContentFloatView floatView, FunInfo info, List<String> tags) {
        this.floatView = floatView;
        this.funInfo = info;
        this.tags = tags;
        setupFloatView();
    }

    /**
     * Requires bind() to have set floatView, since it is dereferenced without a check.
     */
    public void updatePlayProgress(long progress) {
        floatView.setPlayProgress(progress);
    }

    public void updateTotalCount(long totalCount) {
        floatView.setTotalCount(totalCount);
    }

    public FunInfo getFunInfo() {
        return funInfo;
    }

    public void updateCommentCount(FunInfo info) {
        if (info == null || floatView == null) {
            return;
        }
        floatView.setCommentCount(info.getCommentCount());
    }

    /**
     * With no funInfo this returns before anything is shown, so the overlay keeps its previous
     * visibility and listener.
     */
    public final void setupFloatView() {
        if (null == funInfo) {
            return;
        }
        updateFloatView();
        if (funInfo.getVideoResponse() != null) {
            floatView.setPlayProgress(funInfo.getVideoResponse().getDuration());
        }
        floatView.setVisibility(View.VISIBLE);
        floatView.setIPerviewInterface(new GalleryContentFloatView.IPerviewInterface() {
            @Override
            public void onCommentClick(View view) {
                // The dialog opens only from onLogin. A fragment host uses its child fragment
                // manager so the dialog follows the fragment's lifecycle.
                LoginManager.checkLogin(new LoginManager.SimpleLoginListener (){
                    @Override
                    public void onLogin() {
                        super.onLogin();
                        CommentContentDialogFragement.newInstance(funInfo.getFunId(), funInfo.getUid())
                                .show(isInFragment()? fragment.getChildFragmentManager() : activity.getSupportFragmentManager());
                    }
                });

            }

            @Override
            public void onLikeClick(View view) {
                toggleLike(view);
            }

            @Override
            public void onRewardClick(View view) {
                onRewardClicked(view);
            }
        });
    }

    /**
     * ViewModelProviders returns the same instance for the same owner, so proxies sharing an owner
     * share these view models and their LiveData.
     */
    public final void initViewModels() {
        if (fragment == null) {
            videoPlayViewModel = ViewModelProviders.of(activity).get(VideoPlayViewModel.class);
            commentViewModel = ViewModelProviders.of(activity).get(CommentContentViewModel.class);
        } else {
            videoPlayViewModel = ViewModelProviders.of(fragment).get(VideoPlayViewModel.class);
            commentViewModel = ViewModelProviders.of(fragment).get(CommentContentViewModel.class);
        }
        observeData();
    }

    public final boolean isInFragment() {
        return fragment != null;
    }

    public final void observeData() {
        // Each observer uses the same owner that scoped the view model. The result of a follow
        // request from toggleLike arrives here.
        videoPlayViewModel.getFollowStatus().observe(isInFragment() ? fragment : activity, isLiked -> onLikeChanged(isLiked));
        commentViewModel.getRepliesLiveData().observe(isInFragment() ? fragment : activity, list -> updateCommentList(list));
    }

    /**
     * Adjusts the count locally instead of reloading it. For example, 10 likes and an emitted true
     * become 11 likes, marked liked.
     */
    private void onLikeChanged(Boolean isLiked) {
        if (isLiked == null) {
            return;
        }
        if (funInfo != null) {
            funInfo.setHasLike(isLiked);
            if (isLiked) {
                funInfo.setLikes(funInfo.getLikes() + 1);
            } else {
                funInfo.setLikes(funInfo.getLikes() - 1);
            }
            updateLikeView(funInfo.isHasLike(), funInfo.getLikes());
        }
    }

    private void updateCommentList(FunCommentList replies) {
        if (replies == null) {
            return;
        }
        if (floatView != null) {
            floatView.setCommentList(replies);
        }
    }

    public final void updateLikeView(boolean isLiked, int likeCount) {
        floatView.updateLike(isLiked, likeCount);
    }

    /**
     * Requests the opposite of the current like state and needs funInfo to be bound. funInfo
     * changes only when the view model emits to onLikeChanged.
     */
    public final void toggleLike(View view) {
        videoPlayViewModel.follow(funInfo, !funInfo.isHasLike());
        if (viewInterface != null) {
            // action code reported for a like toggle
            viewInterface.onAction(2);
        }
    }

    @Override
    public void onLogin(IAccountService accountService, LoginType loginType) {
        if (null != viewInterface) {
            viewInterface.onAccountChanged();
        }
    }

    @Override
    public void onUpdated(IAccountService accountService) {

    }

    @Override
    public void onLogout(IAccountService accountService) {
        if (null != viewInterface) {
            viewInterface.onAccountChanged();
        }
    }

    public final void onRewardClicked(View view) {
        // checkLogin is given no listener here, so when it returns false the panel is not opened
        // after a later login.
        if (!LoginManager.checkLogin(null)) {
            return;
        }
        showRewardPanel();
    }

    public final void showRewardPanel() {
        // The panel always goes on the activity's fragment manager, even when the proxy was built
        // from a fragment.
        GiftRewardPanel rewardPanel = GiftRewardPanel.Companion.newInstance(true, 1, funInfo.getUsername(), funInfo.getUid(), funInfo.getFunId());
        if (!rewardPanel.isAdded()) {
            rewardPanel.setRewardListener(() -> onRewardGiven());
            rewardPanel.show(activity.getSupportFragmentManager());
        }
    }

    /**
     * Counts the reward locally. For example, 4 rewards become 5, action 0 is reported, and the
     * overlay shows the new total.
     */
    private void onRewardGiven() {
        if (funInfo == null) {
            return;
        }
        int rewardCount = funInfo.getRewardCounts();
        funInfo.setRewardCounts(rewardCount + 1);
        if(null != viewInterface) {
            // action code reported for a given reward
            viewInterface.onAction(0);
        }
        floatView.setRewardCount(funInfo.getRewardCounts());
    }
    /**
     * Undoes the constructor's registration. Without this call, login and logout events keep
     * reaching this proxy and its viewInterface.
     */
    public void unregisterAccountListener() {
        AccountService.getInstance().removeListener(this);
    }

    /**
     * Pushes all counts, the like flag and the tags in one call, then requests replies by funId.
     * The replies return asynchronously through updateCommentList.
     */
    public final void updateFloatView() {
        if(null == funInfo){
            return ;
        }
        floatView.bindData(funInfo.getDescription(), funInfo.getRewardCounts(), funInfo.getCommentCount(), funInfo.getLikes(), funInfo.isHasLike(), funInfo.getFunId(), tags);
        commentViewModel.loadReplies(funInfo.getFunId());
    }

    /**
     * onAccountChanged fires for both login and logout. onAction receives 2 for a like toggle and
     * 0 for a given reward.
     */
    public interface IPerviewViewInterface {
        void onAccountChanged();

        void onAction(int action);
    }

}
