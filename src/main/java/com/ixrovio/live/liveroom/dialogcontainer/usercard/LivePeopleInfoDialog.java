/*
 * Shows a card dialog for one user in the current live room and turns its buttons into follow,
 * report, chat, mention and room-management actions. newInstance stores the target uid in the
 * arguments; initView reads it, then loadPersonInfo fetches the profile and, when the repository
 * reports a scene list, a second manage-info record, before bindPersonInfo fills the views and
 * observeViewModel subscribes to the activity-scoped LiveUserInfoViewModel. Management clicks go
 * out through that view model, and its LiveData results come back into the on... handlers; the
 * kick, mute, block and kick-out handlers then dismiss the card. The personInfo and manageInfo
 * fields are shared by every handler and are set only by the load callbacks. Most methods bracket
 * their body, including each early return, with a matching AppMethodBeat.i/o pair.
 */
package com.ixrovio.live.liveroom.dialogcontainer.usercard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.base.Provider;
import com.ixrovio.baselive.constant.RoomType;
import com.ixrovio.baselive.livebus.LiveEvent;
import com.ixrovio.baselive.livebus.LiveHelper;
import com.ixrovio.baselive.user.model.UserLabel;
import com.ixrovio.baselive.utils.CommonUtils;
import com.ixrovio.live.LiveModule;
import com.ixrovio.live.R;
import com.ixrovio.live.R2;
import com.ixrovio.live.liveroom.common.LiveRepository;
import com.ixrovio.live.liveroom.common.LiveUserInfoViewModel;
import com.ixrovio.live.liveroom.common.data.api.LiveApi;
import com.ixrovio.live.liveroom.common.data.bean.LiveManageInfo;
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo;
import com.ixrovio.live.liveroom.common.data.bean.Noble;
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo;
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment;
import com.ixrovio.live.liveroom.common.router.RouterUtils;
import com.ixrovio.live.liveroom.common.view.labelview.AdminLabelView;
import com.ixrovio.live.liveroom.common.view.labelview.LargeFansClubLabelView;
import com.ixrovio.live.liveroom.common.view.labelview.MedalLabelView;
import com.ixrovio.live.liveroom.common.view.labelview.NobleView;
import com.ixrovio.live.liveroom.common.view.labelview.VipLabelView;
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView;
import com.ixrovio.network.ApiConfig;
import com.ixrovio.network.XxqResultSubscriber;
import com.mivomex.common.toastview.SnackBarUtil;
import com.mivomex.common.util.ImageLoader;
import com.mivomex.common.util.ResourceUtil;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.accountservice.AccountService;
import com.velvatra.configservice.ConfigService;
import com.velvatra.lux.widget.dialog.LuxActionSheet;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel;
import com.velvatra.tracker.YppTracker;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.base.ScreenUtil;
import com.velvatra.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * Overrides the base dialog's layout, animation, width and initView hooks; create it through
 * newInstance so that readArguments finds a uid in the arguments.
 */
public class LivePeopleInfoDialog extends ManagedDialogFragment {
    /**
     * Holds the most recently shown management sheet so its item listener can dismiss it before
     * acting.
     */
    private LuxActionSheet manageActionSheet;

    /**
     * Profile returned by getLivePeopleInfo; null until the first request succeeds, which is why
     * onViewClick returns early while it is null.
     */
    private LivePeopleInfo personInfo;
    /**
     * Taken from LiveRepository at load time rather than from the arguments; every ban, mute, kick
     * and warn call is scoped to it.
     */
    private String roomId;
    /**
     * Target uid from the arguments; used for the trace card id, the profile request and
     * forbidLive.
     */
    private String userId;
    /**
     * Bundle key shared by newInstance when writing and readArguments when reading.
     */
    private static final String USER_ID_KEY = "user_id";
    private LiveUserInfoViewModel userInfoViewModel;

    private LuxActionSheet secondActionSheet;
    /**
     * Mute, kick and block flags for the target, set from the second request in scene-list mode
     * and set to null otherwise. The parameter of showManageSheet has the same name and hides this
     * field inside that method.
     */
    private LiveManageInfo manageInfo;

    /**
     * Only the uid travels in the arguments; the room id is not passed because readArguments takes
     * it from LiveRepository.
     */
    public static LivePeopleInfoDialog newInstance(String uid) {
        AppMethodBeat.i(1918);
        Bundle arguments = new Bundle();
        arguments.putString(USER_ID_KEY, uid);
        LivePeopleInfoDialog fragment = new LivePeopleInfoDialog();
        fragment.setArguments(arguments);
        AppMethodBeat.o(1918);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Records the page view before the base class builds the view; the returned view is the
        // base class's, unchanged.
        AppMethodBeat.i(1919);
        /**
         * 非侵入式埋点
         */
        LivePeopleInfoTrace.INSTANCE.trackPageView(this);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        AppMethodBeat.o(1919);
        return view;
    }

    /**
     * Applies a follow change to the open card. It does nothing when the dialog is not showing,
     * when destId is another user, or when the state already matches, so a repeated event cannot
     * count twice. Example: fan count 100 and followed true gives 101 in personInfo and on screen;
     * a second identical event is ignored. Expects personInfo to be loaded whenever the dialog is
     * showing.
     */
    public void onFollowChanged(String destId, boolean followed) {
        AppMethodBeat.i(1920);
        if (getDialog() == null || !getDialog().isShowing()) {
            AppMethodBeat.o(1920);
            return;
        }
        if (TextUtils.equals(destId, personInfo.getUid())) {
            if (followed == personInfo.isFollow()) {
                AppMethodBeat.o(1920);
                return;
            }
            personInfo.setFanCount(
                    followed ? personInfo.getFanCount() + 1 : personInfo.getFanCount() - 1);
            tvFanCount.setText(
                    getString(R.string.live_fan_count_text, CommonUtils.INSTANCE.formatLiveCount(personInfo.getFanCount())));
            setFollowState(followed);
        }
        AppMethodBeat.o(1920);
    }

