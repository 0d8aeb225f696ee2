/*
 * Shows the follow list for the user given by the "uid" route parameter. onCreate injects userId
 * and finishes when it is empty. Otherwise it places a FollowListFragment in contentFl and builds
 * a toolbar: the left item goes back, and the right item records a click and opens
 * AnchorNotifyListActivity. The activity observes its FollowViewModel's result LiveData and hides
 * that right item while neither the newest page nor the view model's data list holds entries. Most
 * methods first pass their arguments to PatchDispatcher and return early when the result reports
 * isSupported.
 */
package com.ixrovio.usercenter.personal.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.R2;
import com.ixrovio.usercenter.personal.fragment.FollowListFragment;
import com.ixrovio.usercenter.personal.viewmodel.FollowViewModel;
import com.mivomex.common.base.UniverseBaseActivity;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.paginglist.entity.PageResult;
import com.velvatra.tracker.YppTracker;
import com.velvatra.tracker.annotation.PageId;

/**
 * 关注
 */
@Route(path = "/userCenter/personal/followUser")
@PageId(name = "PageId-H335CG6A")
public class FollowUserListActivity extends UniverseBaseActivity {

    @Autowired(name = "uid")
    public String userId;

    public FollowViewModel viewModel;

    @BindView(R2.id.commonToolbar)
    XxqLuxToolbar luxToolbar;

    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_common_titlebar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 8601, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(72281);
        // Injection comes first so that userId holds the "uid" extra before the emptiness check
        // below.
        ARouter.getInstance().inject(this);

        super.onCreate(savedInstanceState);
        // A null or empty uid closes the screen before any fragment or toolbar setup. The trace
        // exit call is repeated so that this early return still closes the AppMethodBeat pair.
        if (TextUtils.isEmpty(userId)) {
            finish();
            AppMethodBeat.o(72281);
            return;
        }
        // Getting past the check means inject found "uid" in the extras, so the extras Bundle is
        // not null here. The uid is put back under the same key for the fragment.
        Bundle bundle = getIntent().getExtras();
        bundle.putString("uid", userId);
        FollowListFragment fragment = FollowListFragment.newInstance(bundle);
        // On recreation savedInstanceState is non-null and the fragment manager restores the
        // earlier fragment, so replacing only on a fresh start avoids a second instance.
        if (savedInstanceState == null) {
            ActivityUtils.replaceFragmentInContainer(getSupportFragmentManager(), fragment, R.id.contentFl);
        }
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // The right item is created with id 0, the key updateRightItemVisibility uses to look it
        // up.
        luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(view -> onBackClick(view)))
                .addRightItem(new ToolbarItem(0, "开播提醒").setTextColor(Color.parseColor("#5283FF")).setOnClickListener(view -> openNotifyList(view)))
                .setTitleBold(true)
                .setTitle(R.string.follow_text);

        viewModel = new ViewModelProvider(this).get(FollowViewModel.class);
        viewModel.getResultLiveData().observe(this, pageResult -> updateRightItemVisibility(pageResult));
        AppMethodBeat.o(72281);
    }

    /**
     * A null pageResult changes nothing. noData holds only when both the new page and the view
     * model's accumulated list are null or empty, so an empty next page after 20 loaded users
     * keeps the item visible.
     */
    private void updateRightItemVisibility(PageResult pageResult) {
        if (PatchDispatcher.dispatch(new Object[]{pageResult}, this, false, 8601, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(72290);
        if (pageResult != null) {
            boolean noData = pageResult.list == null || pageResult.list.size() == 0;
            noData = noData && (viewModel.getDataList() == null || viewModel.getDataList().size() == 0);
            //没有关注用户的时候，不显示 开播提醒按钮
            ToolbarItem toolbarItem = luxToolbar.getRightItem(0);
            if (noData) {
                if (toolbarItem != null)
                    toolbarItem.setVisibility(View.GONE);
            } else {
                if (toolbarItem != null)
                    toolbarItem.setVisibility(View.VISIBLE);
            }
        }
        AppMethodBeat.o(72290);
    }

    @Override
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8601, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(72286);
        super.onDestroy();
        AppMethodBeat.o(72286);
    }

    private void onBackClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 8601, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(72296);
        onBackPressed();
        AppMethodBeat.o(72296);
    }

    private void openNotifyList(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 8601, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(72294);
        YppTracker.trackClickLegacyMap("ElementId-6AEC26BF", null);
        AnchorNotifyListActivity.Companion.start(this);
        AppMethodBeat.o(72294);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 8601, 5).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
