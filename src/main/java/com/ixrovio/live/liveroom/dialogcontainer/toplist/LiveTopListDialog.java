/*
 * Shows the live room's day and week leaderboards in a dialog pinned to the bottom of the screen.
 * A ViewPager holds two TopListDailyFragment pages, and two tab labels mirror which page is
 * selected. The dialog and both pages share one ToplistViewModel scoped to the dialog: the pages
 * render the lists, while the dialog watches the same data to drive a card about the logged-in
 * viewer. That card is hidden for logged-out viewers, for viewers already on the selected list and
 * for the anchor, and its avatar, name and labels are filled at most once per dialog instance.
 * Clicks on the tabs and on the join-list button are reported through YppTracker, and the
 * join-list button may hand control to an UpListOnLiveListener.
 */
package com.ixrovio.live.liveroom.dialogcontainer.toplist;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.user.LiveUserManager;
import com.ixrovio.baselive.user.model.UserLabel;
import com.ixrovio.lego.iconfont.DinFontUtils;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.ixrovio.live.R;
import com.ixrovio.live.R2;
import com.ixrovio.live.liveroom.common.LiveRepository;
import com.ixrovio.live.liveroom.common.data.bean.TopListUserEntity;
import com.ixrovio.live.liveroom.common.data.bean.ToplistEntity;
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment;
import com.ixrovio.live.liveroom.common.view.labelview.FansClubLabelView;
import com.ixrovio.live.liveroom.common.view.labelview.NobleView;
import com.ixrovio.live.liveroom.common.view.labelview.VipLabelView;
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView;
import com.mivomex.common.util.ImageLoader;
import com.mivomex.common.util.LiveCommonUtils;
import com.elralix.ui.base.BaseFragmentPagerAdapter;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.accountservice.AccountService;
import com.velvatra.tracker.YppTracker;
import com.velvatra.tracker.annotation.PageId;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.base.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述 : 直播间榜单
 */
@PageId(name = "PageId-D79639GF")
public class LiveTopListDialog extends ManagedDialogFragment {
    @BindView(R2.id.btnClose)
    TextView btnClose;
    @BindView(R2.id.topListViewpager)
    ViewPager mViewPager;
    @BindView(R2.id.tvDayTopList)
    TextView mDayTopList;
    @BindView(R2.id.tvWeekTopList)
    TextView mWeekTopList;
    @BindView(R2.id.txvName)
    TextView mTvName;
    @BindView(R2.id.ivAvatar)
    YppImageView mIvAvatar;
    @BindView(R2.id.ivGender)
    ImageView mIvGender;
    /**
     * This container is the viewer card, and only updateUpCardForDay and updateUpCardForWeek
     * change its visibility.
     */
    @BindView(R2.id.clUpTopList)
    ConstraintLayout mClUpTopList;
    @BindView(R2.id.tvNo)
    TextView tvNum;
    /**
     * bindLabels only appends label views to this layout; this class never removes them.
     */
    @BindView(R2.id.llLabelView)
    LinearLayoutCompat llLabelView;

    /**
     * Set through setUpListOnLiveListener and may stay null, in which case the join-list button
     * only dismisses the dialog.
     */
    UpListOnLiveListener upListOnLiveListener;
    /**
     * Created in initView from ViewModelProviders.of(this). The page fragments look up the model
     * of their parent fragment, so they get this same instance.
     */
    private ToplistViewModel viewModel;
    //头像/性别之类的静态信息只加载一次
    private boolean avatarLoaded = false;

