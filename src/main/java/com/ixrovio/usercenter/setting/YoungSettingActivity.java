/*
 * Drives a system settings screen whose view fields are filled in by
 * YoungSettingActivity_ViewBinding. Those fields must be bound before initView runs. initView sets
 * up the toolbar and picks which of two account rows to show from a stored switch value. It then
 * loads the image-cache size on an IO thread, shows the version text, adds an environment-switch
 * toolbar item in test builds, and wires each row to a handler. Most handlers either route to
 * another screen through ARouter or open a configured URL, and they do nothing when the URL is
 * empty. Logout behaves differently depending on a JSON user config kept in GeneralPreference.
 * Each method first asks PatchDispatcher, and when the result reports isSupported it returns at
 * once and skips its own body.
 */
package com.ixrovio.usercenter.setting;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.consts.BaseMomentsConstants;
import com.ixrovio.basemoments.data.response.YoungUserConfig;
import com.ixrovio.lux.widget.grouplist.SingleListItemView;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.R2;
import com.ixrovio.userinfo.bean.AppConfig;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.yalantis.ucrop.util.CommonFileUtils;
import com.mivomex.common.SimpleSubscriber;
import com.mivomex.common.base.UniverseBaseActivity;
import com.mivomex.common.project.config.ProjectConfigServiceImpl;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.accountservice.AccountService;
import com.velvatra.android.amumu.utils.Utils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.configservice.ConfigService;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.util.base.JsonUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Other code opens this screen by building this ARouter path, the same way this class opens other
 * screens by path.
 */
@Route(path = "/userCenter/youngSetting")
public class YoungSettingActivity extends UniverseBaseActivity {

    /**
     * These fields are assigned by the binding class's constructor and set back to null by its
     * unbind, so any use after unbind sees null.
     */
    @BindView(R2.id.settingToolbar)
    XxqLuxToolbar luxToolbar;
    @BindView(R2.id.spAccountSafe)
    SingleListItemView spAccountSafe;
    @BindView(R2.id.spYouthModel)
    SingleListItemView spYouthModel;
    @BindView(R2.id.spUserAgreement)
    SingleListItemView spUserAgreement;
    @BindView(R2.id.spUserSecret)
    SingleListItemView spUserSecret;
    @BindView(R2.id.stClearCache)
    SingleListItemView stClearCache;
    @BindView(R2.id.slAboutUs)
    SingleListItemView slAboutUs;
    @BindView(R2.id.personalInfoCollect)
    SingleListItemView personalInfoCollect;
    @BindView(R2.id.thirdCollect)
    SingleListItemView thirdCollect;
    @BindView(R2.id.tvVersion)
    TextView tvVersion;
    @BindView(R2.id.tvLogout)
    TextView tvLogout;


    @Override
    public int getLayoutId() {
        return R.layout.uc_young_activity_setting;
    }

