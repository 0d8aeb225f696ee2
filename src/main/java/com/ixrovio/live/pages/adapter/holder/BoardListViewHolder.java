/*
 * Shows the home feed's board-list row as a banner of three ranking panels. Each bind wraps the
 * row's week-star, rich and charm lists into ToplistBeans tagged with the keys ListBannerLoader
 * switches on. It then sets up the banner with that loader and passes it the three beans in that
 * order.
 */
package com.ixrovio.live.pages.adapter.holder;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.ixrovio.live.pages.adapter.ListBannerLoader;
import com.ixrovio.live.pages.api.bean.res.BoardListInfo;
import com.ixrovio.live.pages.api.bean.res.HomeItemInfo;
import com.ixrovio.live.pages.api.bean.res.ToplistBean;
import com.elralix.ui.widget.banner.Banner;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.velvatra.util.base.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class BoardListViewHolder implements ItemViewDelegate<MultiItemEntity> {

    @Override
    public void convert(BaseViewHolder viewHolder, MultiItemEntity item, int position) {
        AppMethodBeat.i(2334);
        bindBoardList(viewHolder, (HomeItemInfo) item, position);
        AppMethodBeat.o(2334);
    }

    public static BoardListViewHolder create() {
        AppMethodBeat.i(2332);
        BoardListViewHolder holder = new BoardListViewHolder();
        AppMethodBeat.o(2332);
        return holder;
    }

    /**
     * This is replaced on every bind and kept only as the last bound view.
     */
    private Banner banner;

    public BoardListViewHolder() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_bixin_item_board_list;
    }

    public void bindBoardList(BaseViewHolder viewHolder, HomeItemInfo item, int position) {
        AppMethodBeat.i(2333);
        BoardListInfo listInfo = item.getBoardList();
        // A row without board data returns before touching the view, so a recycled view keeps
        // whatever it showed before.
        if (listInfo == null) {AppMethodBeat.o(2333); return;}
        ToplistBean topListBean1 = new ToplistBean();
        // These literals must match ListBannerLoader's keys, and the charm list goes under the
        // anchor key "103".
        topListBean1.setTag("101");
        topListBean1.setToplist(listInfo.getWeekStarList());

        ToplistBean topListBean2 = new ToplistBean();
        topListBean2.setTag("102");
        topListBean2.setToplist(listInfo.getRichList());

        ToplistBean topListBean3 = new ToplistBean();
        topListBean3.setTag("103");
        topListBean3.setToplist(listInfo.getCharmList());

        List<ToplistBean> list = new ArrayList<>();
        list.add(topListBean1);
        list.add(topListBean2);
        list.add(topListBean3);

        banner = viewHolder.getView(R.id.ListBanner);
        banner.setBannerStyle(6);
        banner.setBannerCornors(ScreenUtil.dp2px(19));
        // A new loader is made for each bind, and no jump URL, title or background is set on these
        // beans here.
        banner.setImageLoader(new ListBannerLoader());
        banner.setGiftPMargin(ScreenUtil.dp2px(12), ScreenUtil.dp2px(12));
        banner.update(list);
        AppMethodBeat.o(2333);
    }
}
