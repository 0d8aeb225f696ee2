/*
 * Binds a home-feed row to an auto-playing image banner. The row's banner items become a list of
 * image URLs, and the view's height is derived from the screen width. A click opens the item's
 * target URL through ARouter, then records an event chosen by the category id. The last bound
 * banner view is kept so the owning screen can pause or restart its autoplay.
 */
package com.ixrovio.live.pages.adapter.holder;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.ixrovio.live.pages.api.bean.res.HomeItemInfo;
import com.ixrovio.lux.live.data.LiveBannerInfo;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.velvatra.lux.component.banner.LuxBanner;
import com.velvatra.tracker.YppTracker;
import com.velvatra.util.base.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerItemViewHolder implements ItemViewDelegate<MultiItemEntity> {
    private Fragment fragment;
    /**
     * This is set on every bind, so pause and restart act only on the most recently bound row, and
     * it stays null until the first bind.
     */
    private LuxBanner banner;
    /**
     * Only create sets this; the public constructor leaves it at 0, so clicks navigate without any
     * tracking.
     */
    private int categoryId;

    @Override
    public void convert(BaseViewHolder viewHolder, MultiItemEntity item, int position) {
        AppMethodBeat.i(2330);
        bindBanner(viewHolder, (HomeItemInfo) item, position);
        AppMethodBeat.o(2330);
    }

    public static BannerItemViewHolder create(int categoryId, Fragment fragment) {
        AppMethodBeat.i(2327);
        BannerItemViewHolder holder = new BannerItemViewHolder(fragment);
        holder.categoryId = categoryId;
        AppMethodBeat.o(2327);
        return holder;
    }

    public BannerItemViewHolder(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_bixin_banner_layout;
    }

    public void bindBanner(BaseViewHolder viewHolder, HomeItemInfo item, int position) {
        AppMethodBeat.i(2328);
        List<LiveBannerInfo> list = item.getBanners();
        banner = viewHolder.getView(R.id.brHome);
        // Height follows the banner width (screen width minus 24dp) at a fixed ratio; for example,
        // 1032 px of width gives (int)(1032 / 3.65625) = 282 px.
        int value = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(24);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.height = (int) ((value) / 3.65625F);
        banner.setLayoutParams(params);
        // The listener captures this bind's list, so a click index maps back to the LiveBannerInfo
        // whose image was shown at that position.
        banner.setOnBannerListener(i -> onBannerClick(list, i));
        List<String> list1 = new ArrayList<>();
        for (LiveBannerInfo bannerInfo : list) {
            list1.add(bannerInfo.getImgUrl());
        }
        banner.setBannerData(list1).setBannerRadius(ScreenUtil.dp2px(8));
        banner.start(fragment);
        AppMethodBeat.o(2328);
    }

    private void onBannerClick(List<LiveBannerInfo> list, int position) {
        AppMethodBeat.i(2331);
        // 点击图片进行跳转
        if (null != list && position < list.size()) {
            LiveBannerInfo bannerInfo = list.get(position);
            if (TextUtils.isEmpty(bannerInfo.getTargetUrl())) {
                AppMethodBeat.o(2331);
                return;
            }
            ARouter.getInstance().build(bannerInfo.getTargetUrl()).navigation();
            String contentId = bannerInfo.getAppkitContentId();
            if (contentId == null) contentId = "";
            // Category 2 and categories above 2 send different events, the latter with the
            // category id in its parameters; categories below 2 send nothing.
            if (categoryId == 2) {
                YppTracker.trackClick("ElementId-87B4DB6A", "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d", "appkitContentId", contentId);
            } else if (categoryId > 2) {
                Map<String, String> mapTrimAll = new HashMap<>();
                mapTrimAll.put("categoryId", categoryId + "");
                mapTrimAll.put("appkitContentId", contentId);
                YppTracker.trackClickWithParams("ElementId-73G2C533", "PageId-D6G9DE3F", mapTrimAll);
            }
        }
        AppMethodBeat.o(2331);
    }

    // 暂停banner
    public void pauseBanner() {
        AppMethodBeat.i(2329);
        // Both pause and restart do nothing before the first bindBanner, while banner is still
        // null.
        if (null != banner) {
            banner.stopAutoPlay();
        }
        AppMethodBeat.o(2329);
    }

    // 重新开始banner
    public void restartBanner() {
        AppMethodBeat.i(2329);
        if (null != banner) {
            banner.stopAutoPlay();
            banner.startAutoPlay();
        }
        AppMethodBeat.o(2329);
    }

}