    public LiveTopListDialog() {
        AppMethodBeat.i(1895);
        AppMethodBeat.o(1895);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_dialog_top_list;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(1895);
        // Must run first, because every bound field used below, such as mViewPager and tvNum, is
        // null until the binding assigns it.
        ButterKnife.bind(this, rootView);
        Window window = getDialog().getWindow();
        // Without a window the method stops here, so the ViewModel, pages and observers below are
        // not set up. AppMethodBeat.o is called on this path too, so every exit pairs with the
        // entry call.
        if (window == null) {
            AppMethodBeat.o(1895);
            return;
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        // 411dp is converted to pixels for the current screen density and written into the
        // window's attributes object.
        lp.height = ScreenUtil.dp2px(411f);

        // Scoped to this dialog. Each TopListDailyFragment asks getParentFragment() for the model,
        // and because the pages are added through getChildFragmentManager, that parent is this
        // dialog, so all three share the same lists.
        viewModel = ViewModelProviders.of(this).get(ToplistViewModel.class);

        // 创建 Fragment
        TopListDailyFragment dayFragment = TopListDailyFragment.newInstance(1);
        // The argument is the page tag: 1 makes a page render only the first (day) list, and 2
        // only the second (week) list. Adding them in this order puts tag 1 at position 0 and tag
        // 2 at position 1, which onPageSelected and onToplistUpdated rely on.
        TopListDailyFragment secondFragment = TopListDailyFragment.newInstance(2);

        // 填充 ViewPager
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(dayFragment);
        fragments.add(secondFragment);
        BaseFragmentPagerAdapter<Fragment> adapter = new BaseFragmentPagerAdapter<>(
                getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);

        // 设置 ViewPager 页面切换监听，并切换默认显示的页面
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Called whenever the page actually changes: swipes, tab clicks, the default switch to
            // page 1 at the end of initView, and the reset in onDismiss. The listener is
            // registered before that default switch, so the week tab gets its styling and the card
            // is evaluated on open.
            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(1894);
                // Position 0 is the day page, and any other position is treated as the week page;
                // with two pages that means position 1.
                if (position == 0) {
                    selectDayTab();
                    updateUpCardForDay();
                } else {
                    selectWeekTab();
                    updateUpCardForWeek();
                }
                AppMethodBeat.o(1894);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                AppMethodBeat.i(1894);
                AppMethodBeat.o(1894);
            }
        });

        //默认显示周榜
        mViewPager.setCurrentItem(1);

        // Updates to either list refresh the card for the page that is currently selected.
        viewModel.getFirstListData().observe(this, firstList -> {
            onToplistUpdated(firstList);
        });
        viewModel.getSecondListData().observe(this, secondList -> {
            onToplistUpdated(secondList);
        });

        DinFontUtils.applyDinFont(tvNum);
        IconFontUtils.applyIconFont(btnClose);
        AppMethodBeat.o(1895);
    }

    /**
     * The argument is ignored. Whichever list changed, the card for the currently shown page is
     * refreshed by reading that page's flag and data back from the ViewModel. For example, a week
     * update while the day page is shown re-evaluates the day card.
     */
    private void onToplistUpdated(@Nullable ToplistEntity secondList) {
        AppMethodBeat.i(1898);
        if (mViewPager.getCurrentItem() == 0) {
            updateUpCardForDay();
        } else {
            updateUpCardForWeek();
        }
        AppMethodBeat.o(1898);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppMethodBeat.i(1896);
        // Puts the pager back on the week page so a reopened instance starts there. The null check
        // covers a dismiss that happens before the views are bound or after they are cleared.
        super.onDismiss(dialog);

        if (mViewPager != null) {
            mViewPager.setCurrentItem(1);
        }

        //事件追踪，非主播关闭榜单
        if (!LiveRepository.Companion.getInstance().isAnchorUid(LiveUserManager.getInstance().getUid5())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("anchorId", LiveRepository.Companion.getInstance().getAnchorId());
            YppTracker.trackClickWithParams("ElementId-FC222C67", "PageId-D79639GF", map);
        }
        AppMethodBeat.o(1896);
    }

    @OnClick({R2.id.btnClose, R2.id.tvDayTopList, R2.id.tvWeekTopList, R2.id.btnOnTheList})
    public void onClickView(View view) {
        AppMethodBeat.i(1897);
        // Close only dismisses; the close event is tracked in onDismiss, not here.
        int viewId = view.getId();
        if (viewId == R.id.btnClose) {
            dismiss();
        } else {
            // Every id except close first gets anchorId and live_room_id attached to the clicked
            // view as tracker params, before the id-specific branch runs.
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("anchorId", LiveRepository.Companion.getInstance().getAnchorId());
            map1.put("live_room_id", LiveRepository.Companion.getInstance().getLiveRoomId());
            for (Map.Entry<String, String> entry : map1.entrySet()) {
                YppTracker.addParam(view, entry.getKey(), entry.getValue());
            }

            //事件追踪，打开房间-点击日榜/周榜
            HashMap<String, String> map = new HashMap<>();

            if (viewId == R.id.tvDayTopList) {
                // Non-anchor viewers send a click event immediately. For the anchor, the view only
                // gets an element id set and no event is sent from here.
                if (!LiveRepository.Companion.getInstance().isAnchorUid(LiveUserManager.getInstance().getUid5())) {
                    map.put("anchorId", LiveRepository.Companion.getInstance().getAnchorId());
                    YppTracker.trackClickWithParams("ElementId-G2CEE6H4", "PageId-D79639GF", map);
                } else {
                    YppTracker.setElementId(view, "ElementId-G4BBFEG4");
                }

                // The page switch goes through onPageSelected, which restyles the tabs and
                // refreshes the card. Clicking the tab that is already selected does not change
                // the page.
                mViewPager.setCurrentItem(0);
            } else if (viewId == R.id.tvWeekTopList) {
                if (!LiveRepository.Companion.getInstance().isAnchorUid(LiveUserManager.getInstance().getUid5())) {
                    map.put("anchorId", LiveRepository.Companion.getInstance().getAnchorId());
                    YppTracker.trackClickWithParams("ElementId-4AHE432B", "PageId-D79639GF", map);
                } else {
                    YppTracker.setElementId(view, "ElementId-FGDHC6GB");
                }

                mViewPager.setCurrentItem(1);
            } else if (viewId == R.id.btnOnTheList) {
                if (!LiveRepository.Companion.getInstance().isAnchorUid(LiveUserManager.getInstance().getUid5())) {
                    //事件追踪，打开房间-点击我要上榜
                    map.put("anchorId", LiveRepository.Companion.getInstance().getAnchorId());
                    YppTracker.trackClickWithParams("ElementId-687GEG55", "PageId-D79639GF", map);
                }

                // The dialog is dismissed before the listener is notified; with a null listener
                // the dismiss is all that happens.
                dismiss();
                if (upListOnLiveListener != null) {
                    upListOnLiveListener.onGoLive();
                }
            }
        }
        AppMethodBeat.o(1897);
    }

    /**
     * The active tab gets the accent color and the bottom indicator drawable
     * live_top_list_line_indicator. The other tab gets lux_c2 and
     * live_top_list_line_enable_indicator. The zeros clear the left, top and right compound
     * drawables. selectWeekTab is the mirror image.
     */
    private void selectDayTab() {
        AppMethodBeat.i(1895);
        mDayTopList.setTextColor(ResourceUtils.getColor(R.color.xxqui_colorAccent));
        mDayTopList.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.live_top_list_line_indicator);
        mWeekTopList.setTextColor(ResourceUtils.getColor(R.color.lux_c2));
        mWeekTopList.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.live_top_list_line_enable_indicator);
        AppMethodBeat.o(1895);
    }

    private void selectWeekTab() {
        AppMethodBeat.i(1895);
        mWeekTopList.setTextColor(ResourceUtils.getColor(R.color.xxqui_colorAccent));
        mWeekTopList.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.live_top_list_line_indicator);
        mDayTopList.setTextColor(ResourceUtils.getColor(R.color.lux_c2));
        mDayTopList.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.live_top_list_line_enable_indicator);
        AppMethodBeat.o(1895);
    }

    /**
     * The checks run in order: logged out, then already on the day list, then is the anchor; each
     * one hides the card. For example, a logged-in viewer who is not the anchor and whose first
     * on-list flag is false sees the card. The logged-out return also skips bindUserInfo.
     */
    private void updateUpCardForDay() {
        AppMethodBeat.i(1895);
        //如果未登录 设置为不显示
        if (!AccountService.getInstance().isLogin()) {
            mClUpTopList.setVisibility(View.GONE);
            AppMethodBeat.o(1895);
            return;
        }
        if (viewModel.getFirstOnList()) {
            //如果在榜上 设置为不显示
            mClUpTopList.setVisibility(View.GONE);
        } else if (LiveRepository.Companion.getInstance().isAnchorUid(LiveUserManager.getInstance().getUid5())) {
            //如果自己是主播 设置为不显示
            mClUpTopList.setVisibility(View.GONE);
        } else {
            //如果不在榜上 设置为显示
            mClUpTopList.setVisibility(View.VISIBLE);
        }
        // Runs whether the card ended up visible or gone, so the viewer info can be filled while
        // the card is hidden.
        bindUserInfo(viewModel.getFirstListData().getValue());
        AppMethodBeat.o(1895);
    }


    /**
     * This is the same as the day version but reads the week on-list flag and week data. It runs
     * on page selection and on list updates while the week page is selected.
     */
    private void updateUpCardForWeek() {
        AppMethodBeat.i(1895);
        //如果未登录 设置为不显示
        if (!AccountService.getInstance().isLogin()) {
            mClUpTopList.setVisibility(View.GONE);
            AppMethodBeat.o(1895);
            return;
        }
        if (viewModel.getSecondOnList()) {
            //如果在榜上 设置为不显示
            mClUpTopList.setVisibility(View.GONE);
        } else if (LiveRepository.Companion.getInstance().isAnchorUid(LiveUserManager.getInstance().getUid5())) {
            //如果自己是主播 设置为不显示
            mClUpTopList.setVisibility(View.GONE);
        } else {
            //如果不在榜上 设置为显示
            mClUpTopList.setVisibility(View.VISIBLE);
        }
        bindUserInfo(viewModel.getSecondListData().getValue());
        AppMethodBeat.o(1895);
    }

    /**
     * Returns without changes when the entity or its viewVO is null, when the viewer is logged
     * out, or when avatarLoaded is already true. The flag is set before binding, so only the first
     * call that passes the checks fills the card. For example, if week data arrives first,
     * switching to the day page later still shows the week viewVO.
     */
    private void bindUserInfo(@Nullable ToplistEntity entity) {
        AppMethodBeat.i(1898);
        if (entity == null || entity.getViewVO() == null) {
            AppMethodBeat.o(1898);
            return;
        }

        //只有登录用户才显示自己信息
        if (!AccountService.getInstance().isLogin()) {
            AppMethodBeat.o(1898);
            return;
        }

        //已经显示过的可以跳过
        if (avatarLoaded) {
            AppMethodBeat.o(1898);
            return;
        }

        avatarLoaded = true;

        TopListUserEntity vo = entity.getViewVO();
        // The avatar is loaded with circle type 1 and center-cropped. A frame decoration is
        // attached only when avatarFrame is non-empty.
        mIvAvatar.setCircleType(1).load(vo.getAvatar());
        mIvAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(vo.getAvatarFrame())) {
            XxqAvatarDecorationView.Companion.createFor(mIvAvatar).loadString(vo.getAvatarFrame());
        }


        // The gender icon is chosen from isMale applied to the viewer's gender value.
        ImageLoader.loadImage(LiveCommonUtils.getGenderIcon(LiveCommonUtils.isMale(vo.getGender())), mIvGender);

        mTvName.setText(vo.getUsername());

        bindLabels(vo.getLabelList());

        AppMethodBeat.o(1898);
    }

    /**
     * A null list adds nothing. Each label is matched on its type: 11 becomes a noble view, 2 a
     * VIP view and 3 a fans-club view, and other types are skipped. Views are appended in list
     * order, so types [2, 5, 3] give a VIP view followed by a fans-club view.
     */
    private void bindLabels(List<UserLabel> labelList) {
        AppMethodBeat.i(1899);
        if (labelList == null) {
            AppMethodBeat.o(1899);
            return;
        }

        for (UserLabel model : labelList) {
            switch (model.getType()) {
                case 11:
                    //贵族
                    NobleView nobleLabelView = new NobleView(mContext);
                    // Width and height are passed to NobleView as plain numbers, together with the
                    // label's param.
                    int nobleWidth = 42;
                    int nobleHeight = 16;
                    nobleLabelView.setViewResource(nobleWidth, nobleHeight, 3.0F, model.getParam());
                    llLabelView.addView(nobleLabelView);
                    break;

                case 2:
                    //vip
                    VipLabelView vipLabelView = new VipLabelView(mContext);
                    int vipWidth = 30;
                    int vipHeight = 12;
                    vipLabelView.setViewResource(vipWidth, vipHeight, 3.0F, model.getParam());
                    llLabelView.addView(vipLabelView);
                    break;

                case 3:
                    //粉丝团
                    FansClubLabelView fansClubLabel = new FansClubLabelView(mContext);
                    // Unlike the other two labels, the fans-club label passes width 0 and takes
                    // its height in pixels from the qb_px_16 dimension.
                    int fansClubWidth = 0;
                    int fansClubHeight = ResourceUtils.getDimensionPixelSize(R.dimen.qb_px_16);
                    fansClubLabel.setViewResource(fansClubWidth, fansClubHeight, 3.0F, model.getParam());
                    llLabelView.addView(fansClubLabel);
                    break;
                default:
                    break;
            }
        }

        AppMethodBeat.o(1899);
    }

    /**
     * Replaces any earlier listener, and passing null clears it.
     */
    public void setUpListOnLiveListener(final UpListOnLiveListener upListOnLiveListener) {
        this.upListOnLiveListener = upListOnLiveListener;
    }


    /**
     * onGoLive is called from onClickView right after the join-list button dismisses the dialog.
     */
    public interface UpListOnLiveListener {
        void onGoLive();
    }
}