    @Override
    public void initView() {
        // When the dispatcher reports the call as supported, none of the view setup below runs,
        // including the click wiring and the cache-size load.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8659, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(73847);

        luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af)
                .setOnClickListener(view -> onBackClick(view)))
                .setTitleText("系统设置").setTitleBold(true);
        // The stored switch defaults to 0. Only the value 2 shows the account-safety row and hides
        // the youth-model row. Any other value, including a missing key read as 0, shows the
        // youth-model row and hides account safety.
        if (GeneralPreference.getInstance().get("youthModelSwitch", 0) == 2) {
            spYouthModel.setVisibility(View.GONE);
            spAccountSafe.setVisibility(View.VISIBLE);
        } else {
            spYouthModel.setVisibility(View.VISIBLE);
            spAccountSafe.setVisibility(View.GONE);
        }
        // The cache size is computed on an IO thread, so the clear-cache row gets its detail text
        // later, after initView has returned.
        refreshCacheSize();
        showVersion();
        initEnvSwitchItem();
        bindClickListeners();
        // The text colour comes from an int setting in the project config, with the accent colour
        // resource passed as the fallback value.
        tvLogout.setTextColor(ResourceUtil.getColor(ProjectConfigServiceImpl.INSTANCE.getIntSetting12(R.color.xxqui_colorAccent)));
        AppMethodBeat.o(73847);
    }

    /**
     * This does not check for an empty url, so each caller tests the URL before calling.
     */
    public final void openWebPage(String url) {
        if (PatchDispatcher.dispatch(new Object[]{url}, this, false, 8659, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(73849);
        ARouter.getInstance().build("/webpage/entry")
                .withString("url", url)
                .navigation();
        AppMethodBeat.o(73849);
    }

    /**
     * 展示当前app版本号
     */
    public final void showVersion() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8659, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(73850);
        // The version resource string is formatted with two arguments: the app name from a project
        // string setting (the literal is its fallback) and the version reported by
        // EnvironmentService.
        tvVersion.setText(getString(R.string.uc_version_text,
                ProjectConfigServiceImpl.INSTANCE.getStringSetting8("示例应用"), EnvironmentService.getInstance().getVersion()));
        AppMethodBeat.o(73850);
    }

    public final void refreshCacheSize() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8659, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(73853);
        // The emitter work runs on the IO scheduler and results arrive on the main thread, so
        // views are only touched on the UI thread. The resulting subscriber is passed to register,
        // which is inherited from the base activity.
        register(Flowable.<String>create(this::calculateCacheSize, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleSubscriber<String>() {
                    @Override
                    public void onResult(boolean isOk, String cacheSizeText) {
                        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isOk), cacheSizeText}, this, false, 8657, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(73830);
                        // On failure the detail text keeps whatever it showed before, so an old
                        // size may stay visible.
                        if (isOk) {
                            stClearCache.setDetailText(cacheSizeText);
                        }
                        AppMethodBeat.o(73830);
                    }
                }));
        AppMethodBeat.o(73853);
    }

    /**
     * 计算缓存大小
     */
    private void calculateCacheSize(FlowableEmitter<String> flowableEmitter) throws Exception {
        if (PatchDispatcher.dispatch(new Object[]{flowableEmitter}, this, false, 8659, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(74473);
        // Emits one human-readable size for the same directory that clearImageCache deletes, so
        // the size shown and the files cleared always match.
        flowableEmitter.onNext(Utils.getPathSizeText(getImageCachePath()));
        AppMethodBeat.o(74473);
    }

    public final void showClearCacheDialog() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8659, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(73856);
        // Clearing starts only from the positive button. The negative button just dismisses the
        // dialog.
        new LuxAlertDialog.Builder(this)
                .setMessage(getString(R.string.uc_clear_cache_content_text))
                .setNegativeButton("取消", (dialog, which) -> onCancelClearCache(dialog, which))
                .setPositiveButton("确定", (dialog, which) -> onConfirmClearCache(dialog, which)).show();
        AppMethodBeat.o(73856);
    }

    public final String getImageCachePath() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8659, 5);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(73855);
        // Gives the external cache directory plus "image-cache". For example, a cache dir of
        // /sdcard/Android/data/app/cache yields /sdcard/Android/data/app/cache/image-cache.
        String path = EnvironmentService.getInstance().getContext().getExternalCacheDir().getAbsolutePath() + File.separator
                + "image-cache";
        AppMethodBeat.o(73855);
        return path;
    }

    public final void bindClickListeners() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8659, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(73848);
        // The instance handlers (clear cache, agreements, back) need this activity. The others are
        // static and use only global services.
        spAccountSafe.setOnClickListener(view -> onAccountSafeClick(view));
        spYouthModel.setOnClickListener(view -> onYouthModelClick(view));
        stClearCache.setOnClickListener(view -> onClearCacheClick(view));
        spUserAgreement.setOnClickListener(view -> onUserAgreementClick(view));
        spUserSecret.setOnClickListener(view -> onPrivacyAgreementClick(view));
        slAboutUs.setOnClickListener(view -> onAboutUsClick(view));
        tvLogout.setOnClickListener(view -> onLogoutClick(view));
        personalInfoCollect.setOnClickListener(view -> onPersonalInfoCollectClick(view));
        thirdCollect.setOnClickListener(view -> onThirdInfoShareClick(view));
        AppMethodBeat.o(73848);
    }

    public final void clearCache() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8659, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(74453);
        // Same thread pipeline as refreshCacheSize, but it emits the Boolean result of deleting
        // the cache directory.
        register(Flowable.<Boolean>create(emitter -> clearImageCache(emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleSubscriber<Boolean>() {
                    @Override
                    public void onResult(boolean isOk, Boolean success) {
                        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isOk), success}, this, false, 8658, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(73838);
                        // After a successful delete the row shows a fixed zero size instead of
                        // measuring again. When the delete fails, the old size text stays.
                        if (success) {
                            stClearCache.setDetailText("0.00B");
                        }
                        AppMethodBeat.o(73838);
                    }
                }));
        AppMethodBeat.o(74453);
    }

    private void onBackClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 8659, 26).isSupported) {
            return;
        }
        AppMethodBeat.i(74491);
        // Hands back navigation to the activity's default back handling, so the toolbar's left
        // item acts like the system back button.
        onBackPressed();
        AppMethodBeat.o(74491);
    }

    /**
     * 清除磁盘上图片缓存
     */
    private void clearImageCache(FlowableEmitter<Boolean> flowableEmitter) throws Exception {
        if (PatchDispatcher.dispatch(new Object[]{flowableEmitter}, this, false, 8659, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(74466);
        // Deletes the whole image-cache directory found by getImageCachePath and emits whether the
        // delete succeeded.
        flowableEmitter.onNext(CommonFileUtils.deleteFileOrDirectoryByPath(getImageCachePath()));
        AppMethodBeat.o(74466);
    }

    public static void onLogoutClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, null, true, 8659, 19).isSupported) {
            return;
        }
        AppMethodBeat.i(74479);
        // The config is stored as a JSON string under "youngUserConfig", with "" as the default.
        // When parsing gives null, for example when nothing was stored, logout does nothing.
        YoungUserConfig youngUserConfig = JsonUtil.fromJsonClass(
                GeneralPreference.getInstance().get("youngUserConfig", ""), YoungUserConfig.class);
        if (youngUserConfig != null) {
            // With state 2 the account is logged out directly and the switch is reset to 0.
            // Because of that reset, the next initView shows the youth-model row instead of
            // account safety.
            if (youngUserConfig.getYouthModelState() == 2) {
                AccountService.getInstance().logout();
                GeneralPreference.getInstance().put("youthModelSwitch", 0);
            } else {
                // Any other state routes to the configured login page with a logout type query.
                // For example, a loginPageUrl of "/app/login" becomes "/app/login?type=logout".
                String typeUrl = youngUserConfig.getLoginPageUrl() + "?type=logout";
                ARouter.getInstance().build(typeUrl)
                        .navigation();
            }
        }
        AppMethodBeat.o(74479);
    }

    public static void onAboutUsClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, null, true, 8659, 20).isSupported) {
            return;
        }
        AppMethodBeat.i(74481);
        // The configured value is used directly as an ARouter path and is not wrapped in the
        // web-page route.
        String aboutUsUrl = ConfigService.getInstance().getString("XxqAboutUsUrl", "");
        if (!TextUtils.isEmpty(aboutUsUrl)) {
            ARouter.getInstance().build(aboutUsUrl).navigation();
        }
        AppMethodBeat.o(74481);
    }

    public static void onChangeEnvClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, null, true, 8659, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(74461);
        // This is reachable only from the toolbar item that initView adds when running in a test
        // environment.
        DebugService.getInstance().showDebugPanel();
        AppMethodBeat.o(74461);
    }

    public static void onPersonalInfoCollectClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, null, true, 8659, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(74478);
        // Works like openWebPage, but it is written inline because this handler is static and has
        // no instance to call that method on.
        String url = ConfigService.getInstance().getString("xxqUserPersonalInfoCollectUrl", "");
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance().build("/webpage/entry")
                    .withString("url", url)
                    .navigation();
        }
        AppMethodBeat.o(74478);
    }

    public static void onThirdInfoShareClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, null, true, 8659, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(74475);
        // Skips navigation when the config key is missing or empty.
        String url = ConfigService.getInstance().getString("xxqUserThirdInfoShareUrl", "");
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance().build("/webpage/entry")
                    .withString("url", url)
                    .navigation();
        }
        AppMethodBeat.o(74475);
    }

    private void onClearCacheClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 8659, 23).isSupported) {
            return;
        }
        AppMethodBeat.i(74487);
        // Only shows the confirmation dialog. The cache is actually cleared in
        // onConfirmClearCache.
        showClearCacheDialog();
        AppMethodBeat.o(74487);
    }

    private void onConfirmClearCache(DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, this, false, 8659, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(74469);
        // Runs the delete in the background and resets the row's detail text when the delete
        // succeeds.
        clearCache();
        AppMethodBeat.o(74469);
    }

    public static void onCancelClearCache(DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, null, true, 8659, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(74471);
        // Cancel only closes the dialog and leaves the cache and its displayed size as they are.
        dialog.dismiss();
        AppMethodBeat.o(74471);
    }

    public static void onAccountSafeClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, null, true, 8659, 25).isSupported) {
            return;
        }
        AppMethodBeat.i(74490);
        // Passes youthModel=true so the account-security screen knows it was opened from this
        // screen.
        ARouter.getInstance().build("/userCenter/accountSecurity")
                .withBoolean("youthModel", true)
                .navigation();
        AppMethodBeat.o(74490);
    }

    public static void onYouthModelClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, null, true, 8659, 24).isSupported) {
            return;
        }
        AppMethodBeat.i(74489);
        // Starts the teenager login flow through BaseMomentsConstants, without passing any state
        // from this activity.
        BaseMomentsConstants.INSTANCE.openTeenagerLogin();
        AppMethodBeat.o(74489);
    }

    private void onUserAgreementClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 8659, 22).isSupported) {
            return;
        }
        AppMethodBeat.i(74485);
        // A null AppConfig or an empty agreement URL makes the click do nothing.
        AppConfig appConfig = GeneralPreference.getInstance().getAppConfig();
        if (appConfig != null && !TextUtils.isEmpty(appConfig.xxqUserAgreementUrl)) {
            openWebPage(appConfig.xxqUserAgreementUrl);
        }
        AppMethodBeat.o(74485);
    }

    private void onPrivacyAgreementClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 8659, 21).isSupported) {
            return;
        }
        AppMethodBeat.i(74484);
        AppConfig appConfig = GeneralPreference.getInstance().getAppConfig();
        // Uses the same guard as the user-agreement handler, this time on the privacy-agreement
        // URL field.
        if (appConfig != null && !TextUtils.isEmpty(appConfig.xxqUserPrivacyAgreementUrl)) {
            openWebPage(appConfig.xxqUserPrivacyAgreementUrl);
        }
        AppMethodBeat.o(74484);
    }

    public final void initEnvSwitchItem() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8659, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(74458);
        // Outside a test environment the toolbar keeps only its left back item.
        if (EnvironmentService.getInstance().isTestEnvironment()) {
            luxToolbar.addRightItem(new ToolbarItem(0,
                    getString(R.string.uc_change_env)).setOnClickListener(view -> onChangeEnvClick(view)));
        }
        AppMethodBeat.o(74458);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 8659, 27).isSupported) {
            return;
        }
        // The superclass focus handling runs before the AppMethodBeat call.
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
