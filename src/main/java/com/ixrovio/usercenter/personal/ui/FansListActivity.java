/*
 * Hosts one user's fans list. uid comes from the routed intent, and the screen closes at once if
 * it is missing or empty. Otherwise the intent's extras bundle, with uid written back in, goes to
 * FansListFragment, which is put into contentFl only on a fresh start. The toolbar gets a back
 * item and the title "粉丝" (fans).
 */
package com.ixrovio.usercenter.personal.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.R2;
import com.ixrovio.usercenter.personal.fragment.FansListFragment;
import com.mivomex.common.base.UniverseBaseActivity;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.tracker.annotation.PageId;

@PageId(name = "PageId-BA44DEE9")
@Route(path = "/userCenter/personal/fans")
public class FansListActivity extends UniverseBaseActivity {
    @BindView(R2.id.commonToolbar)
    XxqLuxToolbar luxToolbar;
    @Autowired(name = "uid")
    public String uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 8598, 0);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(72257);
        ARouter.getInstance().inject(this);

        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base setup has already happened when a missing or
        // empty uid closes the screen.
        if (TextUtils.isEmpty(uid)) {
            finish();
            AppMethodBeat.o(72257);
            return;
        }
        // Extras are non-null on this path, because the injector can only have filled uid from
        // them.
        Bundle bundle = getIntent().getExtras();
        bundle.putString("uid", uid);
        // A fragment is built even on recreation, but it is attached only when savedInstanceState
        // is null. After recreation, the restored fragment stays in place instead of being covered
        // by a second copy.
        FansListFragment followListFragment = FansListFragment.newInstance(bundle);
        if (savedInstanceState == null) {
            ActivityUtils.replaceFragmentInContainer(getSupportFragmentManager(), followListFragment,
                    R.id.contentFl);
        }
        // Switches the status bar to light mode before the toolbar is set up.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af)
                .setOnClickListener(this::onBackClick)
        ).setTitleBold(true).setTitleText("粉丝");
        AppMethodBeat.o(72257);
    }

    /**
     * Routes the toolbar back item to the normal back handling.
     */
    private void onBackClick(View view) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{view}, this, false, 8598, 1);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(72263);
        onBackPressed();
        AppMethodBeat.o(72263);
    }

    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_common_titlebar;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 8598, 2);
        if (patchResult.isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
