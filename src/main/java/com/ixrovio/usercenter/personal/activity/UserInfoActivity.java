/*
 * Full-screen user detail screen at route /userCenter/personal/detail, tagged with a tracking page
 * id. onCreate injects uid and leaves with a toast when it is empty. Otherwise it hands all launch
 * extras, plus uid, to a UserDetailFragment placed in contentFl. onSaveInstanceState strips the
 * saved fragment state, which is why onCreate can add the fragment without checking for saved
 * state. onDestroy clears view references through MemLeakUtil after the base teardown.
 */
package com.ixrovio.usercenter.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.personal.fragment.UserDetailFragment;
import com.mivomex.common.util.fix.MemLeakUtil;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.tracker.annotation.PageId;

@Route(path = "/userCenter/personal/detail")
@PageId(name = "PageId-265D929D")
public class UserInfoActivity extends BaseAppCompatActivity {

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
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 8551, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(70484);
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);

        // Null or empty uid: show a toast, back out, and pair the trace exit before returning.
        if (TextUtils.isEmpty(uid)) {
            LuxToast.showToast("缺少参数");
            onBackPressed();
            AppMethodBeat.o(70484);
            return;
        }
        // Missing extras are replaced by an empty Bundle so that uid can always be put in. Any
        // other extras reach the fragment alongside it.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("uid", uid);
        UserDetailFragment fragment = UserDetailFragment.Companion.newInstance(bundle);
        // Runs on every create, even after recreation. That does not duplicate the fragment,
        // because the saved fragment state is removed on save.
        ActivityUtils.replaceFragmentInContainer(getSupportFragmentManager(), fragment, R.id.contentFl);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        AppMethodBeat.o(70484);
    }

    @Override
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8551, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(70485);
        super.onDestroy();
        // Views are cleared only after super.onDestroy, so the base teardown still sees them.
        MemLeakUtil.INSTANCE.clearActivityViews(this);
        AppMethodBeat.o(70485);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (PatchDispatcher.dispatch(new Object[]{outState}, this, false, 8551, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(70486);
        super.onSaveInstanceState(outState);
        // Removing both fragment keys from the saved-state registry bundle leaves the fragment
        // manager nothing to restore. The new UserDetailFragment from onCreate is then the only
        // one.
        if (outState != null) {
            final Bundle savedState = outState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            // If the registry bundle is absent, nothing is removed and fragments restore as usual.
            if (savedState != null) {
                savedState.remove("android:support:fragments");
                savedState.remove("android:fragments");
            }
        }
        AppMethodBeat.o(70486);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 8551, 3).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