    /**
     * Only reads when arguments exist; without them roomId and userId stay null.
     */
    private void readArguments() {
        AppMethodBeat.i(1921);
        Bundle arguments = getArguments();
        if (arguments != null) {
            roomId = LiveRepository.Companion.getInstance().getLiveRoomId();
            userId = arguments.getString(USER_ID_KEY);
        }
        AppMethodBeat.o(1921);
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(1921);

        // Must run first, because setCardId and loadPersonInfo below both read userId.
        readArguments();

        // Scoped to the activity rather than this fragment, so the view model outlives the dialog
        // and is shared with anything else in the activity that asks for the same class.
        userInfoViewModel = ViewModelProviders.of(getActivity()).get(LiveUserInfoViewModel.class);

        LivePeopleInfoTrace.INSTANCE.setCardId(userId);

        loadPersonInfo(userId);

        // Runs right away while the profile request is still pending, since it touches only bound
        // views and not personInfo.
        adjustAvatarLayout();
        AppMethodBeat.o(1921);
    }

    /**
     * Chains up to two requests. The profile comes first; in scene-list mode its uid and the
     * anchor uid are then sent to getLiveManageInfo, and binding waits for that second response.
     * Otherwise manageInfo is cleared and binding happens at once. In both paths observeViewModel
     * runs after bindPersonInfo, so its handlers find personInfo already set.
     */
    private void loadPersonInfo(String uid) {
        AppMethodBeat.i(1922);

        addDisposable(LiveApi.INSTANCE.getLivePeopleInfo(LiveRepository.Companion.getInstance().getLiveRoomId(), uid, "LIVE")
                .subscribeWith(new XxqResultSubscriber<LivePeopleInfo>() {
                    @Override
                    public void onSuccesses(LivePeopleInfo personInfo) {
                        AppMethodBeat.i(1915);

                        // A null body leaves personInfo unset, so the card keeps its layout
                        // defaults and ignores clicks.
                        if (personInfo == null) {
                            AppMethodBeat.o(1915);
                            return;
                        }
                        // Qualified with the outer class because the callback parameter has the
                        // same name as the field.
                        LivePeopleInfoDialog.this.personInfo = personInfo;

                        if (LiveRepository.Companion.getInstance().hasSceneList()) {
                            addDisposable(LiveApi.INSTANCE.getLiveManageInfo(
                                    LiveRepository.Companion.getInstance().getAnchorUid(), personInfo.getUid())
                                    .subscribeWith(new XxqResultSubscriber<LiveManageInfo>() {

                                        @Override
                                        public void onSuccesses(LiveManageInfo manageInfo) {
                                            AppMethodBeat.i(1913);
                                            LivePeopleInfoDialog.this.manageInfo = manageInfo;

                                            bindPersonInfo();

                                            observeViewModel();
                                            AppMethodBeat.o(1913);
                                        }
                                    }));
                        } else {
                            LivePeopleInfoDialog.this.manageInfo = null;

                            bindPersonInfo();

                            observeViewModel();
                        }
                        AppMethodBeat.o(1915);
                    }
                }));
        AppMethodBeat.o(1922);
    }

    @Override
    protected int getLayoutRes() {
        AppMethodBeat.i(1923);
        int layoutId = R.layout.live_dialog_user_info;
        AppMethodBeat.o(1923);
        return layoutId;
    }

    @Override
    public int windowAnimations() {
        AppMethodBeat.i(1923);
        int themeId = R.style.LivePopupDialogAnimation;
        AppMethodBeat.o(1923);
        return themeId;
    }

    /**
     * Only in landscape: shrinks the avatar to 60 by 60 dp with a 30 dp top margin and tightens
     * the label row and signature margins; portrait keeps the layout's own values.
     */
    private void adjustAvatarLayout() {
        AppMethodBeat.i(1921);
        if (isLandscape()) {
            ViewGroup.MarginLayoutParams ivAvatarLayoutParams =
                    (ViewGroup.MarginLayoutParams) ivAvatar.getLayoutParams();
            ivAvatarLayoutParams.topMargin = ScreenUtil.dpToPx(30F);
            ivAvatarLayoutParams.width = ScreenUtil.dpToPx(60);
            ivAvatarLayoutParams.height = ScreenUtil.dpToPx(60);

            ViewGroup.MarginLayoutParams llIconsLayoutParams =
                    (ViewGroup.MarginLayoutParams) imageLayout.getLayoutParams();
            llIconsLayoutParams.topMargin = ScreenUtil.dpToPx(15F);

            ViewGroup.MarginLayoutParams txtSignLayoutParams =
                    (ViewGroup.MarginLayoutParams) tvSign.getLayoutParams();
            txtSignLayoutParams.topMargin = ScreenUtil.dpToPx(15F);
            txtSignLayoutParams.bottomMargin = ScreenUtil.dpToPx(18F);
        }
        AppMethodBeat.o(1921);
    }

    @Override
    public int getDialogWidth() {
        AppMethodBeat.i(1923);
        // Fixed 330 dp wide, independent of orientation.
        int dialogWidth = ScreenUtil.dpToPx(330f);
        AppMethodBeat.o(1923);
        return dialogWidth;
    }

