/*
 * Hosts a Doric page routed at "/doric/container", with the page, its alias and its extra data
 * chosen from intent extras. onCreate injects those extras into the fields before calling
 * super.onCreate. It then sets the keyboard mode, portrait orientation, background colour, loading
 * and error views, navigation bar, status bar and tracker parameters. getSource, getAlias and
 * getExtra derive values from the same fields, and onBackPressed honours the disableBack flag.
 */
package com.velvatra.doric.common;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUINotchHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.tracker.YppTracker;
import com.velvatra.util.log.LogUtil;

import java.util.HashMap;

import pub.doric.navbar.BaseDoricNavBar;

@Route(path = "/doric/container")
public class YPPDoricContainerActivity extends YPPDoricActivity {
    @Autowired
    String source;
    /**
     * Takes precedence over source in getSource and feeds the fallback logic of getAlias.
     */
    @Autowired
    String bundle;
    @Autowired
    String alias;
    @Autowired
    String extra;
    // 是否隐藏导航栏
    @Autowired
    int hideNavBar = 0;
    // 是否隐藏导航栏
    @Autowired
    int yppHideNavBar = 0;
    @Autowired
    String pageId;
    // 是否禁用返回键
    @Autowired
    int disableBack = 0;
    // 键盘弹出方式  1-调整布局大小，其他-整体平移
    @Autowired
    int inputMode = 0;
    // 是否开启沉浸式状态栏 0-不开启 1-开启
    @Autowired
    int enableImmersive = 0;
    /**
     * A colour string with or without a leading '#', applied to the container view in onCreate.
     */
    @Autowired
    String containerBackgroundColor;

