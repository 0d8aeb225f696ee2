/*
 * Screen at route /userCenter/roomAdminList that hosts a RoomAdminListFragment. The fragment is
 * built from the launch intent's extras, passed on as they are and possibly null. Setup lives in
 * the initView override and runs after super.initView, rather than in onCreate.
 */
package com.ixrovio.usercenter.personal.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.personal.fragment.RoomAdminListFragment;
import com.mivomex.common.base.UniverseBaseActivity;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.avenger.base.PatchDispatcher;

@Route(path = "/userCenter/roomAdminList")
public class RoomAdminListActivity extends UniverseBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_common;
    }


    @Override
    public void initView() {
        // If patched, all setup is skipped, including super.initView, so contentFl stays empty.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8549, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(70478);

        super.initView();
        // No saved-state check here: each initView call replaces whatever fragment is in contentFl
        // with a new one.
        RoomAdminListFragment fragment = RoomAdminListFragment.newInstance(getIntent().getExtras());
        ActivityUtils.replaceFragmentInContainer(getSupportFragmentManager(), fragment, R.id.contentFl);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        AppMethodBeat.o(70478);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 8549, 1).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
