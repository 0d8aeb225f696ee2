/*
 * Renders a banner of images as one item kind in a multi-type list adapter. convert hands each row
 * to bind, which sizes the banner from the screen width, loads every entry's image URL and starts
 * it against the owning fragment. A tap goes to onBannerClick, which requires a logged-in user,
 * routes to the entry's target and then logs a click chosen by categoryId. pause, resume and
 * release act on whichever banner view the latest bind stored, and do nothing before the first
 * bind.
 */
package com.ixrovio.lux.live.holder;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.R;
import com.ixrovio.lux.live.data.HomeItemInfo;
import com.ixrovio.lux.live.data.LiveBannerInfo;
import com.ixrovio.lux.widget.lux.XxqLuxSubBanner;
import com.velvatra.accountservice.AccountService;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.tracker.YppTracker;
import com.velvatra.util.base.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerItemViewHolder implements ItemViewDelegate<HomeItemInfo> {

    public Fragment fragment;

    /**
     * Replaced on every bind, so the lifecycle methods act on the view of the most recently bound
     * row; null until the first bind.
     */
    public XxqLuxSubBanner banner; // 首页banner

    /**
     * Set only by create; 2 logs one click event, larger values log another with parameters, and
     * anything lower, including 0 from the plain constructor, logs nothing.
     */
    public int categoryId;

    public BannerItemViewHolder(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 创建一个banner实例
     *
     * @param categoryId 分类Tab页ID
     */
    public static BannerItemViewHolder create(int categoryId, Fragment fragment) {
        // When the patch dispatcher reports the call as supported, its result replaces the holder
        // built below.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(categoryId), fragment}, null, true, 11614, 0);
        if (result.isSupported) {
            return (BannerItemViewHolder) result.result;
        }

        AppMethodBeat.i(69009);
        BannerItemViewHolder holder = new BannerItemViewHolder(fragment);
        holder.categoryId = categoryId;
        AppMethodBeat.o(69009);
        return holder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.llux_live_banner_layout;
    }

    @Override
    public void convert(BaseViewHolder holder, HomeItemInfo item, int position) {
        AppMethodBeat.i(69028);
        bind(holder, (HomeItemInfo) item, position);
        AppMethodBeat.o(69028);
    }


    public void bind(BaseViewHolder holder, HomeItemInfo homeItemInfo, int position) {
        if (PatchDispatcher.dispatch(new Object[]{holder, homeItemInfo, new Integer(position)}, this, false, 11614, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(69018);
        // The list must be non-null, because the image loop below iterates it directly.
        List<LiveBannerInfo> bannerInfoList = homeItemInfo.getBannerInfoList();
        banner = holder.getView(R.id.brHome);

        // Height keeps a fixed ratio to the usable width: with a 1080 px screen and 24 dp equal to
        // 72 px, 1008 / 3.65625 gives 275 px after truncation.
        int screenWidth = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(24f);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.height = (int) (screenWidth / 3.65625f);
        banner.setLayoutParams(layoutParams);

        // The listener captures this bind's list, so a tap resolves its index against the entries
        // that were present when the row was bound.
        banner.setOnBannerListener(index -> onBannerClick(bannerInfoList, index));
        List<String> images = new ArrayList<>();
        for (LiveBannerInfo bannerInfo : bannerInfoList) {
            images.add(bannerInfo.getImgUrl());
        }
        banner.setBannerRadius(ScreenUtil.dp2px(8f));
        banner.setImages(images).start(fragment);
        AppMethodBeat.o(69018);
    }

    public void pause() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 11614, 2).isSupported) {
            return;
        }

        AppMethodBeat.i(69022);
        if (banner != null) {
            banner.stopAutoPlay();
        }
        AppMethodBeat.o(69022);
    }

    public void resume() {
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    public void release() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 11614, 3).isSupported) {
            return;
        }

        AppMethodBeat.i(69025);
        if (banner != null) {
            banner.stopAutoPlay();
            banner.release();
        }
        AppMethodBeat.o(69025);
    }

    /**
     * Checks run in order: a logged-out user only gets the login prompt and the tap is not
     * replayed; an out-of-range index or an empty target URL ends quietly; only a tap that reached
     * navigation is tracked.
     */
    private void onBannerClick(final List<LiveBannerInfo> bannerInfoList, int index) {
        if (PatchDispatcher.dispatch(new Object[]{bannerInfoList, new Integer(index)}, this, false, 11614, 4).isSupported) {
            return;
        }

        AppMethodBeat.i(69030);
        if (!AccountService.getInstance().isLogin()) {
            AccountService.getInstance().login();
            AppMethodBeat.o(69030);
            return;
        }

        if (null == bannerInfoList || index >= bannerInfoList.size()) {
            AppMethodBeat.o(69030);
            return;
        }

        LiveBannerInfo bannerInfo = bannerInfoList.get(index);
        if (TextUtils.isEmpty(bannerInfo.getTargetUrl())) {
            AppMethodBeat.o(69030);
            return;
        }

        ARouter.getInstance().build(bannerInfo.getTargetUrl()).navigation();

        String appkitContentId = bannerInfo.getAppkitContentId();
        // The tracker receives an empty string rather than null when the entry has no content id.
        if(appkitContentId == null){
            appkitContentId = "";
        }

        if (categoryId == 2) {
            YppTracker.trackClickWithArgs("ElementId-87B4DB6A", "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d", "appkitContentId", appkitContentId);
        } else if(categoryId > 2){
            Map<String, String> args = new HashMap<>();
            // The map holds only strings, so the id is concatenated, for example 5 becomes "5".
            args.put("categoryId", categoryId +"");
            args.put("appkitContentId", appkitContentId);
            YppTracker.trackClickWithParams("ElementId-73G2C533", "PageId-D6G9DE3F", args);
        }
        AppMethodBeat.o(69030);
    }
}
