/*
 * Binds each live-room search result into one row of the search list layout. A row shows the
 * anchor avatar and name, a hot count shortened past ten thousand, the room title with matched
 * keywords colored, a tappable label, and an optional accompany status with a dot. The base
 * adapter calls convert for each row, which casts the item and hands it to bindItem. bindItem uses
 * formatHotCount for the count and wires the label tap to the static openLabelScheme. Each early
 * return closes the matching AppMethodBeat exit, so the trace enter and exit calls stay paired.
 */
package com.ixrovio.live.pages.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.ixrovio.live.pages.api.bean.res.SearchLiveRoomItemInfo;
import com.ixrovio.live.utils.ListUtil;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.base.SpannableUtil;

import io.reactivex.annotations.Nullable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SearchLiveListAdapter extends BaseQuickAdapter {
    /**
     * Items are passed to the base adapter untyped, and each must be a SearchLiveRoomItemInfo
     * because convert casts it without checking.
     */
    public SearchLiveListAdapter(@Nullable List data) {
        super(R.layout.live_bixin_search_item_layout, data);
    }

    public void bindItem(BaseViewHolder helper, SearchLiveRoomItemInfo item) {
        // When the dispatcher reports the call as supported, the binding below is skipped
        // entirely.
        if (PatchDispatcher.dispatch(new Object[]{helper, item}, this, false, 3384, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(19353);
        if (item == null) {
            AppMethodBeat.o(19353);
            return;
        }
        YppImageView ivAvatar = (YppImageView) helper.getView(R.id.ivAvatar);
        TextView tvUsername = (TextView) helper.getView(R.id.tvUsername);
        TextView tvWatchCount = (TextView) helper.getView(R.id.tvWatchCount);
        TextView tvRoomTitle = (TextView) helper.getView(R.id.tvRoomTitle);
        TextView tvLabel = (TextView) helper.getView(R.id.tvLabel);
        TextView tvAccompanyStatus = (TextView) helper.getView(R.id.tvAccompanyInfo);
        ImageView iv = (ImageView) helper.getView(R.id.ivAccompanyStatus);

        tvLabel.setText(item.getLabel());
        // An empty hint hides both the status text and its dot. Otherwise the status string picks
        // the dot and color: FREE uses the free dot, QUEUING and BUSY share the busy dot, and only
        // BUSY uses the live_ff9808 text color. Any other status leaves the dot image and text
        // color as the reused view last had them.
        if (!TextUtils.isEmpty(item.getAccompanyHint())) {
            tvAccompanyStatus.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);
            tvAccompanyStatus.setText(item.getAccompanyHint());
            switch (item.getAccompanyStatus()) {
                case "FREE":
                    iv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.live_bg_dot_free_accompany));
                    tvAccompanyStatus.setTextColor(ResourceUtils.getColor(R.color.lux_c5));
                    break;
                case "QUEUING":
                    iv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.live_bg_dot_busy_accompany));
                    tvAccompanyStatus.setTextColor(ResourceUtils.getColor(R.color.lux_c5));
                    break;
                case "BUSY":
                    iv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.live_bg_dot_busy_accompany));
                    tvAccompanyStatus.setTextColor(ResourceUtils.getColor(R.color.live_ff9808));
                    break;
            }
        } else {
            tvAccompanyStatus.setVisibility(View.GONE);
            iv.setVisibility(View.GONE);
        }

        // The avatar loads from the small cover image, with fading enabled.
        ivAvatar.setFade(true)
                .setFadeTime(200)
                .loadString(item.getCoverImgSmall());
        tvUsername.setText(item.getAnchorNickName());

        tvWatchCount.setText(formatHotCount(item.getHotValue()));
        // Highlight terms are deduplicated in their original order before coloring, so
        // ["live","game","live"] becomes ["live","game"]. A null or empty highlight list passes no
        // keywords.
        List<String> keywords = new ArrayList<>();
        if (ListUtil.isNotEmpty(item.getHighlight())) {
            for (String key : item.getHighlight()) {
                if (!keywords.contains(key)) {
                    keywords.add(key);
                }
            }
        }
        tvRoomTitle.setText(SpannableUtil.highlightKeywords(item.getTitle(), keywords, ResourceUtils.getColor(R.color.blue_2399)));

        // The lambda captures this row's item, and rebinding a reused view replaces the listener
        // with one for the new item.
        tvLabel.setOnClickListener(v -> {
            openLabelScheme(item,v);
        });
        AppMethodBeat.o(19353);
    }

    /**
     * Counts of 10000 or more are divided by 10000 and shown with one decimal plus "W": 12345
     * gives 1.2345, formatted as "1.2W", and 10000 gives "1.0W". Smaller values print as they are
     * (9999 prints "9999"), and null prints "0".
     */
    public final String formatHotCount(Long count) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{count}, this, false, 3384, 1);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        AppMethodBeat.i(19354);
        if (count == null) {
            AppMethodBeat.o(19354);
            return "0";
        }
        if (count >= 10000L) {
            String s = new DecimalFormat("#.0").format(count / 10000d) + "W";
            AppMethodBeat.o(19354);
            return s;
        }
        String valueOf = String.valueOf(count);
        AppMethodBeat.o(19354);
        return valueOf;
    }

    /**
     * Static, so the click lambda needs only the item. A blank label scheme makes the tap do
     * nothing; otherwise the scheme string is used directly as an ARouter path and navigated to.
     */
    public static void openLabelScheme(SearchLiveRoomItemInfo item, View view){
        if (PatchDispatcher.dispatch(new Object[]{item,view}, null, true, 3384, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(19359);
        if(TextUtils.isEmpty(item.getLabelScheme())) {
            AppMethodBeat.o(19359);
            return;
        }
        ARouter.getInstance().build(item.getLabelScheme()).navigation();
        AppMethodBeat.o(19359);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        AppMethodBeat.i(19356);
        bindItem(helper, (SearchLiveRoomItemInfo) item);
        AppMethodBeat.o(19356);
    }
}
