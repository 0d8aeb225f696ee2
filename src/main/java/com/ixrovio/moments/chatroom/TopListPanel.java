/*
 * One banner page for a top list, made of a background, a title and a TopHeadThreeView with the
 * top three avatars. The constructor inflates the layout and has ButterKnife fill the fields
 * through TopListPanel_ViewBinding, so they are usable as soon as construction ends. Each setter
 * uses bgRes when it is positive and otherwise a default background for that list kind. It then
 * fills the avatars and shows the given title, or a built-in one when the title is empty.
 */
package com.ixrovio.moments.chatroom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.moments.R;
import com.ixrovio.moments.R2;
import com.ixrovio.moments.data.response.TopListSimpleInfo;

import java.util.List;

public class TopListPanel extends RelativeLayout {
    /**
     * ButterKnife annotations take R2 ids because annotation values must be compile-time
     * constants.
     */
    @BindView(R2.id.vBackground)
    View vBackground;
    @BindView(R2.id.vtTopListName)
    AppCompatTextView vtTopListName;
    @BindView(R2.id.charmList)
    TopHeadThreeView mCharmList;


    public TopListPanel(Context context) {
        this(context, null);
    }

    /**
     * There is no three-argument constructor, so inflation from XML uses this one.
     */
    public TopListPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(8272);
        // inflate with this as the root returns this panel, so the binding looks up the fields
        // inside the panel.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(
                R.layout.moments_layout_head_recommend, this));
        AppMethodBeat.o(8272);
    }

    public void setWeekData(List<TopListSimpleInfo> topListSimpleInfoList, String title, int bgRes){
        AppMethodBeat.i(8273);
        // A bgRes of 0 or below means none was given, since valid resource ids are positive.
        if(bgRes > 0){
            vBackground.setBackgroundResource(bgRes);
        }else {
            vBackground.setBackgroundResource(R.drawable.moments_bg_week_star_trophy);
        }
        mCharmList.setWeekViewData(topListSimpleInfoList);
        // A null or empty title falls back to the built-in week-star title.
        vtTopListName.setText(TextUtils.isEmpty(title) ? "周星榜" : title);
        AppMethodBeat.o(8273);
    }

    public void setAnchorData(List<TopListSimpleInfo> topListSimpleInfoList, String title, int bgRes){
        AppMethodBeat.i(8273);
        // Same rule as setWeekData, with the charm background as the default.
        if(bgRes > 0){
            vBackground.setBackgroundResource(bgRes);
        }else {
            vBackground.setBackgroundResource(R.drawable.moments_bg_charm_trophy);
        }
        mCharmList.setAnchorViewData(topListSimpleInfoList);
        vtTopListName.setText(TextUtils.isEmpty(title) ? "主播榜" : title);
        AppMethodBeat.o(8273);
    }

    public void setRichData(List<TopListSimpleInfo> topListSimpleInfoList, String title, int bgRes){
        AppMethodBeat.i(8273);
        // Same rule as setWeekData, with the contribution background as the default.
        if(bgRes > 0){
            vBackground.setBackgroundResource(bgRes);
        }else {
            vBackground.setBackgroundResource(R.drawable.moments_bg_contribution_trophy);
        }
        mCharmList.setRichViewData(topListSimpleInfoList);
        vtTopListName.setText(TextUtils.isEmpty(title) ? "富豪榜" : title);
        AppMethodBeat.o(8273);
    }
}
