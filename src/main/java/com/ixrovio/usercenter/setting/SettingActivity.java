/*
 * Builds the user settings screen. initView fills the rows from local preferences, LiveService
 * state, app config and the version text. It then wires each switch to a handler that writes the
 * new value to LiveService, a shared-preferences store or the server. Disk and network work (cache
 * size, cache deletion, the switch list, switch updates) runs through RxJava and is handed to
 * register. Row clicks go to onViewClicked, which opens an ARouter route or shows a confirmation
 * dialog. Almost every method first asks PatchDispatcher to handle the call and returns early when
 * the result reports isSupported.
 */
package com.ixrovio.usercenter.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.anchorcenter.utils.UrlChangeUtils;
import com.ixrovio.basemoments.consts.BaseMomentsConstants;
import com.ixrovio.lux.widget.grouplist.CoupleListItemView;
import com.ixrovio.lux.widget.grouplist.SingleListItemView;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.R2;
import com.ixrovio.usercenter.data.api.UserCenterUserNewApi;
import com.ixrovio.usercenter.data.response.UserSwitch;
import com.ixrovio.usercenter.setting.helper.OnlineDebugHelper;
import com.ixrovio.userinfo.bean.AppConfig;
import com.ixrovio.userinfo.bean.VideoAutoInfo;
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
import com.velvatra.commonlib.utils.sp.BaseSPUtil;
import com.velvatra.configservice.ConfigService;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.liveservice.LiveService;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.Nullable;

@Route(path = "/userCenter/setting")
public class SettingActivity extends UniverseBaseActivity {

    @BindView(R2.id.luxToolbar)
    XxqLuxToolbar luxToolbar;
    /**
     * Hidden in initView, but still handed to the debug helper whenever the toolbar is tapped.
     */
    @BindView(R2.id.channelInfo)
    TextView channelInfo;
    @BindView(R2.id.spAccountSecurity)
    SingleListItemView spAccountSecurity;
    @BindView(R2.id.spBlackList)
    SingleListItemView spBlackList;
    @BindView(R2.id.spUserAgreement)
    SingleListItemView spUserAgreement;
    @BindView(R2.id.tvVersion)
    TextView tvVersion;
    @BindView(R2.id.spVideoAutoPlay)
    SingleListItemView spVideoAutoPlay;
    @BindView(R2.id.slAboutUs)
    SingleListItemView slAboutUs;
    @BindView(R2.id.stClearCache)
    SingleListItemView stClearCache;
    @BindView(R2.id.tvLogout)
    TextView tvLogout;
    /**
     * Mirrors the 'open_gift_high_light' preference, which defaults to on.
     */
    @BindView(R2.id.swhHighLight)
    CoupleListItemView swhHighLight;
    /**
     * Title, description and checked state come from the server's ONE_KEY_PROTECT entry; until
     * that response arrives, the switch shows the layout defaults.
     */
    @BindView(R2.id.swhDefenceBoom)
    CoupleListItemView swhDefenseBoom;
    /**
     * This and the next two switches read their starting state from LiveService and write changes
     * back through it.
     */
    @BindView(R2.id.swhSoftDecode)
    SingleListItemView swhSoftDecode;
    @BindView(R2.id.swhVideoBackground)
    SingleListItemView swhVideoBackground;
    @BindView(R2.id.swhFloatPlay)
    SingleListItemView swhFloatPlay;
    @BindView(R2.id.spCopyRightInfringement)
    SingleListItemView spCopyRightInfringement;
    @BindView(R2.id.spTeenagerProtocal)
    SingleListItemView spTeenagerProtocal;
    /**
     * Stays hidden unless the server switch list contains an AUTO_FIND_FRIENDS entry.
     */
    @BindView(R2.id.imIceBreakSwitch)
    CoupleListItemView imIceBreakSwitch;

    /**
     * One helper per activity instance, created in the constructor, so any state it keeps between
     * taps lives only as long as this screen.
     */
    public OnlineDebugHelper debugHelper;

