/*
 * A translucent host page, reached through the /moments/rewardlike route, that shows either the
 * reward list or the likes list for one funId. ARouter fills funId and showType from the launch
 * extras. A showType of 0 attaches RewardFragment and a showType of 1 attaches LikesFragment into
 * fl_container, each receiving funId under the FUN_ID key.
 */
package com.ixrovio.moments.fundetail;

import android.graphics.PixelFormat;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.moments.R;
import com.mivomex.common.base.UniverseBaseActivity;
import com.mivomex.common.util.ActivityUtils;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 独立一个页面 用来承载 礼物和点赞列表弹窗
 *
 */

@Route(path = "/moments/rewardlike")
public class RewardLikeActivity extends UniverseBaseActivity {
    @Autowired(name = "funId")
    public String funId;
    /**
     * Defaults to -1, so a launch without this extra attaches no fragment.
     */
    @Autowired(name = "showType")
    public int showType = -1;

    @Override
    public int getLayoutId() {
        return R.layout.moments_layout_rewardlike_content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 9235, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(2086);
        // A translucent window format lets the screen behind show through the dialog-style
        // content.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Injection happens before the fields are read below to choose and configure the fragment.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on a fresh start to avoid stacking duplicates.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("FUN_ID", funId);
            Fragment fragment = null;
            if (showType == 0) {
                fragment = new RewardFragment();
            } else if (showType == 1) {
                fragment = new LikesFragment();
            }

            // Any showType other than 0 or 1 leaves the container empty.
            if (fragment != null) {
                fragment.setArguments(args);
                ActivityUtils.attachFragment(getSupportFragmentManager(), fragment, R.id.fl_container);
            }
        }
        AppMethodBeat.o(2086);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{hasFocus}, this, false, 9235, 1).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
