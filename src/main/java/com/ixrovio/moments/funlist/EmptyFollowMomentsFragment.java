/*
 * Shows a horizontal list of recommended users, taken from a MomentViewModel scoped to the host
 * activity, and lets the user follow or unfollow one or open their profile. A click records the
 * tapped row in selectedAnchor and calls the view model. The result comes back through the model's
 * follow-state LiveData, where awaitingFollowResult filters out results this fragment did not
 * trigger before the row is updated. The list is replaced whenever the model's recommended-user
 * LiveData changes, and scrolled-in positions go to an exposure listener that checks each one
 * against the current list.
 */
package com.ixrovio.moments.funlist;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.data.response.RecommendAnchor;
import com.ixrovio.basemoments.fun.MomentViewModel;
import com.ixrovio.moments.R;
import com.mivomex.common.base.UniverseBaseFragment;
import com.mivomex.common.toastview.SnackBarUtil;
import com.mivomex.common.util.SimpleObserver;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.analytic.listener.ExposureSeedListener;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class EmptyFollowMomentsFragment extends UniverseBaseFragment {

    /**
     * Bound by EmptyFollowMomentsFragment_ViewBinding and set to null by its unbind.
     */
    RecyclerView rvFollow;

    private FollowUserAdapter followAdapter;
    /**
     * The row last tapped; onFollowResult updates this object, so it must still be the requested
     * row when the result arrives.
     */
    private RecommendAnchor selectedAnchor;
    /**
     * Set when this fragment asks the view model to follow or unfollow, and cleared once the
     * result is handled.
     */
    private boolean awaitingFollowResult;

    public static EmptyFollowMomentsFragment newInstance() {
        AppMethodBeat.i(8356);
        Bundle oyArgs = new Bundle();
        EmptyFollowMomentsFragment oyEmptyFollowMomentsFragment = new EmptyFollowMomentsFragment();
        oyEmptyFollowMomentsFragment.setArguments(oyArgs);
        AppMethodBeat.o(8356);
        return oyEmptyFollowMomentsFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moments_fragment_empty_follow_moments;
    }

    /**
     * The view model comes from the activity, so it is shared with any other fragment of that
     * activity that asks for the same class. The adapter starts from the list the model already
     * holds, and the lifecycle-bound observers then replace that list and handle follow results.
     */
    @Override
    protected void initView() {
        AppMethodBeat.i(8357);
        // Captured once so the click handler can build its confirmation dialog from it.
        Context context = getContext();
        MomentViewModel viewModel = ViewModelProviders.of(requireActivity()).get(MomentViewModel.class);
        rvFollow.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        followAdapter = new FollowUserAdapter(viewModel.getRecommendAnchors().getValue());
        rvFollow.setAdapter(followAdapter);
        followAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) ->
                onFollowItemChildClick(context, viewModel, adapter, view, position));
        viewModel.getRecommendAnchors().observe(this, list -> showAnchors(list));
        viewModel.getFollowState().observe(this, follow -> onFollowResult(follow));

        setupExposure();

        AppMethodBeat.o(8357);
    }

    /**
     * The row is looked up by adapter position and stored before the id is checked, so an avatar
     * tap also replaces selectedAnchor.
     */
    private void onFollowItemChildClick(Context context, MomentViewModel viewModel, BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(8360);
        selectedAnchor = (RecommendAnchor) adapter.getData().get(position);
        int id = view.getId();
        if (id == R.id.btnFollow) {
                // Unfollowing needs confirmation: the positive button goes through cancelFollow,
                // and the negative one only dismisses.
                if (selectedAnchor.isFollow()) {
                    new LuxAlertDialog.Builder(context)
                            .setMessage("确定要取消关注该用户吗?")
                            .setNegativeButton("取消", (di, i) -> dismissDialog(di, i))
                            .setPositiveButton("确定", (di, i) -> cancelFollow(viewModel, di, i)).show();
                } else {
                    // The flag is set before the request, so the result is accepted whenever it is
                    // posted.
                    awaitingFollowResult = true;
                    viewModel.followUserWithSource(selectedAnchor.getUid(), 2);
                }
        } else if (id == R.id.ivAvatar) {
                // Opens the profile page, passing the row's uid as the "uid" extra.
                ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", selectedAnchor.getUid()).navigation();
        }
        AppMethodBeat.o(8360);
    }

    private static void dismissDialog(DialogInterface di, int i) {
        AppMethodBeat.i(8362);
        di.dismiss();
        AppMethodBeat.o(8362);
    }

    /**
     * Uses selectedAnchor as it stands when the positive button is pressed, and sets the flag
     * before calling the model, as the follow branch does.
     */
    private void cancelFollow(MomentViewModel viewModel, DialogInterface di, int i) {
        AppMethodBeat.i(8361);
        awaitingFollowResult = true;
        viewModel.unfollow(selectedAnchor.getUid());
        AppMethodBeat.o(8361);
    }

    /**
     * Replaces the adapter's whole list; positions from earlier clicks no longer refer to the same
     * rows.
     */
    private void showAnchors(List list) {
        AppMethodBeat.i(8359);
        followAdapter.setNewData(list);
        AppMethodBeat.o(8359);
    }

    /**
     * A null result, or one this fragment did not request, is ignored. Any other result updates
     * the selected row and redraws the whole list, but only success shows a message.
     */
    private void onFollowResult(Boolean follow) {
        AppMethodBeat.i(8358);
        if (follow == null || !awaitingFollowResult) {
            AppMethodBeat.o(8358);
            return;
        }
        // Cleared first, so a repeated emission is dropped. Example: a successful unfollow posts
        // false, so no message shows, the row is marked not followed and the list is redrawn.
        awaitingFollowResult = false;
        if (follow) {
            SnackBarUtil.showResToast(R.string.moments_follow_success_text);
        }
        if (selectedAnchor != null) {
            selectedAnchor.setFollow(follow);
        }
        // The whole list is redrawn because only the anchor object, not its position, is known
        // here.
        followAdapter.notifyDataSetChanged();
        AppMethodBeat.o(8358);
    }

    /**
     * The listener is created for rvFollow and not kept in a field.
     */
    private void setupExposure() {
        AppMethodBeat.i(8357);
        new ExposureSeedListener(rvFollow, new ExposureSeedListener.OnExposureSeedListener() {
            @Override
            public void onExposureSeed(int i) {
                AppMethodBeat.i(8355);
                // The position is handed to the trampoline scheduler, so the check runs on the
                // calling thread, where the adapter list is replaced. The check there only
                // bounds-tests and reads the row, and the Disposable is tracked so that it is
                // disposed with the fragment.
                addDisposable((Disposable) Observable.just(i).observeOn(Schedulers.trampoline()).subscribeWith(new SimpleObserver() {

                    @Override
                    public void onNext(Object o) {
                        AppMethodBeat.i(8354);
                        checkAnchorVisible((Integer) o);
                        AppMethodBeat.o(8354);
                    }

                    public void checkAnchorVisible(Integer position) {
                        AppMethodBeat.i(8353);
                        // A missing adapter or a position at or past the end of the current list
                        // ends the check.
                        if (followAdapter == null || position >= followAdapter.getData().size()) {
                            AppMethodBeat.o(8353);
                            return;
                        }
                        RecommendAnchor anchor = (RecommendAnchor) followAdapter.getData().get(position);
                        if (anchor == null) {
                            AppMethodBeat.o(8353);
                            return;
                        }
                        AppMethodBeat.o(8353);
                    }
                }));
                AppMethodBeat.o(8355);
            }

            @Override
            public boolean onUploadSeed(List<Integer> list) {
                return true;
            }
        });
        AppMethodBeat.o(8357);
    }
}
