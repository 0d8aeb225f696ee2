/*
 * Screen at route /userCenter/visitorList that shows a VisitorListFragment under a toolbar titled
 * 我的访客 with a back item. onCreate injects, builds the fragment from the launch extras and adds it
 * only on a fresh start. It then sets the light status bar and configures the toolbar. The
 * toolbar's left item calls onBackClick, which calls onBackPressed. luxToolbar is filled by
 * VisitorListActivity_ViewBinding and must be bound before the toolbar lines run, or they throw
 * NullPointerException.
 */
package com.ixrovio.usercenter.personal.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.R2;
import com.ixrovio.usercenter.personal.fragment.VisitorListFragment;
import com.mivomex.common.base.UniverseBaseActivity;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.tracker.annotation.PageId;

@Route(path = "/userCenter/visitorList")
@PageId(name = "PageId-4G45927E")
public class VisitorListActivity extends UniverseBaseActivity {

    @BindView(R2.id.commonToolbar)
    XxqLuxToolbar luxToolbar;

    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_common_titlebar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 8552, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(70489);
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        VisitorListFragment fragment = VisitorListFragment.newInstance(getIntent().getExtras());
        // Fresh start only: after recreation the restored fragment stays and the one built above
        // goes unused.
        if (savedInstanceState == null) {
            ActivityUtils.replaceFragmentInContainer(getSupportFragmentManager(), fragment, R.id.contentFl);
        }
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // Left item with id 1 and a string resource label, routed to onBackClick. The title is
        // bold and set in code rather than in the layout.
        luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af).setOnClickListener((v) -> onBackClick(v)))
                  .setTitleBold(true)
                  .setTitleText("我的访客");
        AppMethodBeat.o(70489);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 8552, 2).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    //======== 事件相关 ==========

    private void onBackClick(View view) {
        // Click handler for the toolbar's left item. Unless patched, it acts exactly like the
        // system back action.
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 8552, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(70490);
        onBackPressed();
        AppMethodBeat.o(70490);
    }

}