    /**
     * Each observer uses this fragment as lifecycle owner and forwards one LiveData to its
     * handler. Call it once per card; a second call would register another set of observers and
     * run every handler twice per emission.
     */
    private void observeViewModel() {
        AppMethodBeat.i(1921);
        userInfoViewModel.getAdminAssigned().observe(this, success -> onAdminGranted(success));
        userInfoViewModel.getAdminRemoved().observe(this, success -> onAdminRevoked(success));
        userInfoViewModel.getManageInfo().observe(this, info -> showManageMenu(info));
        userInfoViewModel.getManageInfoWithDuration().observe(this, optionPair -> handleManageResult(optionPair));
        userInfoViewModel.getSpeakState().observe(this, kicked -> onKickToggled(kicked));
        userInfoViewModel.getMuteState().observe(this, muted -> onNoSayToggled(muted));
        userInfoViewModel.getUnmuteState().observe(this, blocked -> onBlockToggled(blocked));
        userInfoViewModel.getKickOutState().observe(this, kicked -> onKickResult(kicked));
        AppMethodBeat.o(1921);
    }

    /**
     * Any emission, whatever its Boolean value, marks the target as admin and relabels
     * btnSetAdmin; onAdminRevoked below is the mirror image with false.
     */
    private void onAdminGranted(Boolean success) {
        AppMethodBeat.i(1933);
        personInfo.setAdmin(true);
        updateAdminButton();
        AppMethodBeat.o(1933);
    }

    private void onAdminRevoked(Boolean success) {
        AppMethodBeat.i(1933);
        personInfo.setAdmin(false);
        updateAdminButton();
        AppMethodBeat.o(1933);
    }

    /**
     * Opens the full management sheet, type 0, using the freshly fetched info rather than the
     * manageInfo field.
     */
    private void showManageMenu(LiveManageInfo manageInfo) {
        AppMethodBeat.i(1935);
        showManageSheet(manageInfo, 0);
        AppMethodBeat.o(1935);
    }

    /**
     * The pair's second value chooses the path. With 0, a blocked target is unblocked through
     * cancelRoomBan for this room and an unblocked one goes to forbidLive with the card's userId;
     * any other value opens the mute-only sheet, type 1. btnNoSay passes 0 for the anchor and 1
     * for anyone else into fetchManageInfoWithDuration.
     */
    private void handleManageResult(Pair<? extends LiveManageInfo, Integer> optionPair) {
        AppMethodBeat.i(1934);
        if (0 == optionPair.getSecond()) {
            if (optionPair.getFirst().isBlock()) {
                userInfoViewModel.cancelRoomBan(roomId);
            } else {
                forbidLive(userId);
            }
        } else {
            showManageSheet(optionPair.getFirst(), 1);
        }
        AppMethodBeat.o(1934);
    }

    /**
     * Relabels btnOutRoom and records the kick flag on manageInfo, then closes the card.
     */
    private void onKickToggled(Boolean muted) {
        AppMethodBeat.i(1933);
        if (muted) {
            btnOutRoom.setText("取消踢出");
            manageInfo.setKick(true);
        } else {
            btnOutRoom.setText("踢出房间");
            manageInfo.setKick(false);
        }

        dismiss();
        AppMethodBeat.o(1933);
    }

    /**
     * Switches btnNoSay between the mute and unmute labels, then closes the card.
     */
    private void onNoSayToggled(Boolean muted) {
        AppMethodBeat.i(1933);
        if (muted) {
            btnNoSay.setText("取消禁言");
        } else {
            btnNoSay.setText("禁言");
        }

        dismiss();
        AppMethodBeat.o(1933);
    }

    /**
     * Writes to btnNoSay too, because for the anchor updateActionButtons gives that button the
     * block label instead of the mute one.
     */
    private void onBlockToggled(Boolean muted) {
        AppMethodBeat.i(1933);
        if (muted) {
            btnNoSay.setText("取消禁播");
        } else {
            btnNoSay.setText("禁播");
        }

        dismiss();
        AppMethodBeat.o(1933);
    }

    /**
     * Only shows a toast chosen by the flag; button text is left alone since the card closes right
     * after.
     */
    private void onKickResult(Boolean blocked) {
        AppMethodBeat.i(1933);
        if (blocked) {

            SnackBarUtil.showResToast(R.string.live_text_kick_out_success);
        } else {
            SnackBarUtil.showResToast(R.string.live_text_cancel_kick_success);
        }

        dismiss();
        AppMethodBeat.o(1933);
    }

    /**
     * Needs personInfo set. The two visibility passes run first, and updateActionButtons also
     * reads manageInfo in scene-list mode, which loadPersonInfo has filled by then.
     */
    private void bindPersonInfo() {
        AppMethodBeat.i(1921);

        updateManageButton();

        updateActionButtons();

        ImageLoader.loadImageDefault(personInfo.getProfileFrame(), ivPrivilege);
        ivAvatar.setCircleType(1).load(personInfo.getAvatar());
        ivAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);

        /**
         * 头像边框
         */
        if(!TextUtils.isEmpty(personInfo.getAvatarFrame())){
            // The decoration is attached only when a frame string is present; otherwise the plain
            // circular avatar stays.
            XxqAvatarDecorationView.Companion.createFor(ivAvatar).loadString(personInfo.getAvatarFrame());
        }

        tvUsername.setText(personInfo.getUsername());

        // Gender 0 maps to the female icon; every other value, including unexpected ones, shows
        // the male icon.
        ivGender.setImageResource(
                personInfo.getGender() == 0 ? R.drawable.ic_female : R.drawable.ic_male);

        // Nice-code ids get the flag icon and lux_c42 text; others hide the flag and use lux_c5.
        if (personInfo.isNiceCode()) {
            ivNiceIdFlag.setVisibility(View.VISIBLE);
            tvUserID.setTextColor(ResourceUtil.getColor(R.color.lux_c42));
        } else {
            ivNiceIdFlag.setVisibility(View.GONE);
            tvUserID.setTextColor(ResourceUtil.getColor(R.color.lux_c5));
        }
        tvUserID.setText(getString(R.string.live_universe_no_text, personInfo.getUniverseNo()));

