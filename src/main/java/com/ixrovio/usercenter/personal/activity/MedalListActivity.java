/*
 * Full-screen screen at route /userCenter/medalList that shows the medals of the user named by the
 * uid extra. onCreate first lets ARouter fill uid, then runs the base setup. If uid is empty, it
 * shows a toast and leaves through a back press. Otherwise it places a MedalListFragment for that
 * uid in contentFl and turns on the light status bar.
 */
package com.ixrovio.usercenter.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.personal.fragment.MedalListFragment;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toast.LuxToast;

@Route(path = "/userCenter/medalList")
public class MedalListActivity extends BaseAppCompatActivity {

    @Autowired(name = "uid")
    public String uid;

    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_common;
    }

    @Override
    public boolean needFullScreen() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 8548, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(70475);
        // Must come before the emptiness check below, since uid is only set by this injection.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // A null and an empty uid both end here. The trace exit call is made before returning so
        // that every entry call stays paired.
        if (TextUtils.isEmpty(uid)) {
            LuxToast.showToast("缺少参数");
            onBackPressed();
            AppMethodBeat.o(70475);
            return;
        }
        MedalListFragment fragment = MedalListFragment.newInstance(uid);
        // After recreation the fragment manager restores the earlier fragment, so adding only on a
        // fresh start avoids a second copy. In that case the instance built above is simply
        // dropped.
        if (savedInstanceState == null) {
            ActivityUtils.replaceFragmentInContainer(getSupportFragmentManager(), fragment, R.id.contentFl);
        }
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        AppMethodBeat.o(70475);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // hasFocus is boxed to pass it in the Object array. If the dispatcher reports support,
        // neither the base call nor the trace call runs.
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 8548, 1).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