    @Override
    public String getSource() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 10483, 1);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(38479);
        if (!TextUtils.isEmpty(this.bundle)) {
            String bundleSource = "bundle://" + this.bundle;
            AppMethodBeat.o(38479);
            return bundleSource;
        }
        String sourceValue = this.source;
        AppMethodBeat.o(38479);
        return sourceValue;
    }

    @Override
    public String getAlias() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 10483, 2);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(38480);
        // Order is alias first, then source when bundle is empty, then the bundle's second part
        // when it splits on "_" into exactly two pieces, and otherwise the whole bundle.
        // "shop_detail" gives "detail", "_b" gives "b", and "a_b_c" or "a_" (split drops the
        // trailing empty piece) return the bundle unchanged.
        if (TextUtils.isEmpty(this.alias)) {
            if (TextUtils.isEmpty(this.bundle)) {
                String sourceValue = this.source;
                AppMethodBeat.o(38480);
                return sourceValue;
            } else if (!TextUtils.isEmpty(this.bundle)) {
                String[] split = this.bundle.split("_");
                if (split.length == 2) {
                    String bundleSuffix = split[1];
                    AppMethodBeat.o(38480);
                    return bundleSuffix;
                }
            }
            String bundleValue = this.bundle;
            AppMethodBeat.o(38480);
            return bundleValue;
        }
        String aliasValue = this.alias;
        AppMethodBeat.o(38480);
        return aliasValue;
    }

    @Override
    public String getExtra() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 10483, 4);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(38482);
        // An empty field falls back to the raw "extra" string extra on the intent, which is null
        // when absent.
        if (!TextUtils.isEmpty(this.extra)) {
            String extraValue = this.extra;
            AppMethodBeat.o(38482);
            return extraValue;
        }
        String stringExtra = getIntent().getStringExtra("extra");
        AppMethodBeat.o(38482);
        return stringExtra;
    }

    public boolean getHideNavBar() {
        // Only the value 1 counts, so either flag set to 1 hides the bar while 2 hides nothing.
        return this.hideNavBar == 1 || this.yppHideNavBar == 1;
    }

    public boolean isDisableBack() {
        return this.disableBack == 1;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchDispatcher.dispatch(new Object[]{bundle}, this, false, 10483, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(38478);
        // Injection must precede super.onCreate so the fields hold intent values during the rest
        // of creation.
        ARouter.getInstance().inject(this);
        super.onCreate(bundle);
        // inputMode 1 resizes the layout and starts with the keyboard hidden, and any other value
        // pans the window.
        if (this.inputMode == 1) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Without the fragment, everything below is skipped, including the background, status
        // views, nav bar and tracker setup.
        if (this.mDoricFragment == null) {
            LogUtil.d("Should not happen");
            AppMethodBeat.o(38478);
            return;
        }
        View container = findViewById(R.id.container);
        if (container != null && !TextUtils.isEmpty(this.containerBackgroundColor)) {
            String color = this.containerBackgroundColor;
            // "FF0000" becomes "#FF0000". Color.parseColor throws on an unparseable string, which
            // is caught and logged, leaving the background unchanged.
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
            try {
                container.setBackgroundColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d("containerBackgroundColor parse error");
            }
        }
        // A loading view from the configured status-view creator is used when it returns one,
        // otherwise the default layout is inflated.
        View createLoadingView = YPPDoricInit.getInstance().getDefaultStatusViewCreator() == null ? null : YPPDoricInit.getInstance().getDefaultStatusViewCreator().createLoadingView(this);
        if (createLoadingView == null) {
            createLoadingView = LayoutInflater.from(this).inflate(R.layout.doriccommon_loading_view, null);
        }
        this.mDoricFragment.setLoadingView(createLoadingView);
        View view = null;
        // 自定义错误页缺少重试或返回按钮时改用默认错误页
        if (!(YPPDoricInit.getInstance().getDefaultStatusViewCreator() == null || (view = YPPDoricInit.getInstance().getDefaultStatusViewCreator().createErrorView(this)) == null || (view.findViewById(R.id.doric_mask_error_retry) != null && view.findViewById(R.id.tvBack) != null))) {
            LogUtil.d("Doric ErrorView : doric_mask_error_retry  or tvBack  is  null");
            view = null;
        }
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.doriccommon_error_view, null);
        }
        // The back button finishes the activity even when disableBack is 1.
        view.findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside the listener, this is the anonymous listener, not the activity.
                if (!PatchDispatcher.dispatch(new Object[]{view}, this, false, 10482, 0).isSupported) {
                    AppMethodBeat.i(38476);
                    YPPDoricContainerActivity.this.finish();
                    AppMethodBeat.o(38476);
                }
            }
        });
        this.mDoricFragment.setErrorView(view);
        ((BaseDoricNavBar) findViewById(R.id.doric_nav_bar)).setHidden(getHideNavBar());
        // The layout-stable system UI flag is applied only when this notch check
        // returns false.
        if (!QMUINotchHelper.hasNotch(this)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Light status-bar mode is always set, while translucency follows only when
        // enableImmersive is 1.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        if (this.enableImmersive == 1) {
            QMUIStatusBarHelper.translucent(getWindow());
        }
        // Values come from getSource and getExtra, so they reflect bundle precedence and the
        // intent fallback, and they may be null.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("source", getSource());
        hashMap.put("extra", getExtra());
        YppTracker.setActivityParamsMap(this, hashMap);
        YppTracker.setActivityPageName(this, "PageId-3GD2E393");
        AppMethodBeat.o(38478);
    }

    @Override
    public void onBackPressed() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 10483, 3).isSupported) {
            AppMethodBeat.i(38481);
            // With disableBack equal to 1 the system back press does nothing, though tvBack can
            // still close the page.
            if (!isDisableBack()) {
                super.onBackPressed();
            }
            AppMethodBeat.o(38481);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // hasFocus is boxed to fit the dispatcher's argument array, and AppMethodBeat.at runs only
        // after the superclass handles the change.
        if (!PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 10483, 5).isSupported) {
            super.onWindowFocusChanged(hasFocus);
            AppMethodBeat.at(this, hasFocus);
        }
    }
}
