/*
 * Fills three HeadAvatarView children, found by id in an inflated layout, with the first three
 * avatars of a ranked list. setAnchorViewData, setRichViewData and setWeekViewData share one loop.
 * List index 0, 1 and 2 go to the first, second and third head with ranks 1, 2 and 3, and each
 * head that gets an entry is made visible. The three methods differ only in whether each head is
 * updated through setAvatar, updateAvatar or refreshAvatar.
 */
package com.ixrovio.live.pages.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.ixrovio.live.pages.api.bean.res.TopListSimpleInfo;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

/**
 * 榜单前三名头像
 */

public class TopHeadThreeView extends RelativeLayout {

    /**
     * Child heads for ranks 1 to 3, set once by the constructor and reused on every data call.
     */
    public HeadAvatarView firstHeadView;
    public HeadAvatarView secondHeadView;
    public HeadAvatarView thirdHeadView;

    public TopHeadThreeView(Context context) {
        this(context, null);
    }

    public TopHeadThreeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopHeadThreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(20234);
        LayoutInflater.from(context).inflate(R.layout.live_bixin_top_three_layout, this);
        firstHeadView = findViewById(R.id.headFirst);
        secondHeadView = findViewById(R.id.headSecond);
        thirdHeadView = findViewById(R.id.headThird);
        AppMethodBeat.o(20234);
    }

    /**
     * Used for the anchor list; each avatar goes through HeadAvatarView.setAvatar.
     */
    public void setAnchorViewData(List<TopListSimpleInfo> topListSimpleInfoList) {
        if (PatchDispatcher.dispatch(new Object[]{topListSimpleInfoList}, this, false, 3417, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(20236);
        // A null list returns with the trace closed, and an empty list skips the loop, so in both
        // cases no head changes.
        if (topListSimpleInfoList == null) {
            AppMethodBeat.o(20236);
            return;
        }
        // The loop walks the whole list, but entries from index 3 on match no branch and are
        // ignored; for a list of 2, only the first and second heads are touched and the third
        // keeps its previous visibility and image.
        for (int i = 0; i < topListSimpleInfoList.size(); i++) {
            TopListSimpleInfo topListSimpleInfo = topListSimpleInfoList.get(i);
            if (i == 0) {
                firstHeadView.setVisibility(VISIBLE);
                // The list must not hold null entries, since getAvatar is called on each one.
                firstHeadView.setAvatar(topListSimpleInfo.getAvatar(), 1);
            } else if (i == 1) {
                secondHeadView.setVisibility(VISIBLE);
                secondHeadView.setAvatar(topListSimpleInfo.getAvatar(), 2);
            } else if (i == 2) {
                thirdHeadView.setVisibility(VISIBLE);
                thirdHeadView.setAvatar(topListSimpleInfo.getAvatar(), 3);
            }
        }
        AppMethodBeat.o(20236);
    }

    /**
     * Same loop for the rich list, through HeadAvatarView.updateAvatar.
     */
    public void setRichViewData(List<TopListSimpleInfo> topListSimpleInfoList) {
        if (PatchDispatcher.dispatch(new Object[]{topListSimpleInfoList}, this, false, 3417, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(20237);
        if (topListSimpleInfoList == null) {
            AppMethodBeat.o(20237);
            return;
        }
        for (int i = 0; i < topListSimpleInfoList.size(); i++) {
            TopListSimpleInfo topListSimpleInfo = topListSimpleInfoList.get(i);
            if (i == 0) {
                firstHeadView.setVisibility(VISIBLE);
                firstHeadView.updateAvatar(topListSimpleInfo.getAvatar(), 1);
            } else if (i == 1) {
                secondHeadView.setVisibility(VISIBLE);
                secondHeadView.updateAvatar(topListSimpleInfo.getAvatar(), 2);
            } else if (i == 2) {
                thirdHeadView.setVisibility(VISIBLE);
                thirdHeadView.updateAvatar(topListSimpleInfo.getAvatar(), 3);
            }
        }
        AppMethodBeat.o(20237);
    }

    /**
     * Same loop for the weekly list, through HeadAvatarView.refreshAvatar.
     */
    public void setWeekViewData(List<TopListSimpleInfo> topListSimpleInfoList) {
        if (PatchDispatcher.dispatch(new Object[]{topListSimpleInfoList}, this, false, 3417, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(20241);
        if (topListSimpleInfoList == null) {
            AppMethodBeat.o(20241);
            return;
        }
        for (int i = 0; i < topListSimpleInfoList.size(); i++) {
            TopListSimpleInfo topListSimpleInfo = topListSimpleInfoList.get(i);
            if (i == 0) {
                firstHeadView.setVisibility(VISIBLE);
                firstHeadView.refreshAvatar(topListSimpleInfo.getAvatar(), 1);
            } else if (i == 1) {
                secondHeadView.setVisibility(VISIBLE);
                secondHeadView.refreshAvatar(topListSimpleInfo.getAvatar(), 2);
            } else if (i == 2) {
                thirdHeadView.setVisibility(VISIBLE);
                thirdHeadView.refreshAvatar(topListSimpleInfo.getAvatar(), 3);
            }
        }
        AppMethodBeat.o(20241);
    }
}
