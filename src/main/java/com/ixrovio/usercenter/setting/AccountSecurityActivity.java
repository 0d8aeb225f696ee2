/*
 * Shows the account and security settings screen and routes each of its four list items to another
 * page. initView injects the routed youthMode flag and then shows or hides three items to match
 * it. onResume refreshes the identity-verification detail text from AuthInfoStore on every return
 * to the screen. The views and the click handler are wired by the ViewBinding class, which sends
 * every item click to onViewClicked, where it is dispatched by view id.
 */
package com.ixrovio.usercenter.setting;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.grouplist.SingleListItemView;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.network.ApiConfig;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.R2;
import com.ixrovio.userinfo.api.AuthInfoStore;
import com.ixrovio.userinfo.bean.IdentityAuthInfo;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.mivomex.common.base.UniverseBaseActivity;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.configservice.ConfigService;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.tracker.YppTracker;

/**
 * 账号与安全设置界面
 */
@Route(path = "/userCenter/accountSecurity")
public class AccountSecurityActivity extends UniverseBaseActivity {

    @BindView(R2.id.spChangePassword)
    SingleListItemView spChangePassword;
    @BindView(R2.id.spAuthenticate)
    SingleListItemView spAuthenticate;
    @BindView(R2.id.spLogoff)
    SingleListItemView spLogoff;
    @BindView(R2.id.spThirdPartyBind)
    SingleListItemView spThirdPartyBind;
    @BindView(R2.id.accountSecurityToolbar)
    XxqLuxToolbar luxToolbar;
    /**
     * Filled from the "youthModel" Intent extra only after ARouter inject runs in initView; before
     * that it is false.
     */
    @Autowired(name = "youthModel")
    public   boolean youthMode=false;

    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_accout_security;
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8629, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(73648);
        super.initView();
        // Must come before the youthMode check below, or the flag would still hold its default.
        ARouter.getInstance().inject(this);
        luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(this::onBackClicked)).setTitleBold(true)
                .setTitleText("帐号与安全");
        YppTracker.trackActivityPage(this, "PageId-BDH5HHA6");
        // The logoff item is visible in both branches; only the third-party binding,
        // authentication and password items depend on the mode.
        if(youthMode){
            //青少年模式下，内容隐藏
            spThirdPartyBind.setVisibility(View.GONE);
            spAuthenticate.setVisibility(View.GONE);
            spChangePassword.setVisibility(View.GONE);
        }
        else{
            spThirdPartyBind.setVisibility(View.VISIBLE);
            spAuthenticate.setVisibility(View.VISIBLE);
            spChangePassword.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(73648);
    }

    @Override
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8629, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(73656);
        super.onDestroy();
        AppMethodBeat.o(73656);
    }

    @Override
    public void onResume() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8629, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(73650);
        super.onResume();
        // Runs on every resume, so the status is current again after the user comes back from the
        // identity page.
        refreshAuthStatus();
        AppMethodBeat.o(73650);
    }

    public final void refreshAuthStatus() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8629, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(73652);
        // When there is no auth info, or its status matches none of the three values, the detail
        // text and color stay as they were.
        IdentityAuthInfo authInfo = AuthInfoStore.INSTANCE.getAuthInfo();
        if (authInfo != null) {
            if (TextUtils.equals(authInfo.getStatus(), AuthInfoStore.INSTANCE.getStatusPending())) {
                spAuthenticate.setDetailText("已认证");
                spAuthenticate.setDetailTextColor(ContextCompat.getColor(this, R.color.lux_c5));
            } else if (TextUtils.equals(authInfo.getStatus(), AuthInfoStore.INSTANCE.getStatusVerified())) {
                spAuthenticate.setDetailText("审核失败");
                spAuthenticate.setDetailTextColor(ContextCompat.getColor(this, R.color.xxqui_FF2D55));
            } else if (TextUtils.equals(authInfo.getStatus(), AuthInfoStore.INSTANCE.getStatusNone())) {
                spAuthenticate.setDetailText("审核中");
                spAuthenticate.setDetailTextColor(ContextCompat.getColor(this, R.color.lux_c5));
            }
        }
        AppMethodBeat.o(73652);
    }

    private void onBackClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 8629, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(73658);
        onBackPressed();
        AppMethodBeat.o(73658);
    }

    /**
     * One handler serves all four items, branching on view id; an unmatched id does nothing.
     */
    @OnClick({R2.id.spChangePassword, R2.id.spAuthenticate, R2.id.spLogoff, R2.id.spThirdPartyBind})
    public void onViewClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 8629, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(73654);
        int id = view.getId();
        if (id == R.id.spChangePassword) {
            // Both the password and logoff entries navigate only when their configured route is
            // non-empty; otherwise the click is ignored.
            String url = ConfigService.getInstance().getString("xxqForgetPasswordUrl", "");
            if (!TextUtils.isEmpty(url)) {
                ARouter.getInstance().build(url).navigation();
            }
        } else if (id == R.id.spAuthenticate) {
            // Opens the web page route with the identity URL passed as the "url" string.
            ARouter.getInstance().build("/webpage/entry").withString("url", ApiConfig.getIdentityUrl()).navigation();
        } else if (id == R.id.spLogoff) {
            String url = GeneralPreference.getInstance().getNavigationBarConfig().xxqLogOffUrl;
            if (!TextUtils.isEmpty(url)) {
                ARouter.getInstance().build(url).navigation();
            }
        } else if (id == R.id.spThirdPartyBind) {
            // The click is tracked before navigating to the account binding page.
            YppTracker.trackClick("ElementId-GHF34F8H", "PageId-BDH5HHA6");
            ARouter.getInstance().build("/login/accountBind").navigation();
        }
        AppMethodBeat.o(73654);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 8629, 6).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
