/*
 * Shows the first three entries of a top list as ranked avatars in three HeadAvatarView slots. The
 * constructor inflates the layout and caches the slots. Each setter walks the list and gives
 * indexes 0, 1 and 2 to the first, second and third slot, making the slot visible and passing rank
 * 1, 2 or 3. The setters never hide a slot: after a three-entry list, a later one-entry list
 * leaves the second and third slots visible with their old avatars. Slots get their starting
 * visibility from the layout.
 */
package com.ixrovio.moments.chatroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.moments.R;
import com.ixrovio.moments.data.response.TopListSimpleInfo;

import java.util.List;

public class TopHeadThreeView extends RelativeLayout {
    private HeadAvatarView firstHeadView;
    private HeadAvatarView secondHeadView;
    private HeadAvatarView thirdHeadView;

    public TopHeadThreeView(Context context) {
        this(context, null);
    }

    public TopHeadThreeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopHeadThreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(8270);
        LayoutInflater.from(context).inflate(R.layout.moments_top_three_layout, this);
        firstHeadView = findViewById(R.id.headFirst);
        secondHeadView = findViewById(R.id.headSecond);
        thirdHeadView = findViewById(R.id.headThird);
        AppMethodBeat.o(8270);
    }

    /**
     * A null list returns at once and an empty one changes nothing. Example: two entries show the
     * first two slots, with ranks 1 and 2, and leave the third as it was.
     */
    public void setAnchorViewData(List<TopListSimpleInfo> userInfoList) {
        AppMethodBeat.i(8271);
        if (userInfoList == null) {
            AppMethodBeat.o(8271);
            return;
        }

        for (int i = 0; i < userInfoList.size(); i++) {
            TopListSimpleInfo userInfo = userInfoList.get(i);
            // Entries past index 2 match no branch and are skipped.
            if (i == 0) {
                firstHeadView.setVisibility(VISIBLE);
                firstHeadView.setAnchorRankAvatar(userInfo.getAvatar(),1);
            } else if (i == 1) {
                secondHeadView.setVisibility(VISIBLE);
                secondHeadView.setAnchorRankAvatar(userInfo.getAvatar(),2);
            } else if (i == 2) {
                thirdHeadView.setVisibility(VISIBLE);
                thirdHeadView.setAnchorRankAvatar(userInfo.getAvatar(),3);
            }
        }
        AppMethodBeat.o(8271);
    }

    /**
     * Same slot rules as setAnchorViewData, using the rich-rank avatar setter.
     */
    public void setRichViewData(List<TopListSimpleInfo> userInfoList) {
        AppMethodBeat.i(8271);
        if (userInfoList == null) {
            AppMethodBeat.o(8271);
            return;
        }

        for (int i = 0; i < userInfoList.size(); i++) {
            TopListSimpleInfo userInfo = userInfoList.get(i);
            if (i == 0) {
                firstHeadView.setVisibility(VISIBLE);
                firstHeadView.setRichRankAvatar(userInfo.getAvatar(),1);
            } else if (i == 1) {
                secondHeadView.setVisibility(VISIBLE);
                secondHeadView.setRichRankAvatar(userInfo.getAvatar(),2);
            } else if (i == 2) {
                thirdHeadView.setVisibility(VISIBLE);
                thirdHeadView.setRichRankAvatar(userInfo.getAvatar(),3);
            }
        }
        AppMethodBeat.o(8271);
    }

    /**
     * Same slot rules as setAnchorViewData, using the week-rank avatar setter.
     */
    public void setWeekViewData(List<TopListSimpleInfo> userInfoList) {
        AppMethodBeat.i(8271);
        if (userInfoList == null) {
            AppMethodBeat.o(8271);
            return;
        }

        for (int i = 0; i < userInfoList.size(); i++) {
            TopListSimpleInfo userInfo = userInfoList.get(i);
            if (i == 0) {
                firstHeadView.setVisibility(VISIBLE);
                firstHeadView.setWeekRankAvatar(userInfo.getAvatar(),1);
            } else if (i == 1) {
                secondHeadView.setVisibility(VISIBLE);
                secondHeadView.setWeekRankAvatar(userInfo.getAvatar(),2);
            } else if (i == 2) {
                thirdHeadView.setVisibility(VISIBLE);
                thirdHeadView.setWeekRankAvatar(userInfo.getAvatar(),3);
            }
        }
        AppMethodBeat.o(8271);
    }
}