        tvFanCount.setText(
                getString(R.string.live_fan_count_text, CommonUtils.INSTANCE.formatLiveCount(personInfo.getFanCount())));

        renderLabels();

        String signature = personInfo.getSignature();
        // A null or empty signature falls back to the default text resource.
        if (TextUtils.isEmpty(signature)) {
            signature = getString(R.string.live_default_sign_text);
        }
        tvSign.setText(signature);

        updateAdminButton();

        // Goes through setFollowState, which also writes the flag back into personInfo.
        setFollowState(personInfo.isFollow());

        updateAtUserButton();
        AppMethodBeat.o(1921);
    }

    /**
     * Only in scene-list mode: hides follow and chat, shows kick and mute, and labels them from
     * manageInfo. For the anchor, btnOutRoom becomes a warning button and btnNoSay switches to the
     * block label, replacing the mute label set just before; for others btnOutRoom reflects the
     * kick flag. Outside that mode nothing here changes and the layout defaults stand.
     */
    private void updateActionButtons() {
        AppMethodBeat.i(1921);
        if (LiveRepository.Companion.getInstance().hasSceneList()) {
            // barrier3 and barrier6 are not bound fields, so they are looked up by id on the
            // fragment's view.
            getView().findViewById(R.id.barrier3).setVisibility(View.GONE);
            getView().findViewById(R.id.btnFollow).setVisibility(View.GONE);
            getView().findViewById(R.id.barrier6).setVisibility(View.VISIBLE);
            btnOutRoom.setVisibility(View.VISIBLE);
            btnNoSay.setVisibility(View.VISIBLE);
            btnChat.setVisibility(View.GONE);
            if (manageInfo.isMute()) {
                btnNoSay.setText("取消禁言");
            } else {
                btnNoSay.setText("禁言");
            }
            if (isAnchor(personInfo.getUid())) {
                btnOutRoom.setText("警告");
                if (manageInfo.isBlock()) {
                    btnNoSay.setText("取消禁播");
                } else {
                    btnNoSay.setText("禁播");
                }
            } else {
                if (manageInfo.isKick()) {
                    btnOutRoom.setText("取消踢出");
                } else {
                    btnOutRoom.setText("踢出房间");
                }
            }
        }
        AppMethodBeat.o(1921);
    }

    /**
     * Decides btnManage in order: the anchor target never shows it; a host viewer sees it for
     * everyone else; an admin viewer sees it only for non-admin targets; any other viewer is
     * hidden. A super-admin target then hides it whatever came before. Example: admin viewer and
     * plain target gives visible; the same target flagged super-admin gives gone.
     */
    private void updateManageButton() {
        AppMethodBeat.i(1921);
        if (isAnchor(personInfo.getUid())) {
            btnManage.setVisibility(View.GONE);
        } else if (isHost()) {
            btnManage.setVisibility(View.VISIBLE);
        } else if (LiveRepository.Companion.getInstance().getAdmin()) {
            if (personInfo.isAdmin()) {
                btnManage.setVisibility(View.GONE);
            } else {
                btnManage.setVisibility(View.VISIBLE);
            }
        } else {
            btnManage.setVisibility(View.GONE);
        }

        if (personInfo.isSuperAdmin()) {
            btnManage.setVisibility(View.GONE);
        }
        AppMethodBeat.o(1921);
    }

    /**
     * A null or empty list returns before removeAllViews, so imageLayout keeps whatever it already
     * holds. Otherwise the row is rebuilt in list order.
     */
    private void renderLabels() {
        AppMethodBeat.i(1921);
        List<UserLabel> labels = personInfo.getLabelList();
        if (labels == null || labels.isEmpty()) {
            AppMethodBeat.o(1921);
            return;
        }

        imageLayout.removeAllViews();
        for (UserLabel label : labels) {
            View view = createLabelView(label);
            imageLayout.addView(view);
        }
        AppMethodBeat.o(1921);
    }

    /**
     * Picks the view class by label type: 1 and 2 give a VIP view, 3 a large fans club view, 11 a
     * noble view, 7 and 8 a medal view, and any other type an admin label. Only the noble and
     * medal views get click listeners, and only the fans club view takes its height from the dp_22
     * dimension resource instead of a literal.
     */
    private View createLabelView(UserLabel labelInfo) {
        AppMethodBeat.i(1924);
        View labelView = null;
        switch (labelInfo.getType()) {
            case 1:
            case 2:
                VipLabelView vipLabelView = new VipLabelView(mContext);
                vipLabelView.setViewResource(40, 16, 10, labelInfo.getParam());
                labelView = vipLabelView;
                break;
            case 3:
                LargeFansClubLabelView largeFansClubLabelView = new LargeFansClubLabelView(mContext);
                largeFansClubLabelView.setViewResource(0, ResourceUtils.getDimensionPixelSize(R.dimen.dp_22), 10,
                        labelInfo.getParam());
                labelView = largeFansClubLabelView;
                break;
            case 11:
                NobleView nobleView = new NobleView(mContext);
                nobleView.setViewResource(51, 22, 10, labelInfo.getParam());
                nobleView.setOnClickListener(v -> onNobleLabelClick(labelInfo, v));
                labelView = nobleView;
                break;
            case 7:
            case 8:
                MedalLabelView medalLabelView = new MedalLabelView(mContext);
                medalLabelView.setViewResource(0, 16, 10, labelInfo.getParam());
                medalLabelView.setOnClickListener(v -> onMedalClick(v));
                labelView = medalLabelView;
                break;
            default:
                AdminLabelView adminLabelView = new AdminLabelView(mContext);
                adminLabelView.setViewResource(18, 18, 10, labelInfo.getParam());
                labelView = adminLabelView;
        }
        AppMethodBeat.o(1924);
        return labelView;
    }

    private void onMedalClick(View v) {
        AppMethodBeat.i(1927);
        openMedalScheme();
        AppMethodBeat.o(1927);
    }

    /**
     * Static, so it works only from its arguments and global services. Navigation happens only
     * when both the param and its noble level are non-null; tracking happens only when logged in.
     * The tracked level comes from the Noble held by Provider, not from the label: a held level of
     * 3 sends "3", and none sends "0".
     */
    private static void onNobleLabelClick(UserLabel labelInfo, View v) {
        AppMethodBeat.i(1932);
        // 贵族标签点击跳转
        if (null != labelInfo.getParam()) {
            Integer level = labelInfo.getParam().getNobleLevel();
            if (null != level) {
                RouterUtils.INSTANCE.openNobleLevel(level, null);
            }
        }

        // 登录状态下上报事件
        if (AccountService.getInstance().isLogin()) {
            Noble noble = Provider.INSTANCE.acquire(Noble.class);
            String property = noble != null ? noble.getLevel() + "" : "0";
            YppTracker.trackClickWithArgs("ElementId-GB4F47H9", "PageId-H89A69BG", "nobelLevel", property);
        }
        AppMethodBeat.o(1932);
    }

    /**
     * The anchor and other users use different medal schemes; an empty scheme skips navigation,
     * but the card is dismissed either way.
     */
    private void openMedalScheme() {
        AppMethodBeat.i(1921);
        if (isAnchor(personInfo.getUid())) {
            if (!TextUtils.isEmpty(personInfo.getAnchorMedalScheme())) {
                RouterUtils.INSTANCE.navigate(personInfo.getAnchorMedalScheme());
            }
        } else {
            if (!TextUtils.isEmpty(personInfo.getUserMedalScheme())) {
                RouterUtils.INSTANCE.navigate(personInfo.getUserMedalScheme());
            }
        }
        dismiss();
        AppMethodBeat.o(1921);
    }

    /**
     * Acts only for a host viewer: shows barrier1 and btnSetAdmin and labels the button by the
     * target's admin flag. It never hides them, so for other viewers their visibility is whatever
     * the layout sets.
     */
    private void updateAdminButton() {
        AppMethodBeat.i(1921);
        if (isHost()) {
            barrier1.setVisibility(View.VISIBLE);
            btnSetAdmin.setVisibility(View.VISIBLE);
            btnSetAdmin.setText(personInfo.isAdmin() ? "取消房管" : "设为房管");
        }
        AppMethodBeat.o(1921);
    }

    /**
     * Writes the flag into personInfo first, so onFollowChanged and the btnFollow click both read
     * the state this method last set.
     */
    private void setFollowState(boolean followed) {
        AppMethodBeat.i(1925);
        personInfo.setFollow(followed);
        btnFollow.setText(followed ? "已关注" : "+关注");
        btnFollow.setTextColor(
                followed ? ResourceUtils.getColor(R.color.lux_c2) : ResourceUtils.getColor(R.color.lux_c40));
        AppMethodBeat.o(1925);
    }

    /**
     * The mention button appears for non-host viewers in non-video rooms; the scene-list check
     * runs afterwards and hides it again, so scene-list mode always wins.
     */
    private void updateAtUserButton() {
        AppMethodBeat.i(1921);
        if (!isHost() && !LiveRepository.Companion.getInstance().getLiveTypeEnum().isVideo()) {
            barrier2.setVisibility(View.VISIBLE);
            btnAtUser.setVisibility(View.VISIBLE);
        }
        if (LiveRepository.Companion.getInstance().hasSceneList()) {
            barrier2.setVisibility(View.GONE);
            btnAtUser.setVisibility(View.GONE);
        }
        AppMethodBeat.o(1921);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Calls super first, then records card exposure for this dismissal.
        AppMethodBeat.i(1926);
        super.onDismiss(dialog);
        LivePeopleInfoTrace.INSTANCE.trackCardExposure();
        AppMethodBeat.o(1926);
    }

    /**
     * One handler for all ten clickable ids listed in the annotation.
     */
    @OnClick({R2.id.btnManage, R2.id.btnIndex, R2.id.ivAvatar, R2.id.btnReport, R2.id.btnSetAdmin,
            R2.id.btnChat, R2.id.btnFollow, R2.id.btnAtUser, R2.id.btnNoSay, R2.id.btnOutRoom})
    public void onViewClick(View view) {
        AppMethodBeat.i(1927);
        int id = view.getId();

        // Clicks that arrive before the profile loads do nothing, since every branch reads
        // personInfo.
        if (null == personInfo) {
            AppMethodBeat.o(1927);
            return;
        }

        if (id == R.id.ivAvatar) {

            LivePeopleInfoTrace.INSTANCE.trackCardAvatar();

            LiveModule.openScheme(personInfo.getUid());
            dismiss();
        } else if (id == R.id.btnIndex) {

            LivePeopleInfoTrace.INSTANCE.trackCardEntryClick();

            LiveModule.openScheme(personInfo.getUid());
            dismiss();
        } else if (id == R.id.btnSetAdmin) {
            // Toggles by the current flag; the button label changes only when the view model's
            // admin LiveData emits and onAdminGranted or onAdminRevoked runs.
            if (personInfo.isAdmin()) {
                userInfoViewModel.removeAdmin(personInfo.getUid());

                YppTracker.addParam(btnSetAdmin, "state", "1");
            } else {
                userInfoViewModel.setAdmin(personInfo.getUid());

                LivePeopleInfoTrace.INSTANCE.trackCardReport();
            }
        } else if (id == R.id.btnChat) {
            LivePeopleInfoTrace.INSTANCE.trackCardButtonClick();

            // When isUniverseApp is true a private-dialog event carrying the profile is posted;
            // otherwise enterRoom is called with it. The card closes in both cases.
            if (CommonUtils.INSTANCE.isUniverseApp()) {
                LiveHelper.INSTANCE.postEvent(
                        new LiveEvent.PrivateDialogClickEvent(0, personInfo));
            } else {
                LiveModule.enterRoom(personInfo);
            }
            dismiss();
        } else if (id == R.id.btnFollow) {

            // Unfollowing needs confirmation, while following posts its event at once. Neither
            // path changes btnFollow here; setFollowState is reached through onFollowChanged.
            if (personInfo.isFollow()) {
                new LuxAlertDialog.Builder(mContext).setMessage(getString(R.string.live_unfollow_text))
                        .setNegativeButton(getString(R.string.live_consider_text), null)
                        .setPositiveButton(getString(R.string.live_text_ensure),
                                (dialog, which) -> onUnfollowConfirmed(dialog, which))
                        .show();
            } else {

                LivePeopleInfoTrace.INSTANCE.trackCardShare();

                LiveHelper.INSTANCE.postEvent(new LiveEvent.FollowClickEvent(personInfo.getUid(), true, 302));

                Map<String, String> properties = new HashMap<>();
                properties.put("targetUid", personInfo.getUid());
                properties.put("source", "2");
                YppTracker.trackClickWithParams("ElementId-8D2C9F76", "PageId-H89A69BG", properties);
            }
        } else if (id == R.id.btnReport) {
            LivePeopleInfoTrace.INSTANCE.trackCardAttention();
            // Logged-out users are sent to login and the card stays open.
            if (!AccountService.getInstance().isLogin()) {
                AccountService.getInstance().login();
                AppMethodBeat.o(1927);
                return;
            }
            // With an empty config value no page opens, yet the card still closes. Otherwise the
            // report path chosen by anchor status, built from the live id and target uid, is
            // appended to the base URL.
            String baseH5Url = ConfigService.getInstance().getString("xxqReportUrl", "");

            if (!TextUtils.isEmpty(baseH5Url)) {
                String h5Url;

                if (isAnchor(personInfo.getUid())) {
                    h5Url = baseH5Url + ApiConfig.H5ReportConfig.LIVE_ANCHOR.getReportUrl(
                            LiveRepository.Companion.getInstance().getLiveId(), personInfo.getUid());
                } else {
                    h5Url = baseH5Url + ApiConfig.H5ReportConfig.LIVE_USER.getReportUrl(
                            LiveRepository.Companion.getInstance().getLiveId(), personInfo.getUid());
                }
                ARouter.getInstance().build(h5Url).navigation();
            }
            dismiss();
        } else if (id == R.id.btnManage) {

            LivePeopleInfoTrace.INSTANCE.trackCardMute();

            // Only requests data; the sheet opens when getManageInfo emits and showManageMenu
            // runs.
            userInfoViewModel.fetchManageInfo(LiveRepository.Companion.getInstance().getAnchorUid(),
                    personInfo.getUid());
        } else if (id == R.id.btnAtUser) {
            // Builds "@name " with a trailing space so text typed next starts after the mention.
            String at = "@" + personInfo.getUsername() + " ";
            LiveHelper.INSTANCE.postEvent(new LiveEvent.AtUserClickEvent(at));
            dismiss();
        } else if (id == R.id.btnNoSay) {
            if (isAnchor(personInfo.getUid())) {
                userInfoViewModel.fetchManageInfoWithDuration(LiveRepository.Companion.getInstance().getAnchorUid(),
                        personInfo.getUid(), 0);
            } else {
                userInfoViewModel.fetchManageInfoWithDuration(LiveRepository.Companion.getInstance().getAnchorUid(),
                        personInfo.getUid(), 1);
            }
        } else if (id == R.id.btnOutRoom) {
            // For the anchor this button warns and closes at once. For others, a target already
            // marked kicked goes straight to banUserWithInfo with 60 * 24 = 1440, the value the
            // 24-hour sheet item also uses; a target not yet kicked first needs confirmation.
            if (isAnchor(personInfo.getUid())) {
                userInfoViewModel.superWarn(roomId);
                dismiss();
            } else {
                if (manageInfo.isKick()) {
                    userInfoViewModel.banUserWithInfo(roomId, personInfo, 60 * 24);
                } else {
                    new LuxAlertDialog.Builder(getContext()).setMessage(
                            "确认将" + personInfo.getUsername() + "踢出直播间？该用户24小时内都无法进入此直播间")
                            .setNegativeButton(getString(R.string.live_cancel_text), null)
                            .setPositiveButton(getString(R.string.live_sure_text),
                                    (dialog, which) -> onKickConfirmed(dialog, which))
                            .show();
                }
            }
        }
        AppMethodBeat.o(1927);
    }

    /**
     * Runs only from the alert's positive button and posts follow false, mirroring the direct
     * follow path in onViewClick.
     */
    private void onUnfollowConfirmed(DialogInterface dialog, int which) {
        AppMethodBeat.i(1931);
        LivePeopleInfoTrace.INSTANCE.trackCardShare();

        LiveHelper.INSTANCE.postEvent(new LiveEvent.FollowClickEvent(personInfo.getUid(), false, 302));
        AppMethodBeat.o(1931);
    }

    /**
     * Sends the 1440 kick-out and closes only the alert; the card itself is not dismissed here.
     */
    private void onKickConfirmed(DialogInterface dialog, int which) {
        AppMethodBeat.i(1931);
        userInfoViewModel.kickOutUserWithInfo(roomId, personInfo, 60 * 24);
        dialog.dismiss();
        AppMethodBeat.o(1931);
    }

    /**
     * Builds the sheet from the info passed in. Type 0 lists four mute durations plus a kick row
     * at position 4; type 1 lists only the four durations. Positions 0 to 3 always stand for 10,
     * 60, 1440 and -1, in label order. When the target is already muted and type is 1, no sheet
     * opens: btnNoSay is relabeled and cancelMuteUser runs with the current duration.
     */
    private void showManageSheet(LiveManageInfo manageInfo, int type) {
        AppMethodBeat.i(1928);
        // type: 0 管理按钮，1 禁言按钮
        LuxActionSheet.Builder sheetBuilder = new LuxActionSheet.Builder();
        String[] actions = new String[0];
        List<ActionSheetModel> actionSheetModelList = new ArrayList<>();
        if (type == 0 || type == 1) {
            actions = new String[] {"禁言10分钟", "禁言1小时", "禁言24小时", "永久禁言"};
        }
        if (manageInfo.isMute()) {
            if (type == 1) {
                btnNoSay.setText("取消禁言");

                userInfoViewModel.cancelMuteUser(roomId, personInfo.getUid(), manageInfo.getMuteDuration());
                AppMethodBeat.o(1928);
                return;
            }
            // Only the entry that matches the current mute duration becomes a highlighted "cancel"
            // item. The other durations are still listed as plain mute labels. While muted, only
            // the position that matches the current duration sends cancelMute; the others mute
            // for their own duration.
            if (10 == manageInfo.getMuteDuration()) {
                ActionSheetModel actionSheetModel = new ActionSheetModel("取消" + actions[0]);
                actionSheetModel.titleColor = ResourceUtils.getColor(R.color.lux_c6);
                actionSheetModelList.add(actionSheetModel);
            } else {
                actionSheetModelList.add(new ActionSheetModel(actions[0]));
            }
            if (60 == manageInfo.getMuteDuration()) {
                ActionSheetModel actionSheetModel = new ActionSheetModel("取消" + actions[1]);
                actionSheetModel.titleColor = ResourceUtils.getColor(R.color.lux_c6);
                actionSheetModelList.add(actionSheetModel);
            } else {
                actionSheetModelList.add(new ActionSheetModel(actions[1]));
            }

            if (60 * 24 == manageInfo.getMuteDuration()) {
                ActionSheetModel actionSheetModel = new ActionSheetModel("取消" + actions[2]);
                actionSheetModel.titleColor = ResourceUtils.getColor(R.color.lux_c6);
                actionSheetModelList.add(actionSheetModel);
            } else {
                actionSheetModelList.add(new ActionSheetModel(actions[2]));
            }

            // -1 matches the permanent entry. Example: a 60 duration highlights only position 1;
            // tapping position 0 then mutes for 10 rather than cancelling anything.
            if (-1 == manageInfo.getMuteDuration()) {
                ActionSheetModel actionSheetModel = new ActionSheetModel("取消" + actions[3]);
                actionSheetModel.titleColor = ResourceUtils.getColor(R.color.lux_c6);
                actionSheetModelList.add(actionSheetModel);
            } else {
                actionSheetModelList.add(new ActionSheetModel(actions[3]));
            }
        } else {
            // Not muted: all four labels appear in lux_c40, none as a cancel item.
            for (String action : actions) {
                ActionSheetModel actionSheetModel = new ActionSheetModel(action);
                actionSheetModel.titleColor = ResourceUtils.getColor(R.color.lux_c40);
                actionSheetModelList.add(actionSheetModel);
            }
        }

        // The kick row exists only for type 0 and appears as a highlighted cancel item when the
        // passed info says kicked.
        if (type == 0) {
            if (manageInfo.isKick()) {
                ActionSheetModel actionSheetModel = new ActionSheetModel("取消踢出房间");
                actionSheetModel.titleColor = ResourceUtils.getColor(R.color.lux_c6);
                actionSheetModelList.add(actionSheetModel);
            } else {
                actionSheetModelList.add(new ActionSheetModel("踢出房间" + "24小时"));
            }
        }

        sheetBuilder.setModels(actionSheetModelList);
        // Dismisses the sheet before acting. The switch re-checks isMute and the duration, so each
        // position does what the label built above says.
        sheetBuilder.setListener(new ActionSheetListener() {
            @Override
            public void onItemSelected(int item) {
                AppMethodBeat.i(1917);
                if (manageActionSheet != null) {
                    manageActionSheet.dismiss();
                }
                switch (item) {
                    case 0:
                        if (manageInfo.isMute() && manageInfo.getMuteDuration() == 10) {
                            if (type == 0 || type == 1) {

                                userInfoViewModel.cancelMuteUser(roomId, personInfo.getUid(), 10);
                            }
                        } else {
                            LivePeopleInfoTrace.INSTANCE.trackCardGift();

                            userInfoViewModel.muteUser(roomId, personInfo.getUid(), 10);
                        }
                        break;
                    case 1:
                        if (manageInfo.isMute() && manageInfo.getMuteDuration() == 60) {
                            if (type == 0 || type == 1) {

                                userInfoViewModel.cancelMuteUser(roomId, personInfo.getUid(), 60);
                            }
                        } else {
                            LivePeopleInfoTrace.INSTANCE.trackCardFans();

                            userInfoViewModel.muteUser(roomId, personInfo.getUid(), 60);
                        }
                        break;
                    case 2:
                        if (manageInfo.isMute() && manageInfo.getMuteDuration() == 60 * 24) {
                            if (type == 0 || type == 1) {

                                userInfoViewModel.cancelMuteUser(roomId, personInfo.getUid(), 60 * 24);
                            }
                        } else {
                            LivePeopleInfoTrace.INSTANCE.trackCardMessage();

                            userInfoViewModel.muteUser(roomId, personInfo.getUid(), 60 * 24);
                        }
                        break;
                    case 3:
                        if (manageInfo.isMute() && manageInfo.getMuteDuration() == -1) {
                            if (type == 0 || type == 1) {

                                userInfoViewModel.cancelMuteUser(roomId, personInfo.getUid(), -1);
                            }
                        } else {
                            LivePeopleInfoTrace.INSTANCE.trackCardBlock();

                            userInfoViewModel.muteUser(roomId, personInfo.getUid(), -1);
                        }
                        break;
                    // Position 4 exists only in type 0 sheets; a kicked target is unbanned and any
                    // other is kicked for 1440.
                    case 4:
                        if (type == 0) {
                            if (manageInfo.isKick()) {
                                userInfoViewModel.unbanUser(roomId, personInfo.getUid(), 60 * 24);
                            } else {
                                LivePeopleInfoTrace.INSTANCE.trackCardLike();

                                userInfoViewModel.kickOutUser(roomId, personInfo.getUid(), 60 * 24);
                            }
                        }
                        break;
                }
                AppMethodBeat.o(1917);
            }

            @Override
            public void onCancel() {}
        });
        // Stores the shown sheet for the listener above, which reads the field when an item is
        // picked.
        this.manageActionSheet = sheetBuilder.show(getChildFragmentManager());
        AppMethodBeat.o(1928);
    }

    /**
     * In round rooms the uid counts as anchor when it matches the RoundMicInfo anchor and a scene
     * list exists; otherwise, and in every other room type, isAnchorUid decides. Example: a round
     * room with no RoundMicInfo held falls back to isAnchorUid.
     */
    private boolean isAnchor(String uid) {
        AppMethodBeat.i(1929);
        if (LiveRepository.Companion.getInstance().getRoomType() == RoomType.ROUND) {
            RoundMicInfo roundInfo = Provider.INSTANCE.acquire(RoundMicInfo.class);
            boolean result;
            if (roundInfo != null && uid.equals(roundInfo.getAnchorUid())
                    && LiveRepository.Companion.getInstance().hasSceneList()) {
                result = true;
            } else {
                result = LiveRepository.Companion.getInstance().isAnchorUid(uid);
            }
            AppMethodBeat.o(1929);
            return result;
        }
        boolean anchor = LiveRepository.Companion.getInstance().isAnchorUid(uid);
        AppMethodBeat.o(1929);
        return anchor;
    }

    /**
     * False in a round room once the cover title is set, even for the anchor; otherwise it returns
     * isSelfAnchor directly.
     */
    private boolean isHost() {
        AppMethodBeat.i(1930);
        if (LiveRepository.Companion.getInstance().getRoomType() == RoomType.ROUND
                && LiveRepository.Companion.getInstance().isCoverTitleSet()) {
            AppMethodBeat.o(1930);
            return false;
        }
        boolean o = LiveRepository.Companion.getInstance().isSelfAnchor();
        AppMethodBeat.o(1930);
        return o;
    }

    /**
     * Requires login, and a logged-out user is sent to login with the card left open. Appends an
     * anchorUid query holding the card's userId, passed in from handleManageResult, to the
     * configured URL; an empty config opens nothing but still dismisses.
     */
    private void forbidLive(String anchorId) {
        AppMethodBeat.i(1922);
        if (!AccountService.getInstance().isLogin()) {
            AccountService.getInstance().login();
            AppMethodBeat.o(1922);
            return;
        }

        String url = ConfigService.getInstance().getString("liveForbidLiveUrl", "");
        LogUtil.e("liveForbidLiveUrl:" + url);
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(url)) {
            stringBuilder.append(url).append("?anchorUid=").append(anchorId);
            ARouter.getInstance().build(stringBuilder.toString()).navigation();
        }
        dismiss();
        AppMethodBeat.o(1922);
    }

    /**
     * Views bound by ButterKnife from the R2 ids; barrier1 and barrier2 are shown together with
     * btnSetAdmin and btnAtUser.
     */
    @BindView(R2.id.btnFollow) TextView btnFollow;
    @BindView(R2.id.btnAtUser) TextView btnAtUser;
    @BindView(R2.id.btnSetAdmin) TextView btnSetAdmin;
    @BindView(R2.id.btnNoSay) TextView btnNoSay;
    @BindView(R2.id.btnOutRoom) TextView btnOutRoom;
    @BindView(R2.id.btnChat) TextView btnChat;
    @BindView(R2.id.ivPrivilege) ImageView ivPrivilege;
    @BindView(R2.id.ivAvatar) YppImageView ivAvatar;
    @BindView(R2.id.tvUserID) TextView tvUserID;
    @BindView(R2.id.tvUsername) TextView tvUsername;
    @BindView(R2.id.ivGender) ImageView ivGender;
    @BindView(R2.id.tvFanCount) TextView tvFanCount;
    @BindView(R2.id.tvSign) TextView tvSign;
    @BindView(R2.id.imageLayout) LinearLayout imageLayout;
    @BindView(R2.id.btnManage) View btnManage;
    @BindView(R2.id.barrier1) View barrier1;
    @BindView(R2.id.barrier2) View barrier2;
    @BindView(R2.id.ivNiceIdFlag) ImageView ivNiceIdFlag;
}