    public SettingActivity() {
        AppMethodBeat.i(73706);
        debugHelper = new OnlineDebugHelper();
        AppMethodBeat.o(73706);
    }

    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_setting;
    }

    /**
     * Runs once to fill and wire the screen. loadUserSwitches comes last among the switch steps,
     * after every switch listener is attached, so server values applied later reach those
     * listeners.
     */
    @Override
    public void initView() {
        // When the dispatcher reports isSupported, the whole body is skipped, including the
        // AppMethodBeat.i and o pair, so the two calls stay balanced.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8639, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(73709);
        // The left item, with id 1, closes the screen through onBackClick. The title is a fixed
        // string shown in bold.
        luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(view -> onBackClick(view)))
                .setTitleText("设置").setTitleBold(true);
        channelInfo.setVisibility(View.GONE);
        // Taps anywhere on the toolbar reach the debug helper, because the channelInfo view itself
        // is hidden.
        luxToolbar.setOnClickListener(view -> onChannelInfoClick(view));
        spUserAgreement.setContentText(getString(ProjectConfigServiceImpl.INSTANCE.resolveStringRes(R.string.uc_protocol_text)));
        // Both rows use the same isEnabled(false) check, so they are always shown or hidden
        // together.
        spCopyRightInfringement.setVisibility(ProjectConfigServiceImpl.INSTANCE.isEnabled(false) ? View.VISIBLE : View.GONE);
        spTeenagerProtocal.setVisibility(ProjectConfigServiceImpl.INSTANCE.isEnabled(false) ? View.VISIBLE : View.GONE);
        // Starts the asynchronous size read first; the cache row's detail text is filled in later
        // on the main thread.
        loadCacheSize();
        // A NameNotFoundException is only printed, which leaves tvVersion with its layout text and
        // lets the rest of the setup continue.
        try {
            showVersion();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        refreshVideoAutoPlay();
        initEnvToolbarItem();
        // Each switch is set before its listener is attached, so these first setChecked calls do
        // not run the handlers. This one starts checked only when getQuality returns exactly 1.
        swhSoftDecode.getSwitch().setChecked(LiveService.getInstance().getQuality() == 1);
        swhSoftDecode.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> onSoftDecodeChanged(buttonView, isChecked));

        swhVideoBackground.getSwitch().setChecked(LiveService.getInstance().isPlaying());
        swhVideoBackground.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> onVideoBackgroundChanged(buttonView, isChecked));

        swhFloatPlay.getSwitch().setChecked(LiveService.getInstance().isAudioEnabled());
        swhFloatPlay.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> onFloatPlayChanged(buttonView, isChecked));
        // A single preference helper on the 'xxq_live' store, created as an anonymous subclass.
        // The highlight listener captures it, so reads and writes go through the same instance.
        BaseSPUtil baseSPUtil = new BaseSPUtil(EnvironmentService.getInstance().getContext(), "xxq_live") {
        };
        swhHighLight.getSwitch().setChecked(baseSPUtil.get("open_gift_high_light", Boolean.TRUE).booleanValue());
        swhHighLight.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> onHighLightChanged(baseSPUtil, buttonView, isChecked));
        // No starting state is set here; handleUserSwitches supplies it once the server list
        // arrives.
        swhDefenseBoom.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> onDefenseBoomChanged(buttonView, isChecked));
        // Hidden up front; only a server entry with the AUTO_FIND_FRIENDS scene makes it visible
        // again.
        imIceBreakSwitch.setVisibility(View.GONE);
        imIceBreakSwitch.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> onIceBreakChanged(buttonView, isChecked));
        loadUserSwitches();
        tvLogout.setTextColor(ResourceUtil.getColor(ProjectConfigServiceImpl.INSTANCE.resolveColorRes(R.color.xxqui_colorAccent)));
        AppMethodBeat.o(73709);
    }

    /**
     * 刷新视频自动播放状态
     */
    public final void refreshVideoAutoPlay() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8639, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(73711);
        VideoAutoInfo displayInfo = GeneralPreference.getInstance().getVideoAutoInfo();
        // When the preference returns null, setDetailText is skipped and the row keeps its
        // previous detail text.
        if (displayInfo != null) {
            spVideoAutoPlay.setDetailText(displayInfo.getContent());
        }
        AppMethodBeat.o(73711);
    }

    /**
     * 显示版本信息
     */
    public final void showVersion() throws PackageManager.NameNotFoundException {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8639, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(73714);
        String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

        // Fills the uc_version_text format with the result of getStringSetting8 and the version
        // reported by EnvironmentService.
        tvVersion.setText(getString(R.string.uc_version_text, ProjectConfigServiceImpl.INSTANCE.getStringSetting8("示例应用"), EnvironmentService.getInstance().getVersion()));
        AppMethodBeat.o(73714);
    }

    /**
     * 加载图片缓存大小
     */
    public final void loadCacheSize() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8639, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(73716);
        // emitCacheSize measures the folder on an io thread, and the subscriber updates the row on
        // the main thread. BUFFER keeps emitted items until they are requested, though only one is
        // emitted here.
        register(Flowable.create(emitter -> emitCacheSize(emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleSubscriber() {
                    @Override
                    public void onResult(boolean b, Object o) {
                        AppMethodBeat.i(73693);
                        onCacheSizeLoaded(b, (String) o);
                        AppMethodBeat.o(73693);
                    }

                    public void onCacheSizeLoaded(boolean b, String s) {
                        if (PatchDispatcher.dispatch(new Object[]{new Boolean(b), s}, this, false, 8636, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(73690);
                        // The size text is shown only when b is true; otherwise the row keeps
                        // whatever detail it had.
                        if (b) {
                            stClearCache.setDetailText(s);
                        }
                        AppMethodBeat.o(73690);
                    }
                })
        );
        AppMethodBeat.o(73716);
    }

    private void emitCacheSize(FlowableEmitter emitter) throws Exception {
        if (PatchDispatcher.dispatch(new Object[]{emitter}, this, false, 8639, 20).isSupported) {
            return;
        }
        AppMethodBeat.i(73741);
        // Measures the same folder that clearCache deletes, formatted as text by
        // Utils.getPathSizeText.
        String imageCacheSize = Utils.getPathSizeText(getImageCachePath());
        emitter.onNext(imageCacheSize);
        AppMethodBeat.o(73741);
    }

    /**
     * 显示清理缓存确认对话框
     */
    public final void showClearCacheDialog() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8639, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(73725);
        // Confirming runs clearCache. Cancelling only dismisses the dialog, leaving both the cache
        // and the size row unchanged.
        new LuxAlertDialog.Builder(this)
                .setMessage(getString(R.string.uc_clear_cache_content_text))
                .setNegativeButton("取消", (dialog, which) -> onClearCacheCancelled(dialog, which))
                .setPositiveButton("确定", (dialog, which) -> onClearCacheConfirmed(dialog, which))
                .show();
        AppMethodBeat.o(73725);
    }

    private void onClearCacheConfirmed(DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, this, false, 8639, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(73738);
        clearCache();
        AppMethodBeat.o(73738);
    }

    /**
     * Static handlers pass null as the target and true to the dispatcher, whereas instance methods
     * pass this and false.
     */
    public static void onClearCacheCancelled(DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, null, true, 8639, 19).isSupported) {
            return;
        }
        AppMethodBeat.i(73739);
        dialog.dismiss();
        AppMethodBeat.o(73739);
    }

    /**
     * 显示退出登录确认对话框
     */
    public final void showLogoutDialog() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8639, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(73727);
        new LuxAlertDialog.Builder(this)
                .setMessage(ResourceUtil.getString(R.string.uc_logout_content_text))
                .setNegativeButton("取消", (dialog, which) -> onLogoutCancelled(dialog, which))
                .setPositiveButton("确定", (dialog, which) -> onLogoutConfirmed(dialog, which))
                .show();
        AppMethodBeat.o(73727);
    }

    public static void onLogoutCancelled(DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, null, true, 8639, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(73735);
        dialog.dismiss();
        AppMethodBeat.o(73735);
    }

    /**
     * Confirming only calls AccountService.logout. The activity does not close itself here, and
     * its account rows change only when onResume next calls updateAccountViews.
     */
    public static void onLogoutConfirmed(DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, null, true, 8639, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(73733);
        AccountService.getInstance().logout();
        AppMethodBeat.o(73733);
    }

    /**
     * 执行清除缓存操作
     */
    public final void clearCache() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8639, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(73726);
        // Deletion runs on an io thread, and its result is applied on the main thread.
        register(Flowable.create(emitter -> emitImageCacheSize(emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleSubscriber() {
                    @Override
                    public void onResult(boolean b, Object o) {
                        AppMethodBeat.i(73702);
                        // The cast to Boolean matches the deletion result that emitImageCacheSize
                        // emits.
                        onCacheCleared(b, (Boolean) o);
                        AppMethodBeat.o(73702);
                    }

                    public void onCacheCleared(boolean b, Boolean aBoolean) {
                        if (PatchDispatcher.dispatch(new Object[]{new Boolean(b), aBoolean}, this, false, 8638, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(73700);
                        // The b flag is ignored here; only the emitted deletion result decides.
                        // After a successful delete, the row shows a fixed zero size instead of
                        // measuring the folder again.
                        if (aBoolean) {
                            stClearCache.setDetailText("0.00B");
                        }
                        AppMethodBeat.o(73700);
                    }
                })
        );
        AppMethodBeat.o(73726);
    }

    private void emitImageCacheSize(FlowableEmitter emitter) throws Exception {
        if (PatchDispatcher.dispatch(new Object[]{emitter}, this, false, 8639, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(73736);
        // Emits the Boolean returned by CommonFileUtils.deleteFileOrDirectoryByPath for the image cache path, and
        // onCacheCleared reads true as cleared.
        Boolean clear = CommonFileUtils.deleteFileOrDirectoryByPath(getImageCachePath());
        emitter.onNext(clear);
        AppMethodBeat.o(73736);
    }

    public final String getImageCachePath() {
        // The only method here that returns a value, so when isSupported is set, the dispatcher's
        // result, cast to String, replaces the computed path.
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 8639, 5);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        AppMethodBeat.i(73718);
        File cacheDir = EnvironmentService.getInstance().getContext().getExternalCacheDir();
        // Both the size read and the delete use this path. For example, an external cache dir
        // ending in /cache gives a path ending in /cache/image-cache.
        String imagePath = cacheDir.getAbsolutePath() + File.separator + "image-cache";
        AppMethodBeat.o(73718);
        return imagePath;
    }

    public final void initEnvToolbarItem() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8639, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(73730);
        // Only in the test environment does the toolbar get a right item, with id 0, that opens
        // the debug panel.
        if (EnvironmentService.getInstance().isTestEnvironment()) {
            luxToolbar.addRightItem(new ToolbarItem(0, getString(R.string.uc_change_env)).setOnClickListener(view -> onChangeEnvClick(view)));
        }
        AppMethodBeat.o(73730);
    }

    public static void onChangeEnvClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, null, true, 8639, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(73731);
        DebugService.getInstance().showDebugPanel();
        AppMethodBeat.o(73731);
    }

    private void onBackClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 8639, 28).isSupported) {
            return;
        }
        AppMethodBeat.i(73755);
        onBackPressed();
        AppMethodBeat.o(73755);
    }

    /**
     * 标题栏点击交给线上调试助手处理
     */
    private void onChannelInfoClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 8639, 27).isSupported) {
            return;
        }
        AppMethodBeat.i(73754);
        // Forwards each toolbar tap to the per-activity helper, together with this activity and
        // the hidden channelInfo view.
        debugHelper.handleMultiClick(this, channelInfo);
        AppMethodBeat.o(73754);
    }

    /**
     * Called from onResume, so both rows follow the login state each time the screen returns to
     * the foreground.
     */
    public final void updateAccountViews() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8639, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(73722);
        if (AccountService.getInstance().isLoggedIn()) {
            spAccountSecurity.setVisibility(View.VISIBLE);
            tvLogout.setVisibility(View.VISIBLE);
        } else {
            // When logged out, GONE removes the security row from the layout, while the logout
            // text uses INVISIBLE and keeps its space.
            spAccountSecurity.setVisibility(View.GONE);
            tvLogout.setVisibility(View.INVISIBLE);
        }
        AppMethodBeat.o(73722);
    }

    public final void loadUserSwitches() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8639, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(73723);
        // Requests the server's switch list. onSuccesses casts the result to a list and passes it
        // to handleUserSwitches.
        register(UserCenterUserNewApi.getUserSwitchList().subscribeWith(new XxqResultSubscriber() {
            public void handleUserSwitches(@Nullable List<UserSwitch> switches) {
                if (PatchDispatcher.dispatch(new Object[]{switches}, this, false, 8637, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(73697);
                // A null list leaves both switches in their starting state. Entries with other
                // scenes are ignored, and if a scene appears twice, the later entry wins because
                // each one overwrites the same views.
                if (switches != null) {
                    for (UserSwitch userSwitch : switches) {
                        if ("ONE_KEY_PROTECT".equals(userSwitch.getScene())) {
                            swhDefenseBoom.setContentText(userSwitch.getTitle());
                            swhDefenseBoom.setDetailText(userSwitch.getDesc());
                            // The listener from initView is already attached. If the server status
                            // differs from the current check state, this call runs
                            // onDefenseBoomChanged, which sends that status back through
                            // updateSwitch. If the two match, nothing fires.
                            swhDefenseBoom.getSwitch().setChecked(userSwitch.getStatus());
                        }
                        if ("AUTO_FIND_FRIENDS".equals(userSwitch.getScene())) {
                            imIceBreakSwitch.setVisibility(View.VISIBLE);
                            imIceBreakSwitch.setContentText(userSwitch.getTitle());
                            imIceBreakSwitch.setDetailText(userSwitch.getDesc());
                            // Same listener effect as above: a change here runs onIceBreakChanged
                            // with the server's status.
                            imIceBreakSwitch.getSwitch().setChecked(userSwitch.getStatus());
                        }
                    }
                }
                AppMethodBeat.o(73697);
            }

            @Override
            public void onSuccesses(@Nullable Object obj) {
                AppMethodBeat.i(73698);
                // Raw cast; the elements are read as UserSwitch inside handleUserSwitches.
                handleUserSwitches((List) obj);
                AppMethodBeat.o(73698);
            }
        }));
        AppMethodBeat.o(73723);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, false, 8639, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(73729);
        super.onActivityResult(requestCode, resultCode, data);
        // 1005 is the request code onViewClicked uses when it opens the video setting route, so a
        // successful return from there re-reads the auto-play preference.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1005) {
                refreshVideoAutoPlay();
            }
        }
        AppMethodBeat.o(73729);
    }

    @Override
    public void onResume() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8639, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(73713);
        // super runs first. The account rows are then refreshed on every resume, including the
        // first one after initView.
        super.onResume();
        updateAccountViews();
        AppMethodBeat.o(73713);
    }

    /**
     * Calls LiveService.setVolume with 1 when checked and 2 when unchecked. initView reads the
     * starting state as getQuality() == 1.
     */
    public static void onSoftDecodeChanged(CompoundButton buttonView, boolean isChecked) {
        if (PatchDispatcher.dispatch(new Object[]{buttonView, new Boolean(isChecked)}, null, true, 8639, 26).isSupported) {
            return;
        }
        AppMethodBeat.i(73752);
        if (isChecked) {
            LiveService.getInstance().setVolume(1);
        } else {
            LiveService.getInstance().setVolume(2);
        }
        AppMethodBeat.o(73752);
    }

    /**
     * Passes the checked state directly to LiveService.setLowLatencyMode.
     */
    public static void onVideoBackgroundChanged(CompoundButton buttonView, boolean isChecked) {
        if (PatchDispatcher.dispatch(new Object[]{buttonView, new Boolean(isChecked)}, null, true, 8639, 25).isSupported) {
            return;
        }
        AppMethodBeat.i(73750);
        LiveService.getInstance().setLowLatencyMode(isChecked);
        AppMethodBeat.o(73750);
    }

    /**
     * Passes the checked state directly to LiveService.setMicEnabled.
     */
    public static void onFloatPlayChanged(CompoundButton buttonView, boolean isChecked) {
        if (PatchDispatcher.dispatch(new Object[]{buttonView, new Boolean(isChecked)}, null, true, 8639, 24).isSupported) {
            return;
        }
        AppMethodBeat.i(73748);
        LiveService.getInstance().setMicEnabled(isChecked);
        AppMethodBeat.o(73748);
    }

    /**
     * Stores the value under the same key initView reads, so the next time the screen opens it
     * shows the last choice.
     */
    public static void onHighLightChanged(BaseSPUtil baseSPUtil, CompoundButton buttonView, boolean isChecked) {
        if (PatchDispatcher.dispatch(new Object[]{baseSPUtil, buttonView, new Boolean(isChecked)}, null, true, 8639, 23).isSupported) {
            return;
        }
        AppMethodBeat.i(73745);
        baseSPUtil.put("open_gift_high_light", isChecked);
        AppMethodBeat.o(73745);
    }

    /**
     * subscribe() is called without handlers, so the switch keeps the user's choice whatever the
     * server answers. The scene string must match the one handleUserSwitches looks for.
     */
    private void onIceBreakChanged(CompoundButton buttonView, boolean isChecked) {
        if (PatchDispatcher.dispatch(new Object[]{buttonView, new Boolean(isChecked)}, this, false, 8639, 21).isSupported) {
            return;
        }
        AppMethodBeat.i(73743);
        register(UserCenterUserNewApi.updateSwitch("AUTO_FIND_FRIENDS", isChecked).subscribe());
        AppMethodBeat.o(73743);
    }

    /**
     * Same pattern as onIceBreakChanged, for the ONE_KEY_PROTECT scene, with no handling of the
     * server's answer.
     */
    private void onDefenseBoomChanged(CompoundButton buttonView, boolean isChecked) {
        if (PatchDispatcher.dispatch(new Object[]{buttonView, new Boolean(isChecked)}, this, false, 8639, 22).isSupported) {
            return;
        }
        AppMethodBeat.i(73744);
        register(UserCenterUserNewApi.updateSwitch("ONE_KEY_PROTECT", isChecked).subscribe());
        AppMethodBeat.o(73744);
    }

    /**
     * The annotation takes R2 ids, which ButterKnife needs as constants in a library module, while
     * the body compares against R.id at runtime. Several ids listed here have no bound field and
     * are matched by id only.
     */
    @OnClick({R2.id.spBlackList, R2.id.spUserAgreement, R2.id.spCopyRightInfringement,
            R2.id.spTeenagerProtocal, R2.id.spVideoAutoPlay, R2.id.spUserSecret,R2.id.spShortUserSecret,
            R2.id.stClearCache, R2.id.tvLogout, R2.id.spAccountSecurity,
            R2.id.spYouthModel, R2.id.slAboutUs, R2.id.spAccountPermission,
            R2.id.personalInfoCollect, R2.id.thirdCollect, R2.id.spIndividuationService})

    public void onViewClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 8639, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(73720);
        // Branches are checked in order, and an id that matches none of them does nothing.
        int id = view.getId();
        if (id == R.id.spBlackList) {
            boolean isAnchor = GeneralPreference.getInstance().getUserInfo().isAnchor();
            // The blacklist URL is built from the stored user's anchor flag and opened through the
            // web page route.
            String url = UrlChangeUtils.INSTANCE.getBlackListUrl(isAnchor, false, false);
            ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation();
        } else if (id == R.id.spUserAgreement) {
            AppConfig appConfig = GeneralPreference.getInstance().getAppConfig();
            // Links taken from config open only when the value is present and non-empty; otherwise
            // the tap does nothing. The later config-driven rows follow the same rule.
            if (appConfig != null && !TextUtils.isEmpty(appConfig.xxqUserAgreementUrl)) {
                ARouter.getInstance().build("/webpage/entry").withString("url", appConfig.xxqUserAgreementUrl).navigation();
            }
        } else if (id == R.id.spCopyRightInfringement) {
            String url = ConfigService.getInstance().getString("xxqUserInfringementComplaintGuideUrl", "");
            if (!TextUtils.isEmpty(url)) {
                ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation();
            }
        } else if (id == R.id.spTeenagerProtocal) {
            String url = ConfigService.getInstance().getString("xxqTeenagerProtectionGuideUrl", "");
            if (!TextUtils.isEmpty(url)) {
                ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation();
            }
        } else if (id == R.id.spVideoAutoPlay) {
            // Started for a result with request code 1005, which onActivityResult checks.
            ARouter.getInstance().build("/userCenter/setting/videoSet").navigation(this, 1005);
        } else if (id == R.id.spUserSecret) {
            // A fixed URL opened in the web page route, with no config lookup.
            ARouter.getInstance().build("/webpage/entry").withString("url", "https://web.liveapp.example/pandora/352").navigation();
        } else if (id == R.id.spShortUserSecret) {
            AppConfig appConfig = GeneralPreference.getInstance().getAppConfig();
            if (appConfig != null && !TextUtils.isEmpty(appConfig.xxqUserPrivacyAgreementUrl)) {
                ARouter.getInstance().build("/webpage/entry").withString("url", appConfig.xxqUserPrivacyAgreementUrl).navigation();
            }
        } else if (id == R.id.stClearCache) {
            showClearCacheDialog();
        } else if (id == R.id.tvLogout) {
            showLogoutDialog();
        } else if (id == R.id.spAccountSecurity) {
            ARouter.getInstance().build("/userCenter/accountSecurity").navigation();
        } else if (id == R.id.spYouthModel) {//青少年模式
            BaseMomentsConstants.INSTANCE.openTeenagerLogin();
        } else if (id == R.id.slAboutUs) {
            // Unlike the other config links, this value is used as an ARouter path itself rather
            // than passed as the url extra of the web page route.
            String url = ConfigService.getInstance().getString("XxqAboutUsUrl", "");
            if (!TextUtils.isEmpty(url)) {
                ARouter.getInstance().build(url).navigation();
            }
        } else if (id == R.id.spAccountPermission) {
            ARouter.getInstance().build("/userCenter/xxqPermission").navigation();
        }else if(id == R.id.personalInfoCollect){
            String url = ConfigService.getInstance().getString("xxqUserPersonalInfoCollectUrl", "");
            if (!TextUtils.isEmpty(url)) {
                ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation();
            }
        }else if(id == R.id.thirdCollect){
            String url = ConfigService.getInstance().getString("xxqUserThirdInfoShareUrl", "");
            if (!TextUtils.isEmpty(url)) {
                ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation();
            }
        }else if (id == R.id.spIndividuationService){
            // A fixed URL, opened like the privacy link above without any config check.
            ARouter.getInstance().build("/webpage/entry").withString("url", "https://web.liveapp.example/live/personality-switch/index").navigation();
        }
        AppMethodBeat.o(73720);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Unlike the other methods, this one has no AppMethodBeat.i and o pair. Instead,
        // AppMethodBeat.at receives the activity and the focus flag after super runs.
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 8639, 29).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
