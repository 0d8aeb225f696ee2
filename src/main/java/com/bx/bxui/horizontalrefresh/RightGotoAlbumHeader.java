/*
 * RefreshHeader for the right side that shows a vertical prompt and an arrow which rotates to 180
 * degrees when release would trigger and back to 0 otherwise. The state field records the last
 * requested arrow orientation so repeated drag callbacks don't restart the rotation animation on
 * each move. Optional arrow drawable, text colour and background colour are applied when getView
 * inflates the layout, which must happen before any other callback.
 */
package com.bx.bxui.horizontalrefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.horizontalrefresh.RefreshHeader;
import com.velvatra.util.base.ScreenUtil;

public class RightGotoAlbumHeader implements RefreshHeader {

    private static final int STATE_RESET = 0;
    private static final int STATE_SLIDE = 1;
    private static final int STATE_RELEASE = 2;

    private final Context context;
    private TextView textView;
    private ImageView arrowView;
    /**
     * Starts as SLIDE, so a drag reaching onDragging without a prior onStart doesn't re-request
     * rotation 0 on its first move.
     */
    private int state = STATE_SLIDE;
    /**
     * -1 means keep the inflated layout's own value.
     */
    private int arrowResId = -1;
    private int textColor = -1;
    private int backgroundColor = -1;

    public RightGotoAlbumHeader(Context context) {
        this.context = context;
    }

    public RightGotoAlbumHeader(Context context, @DrawableRes int arrowResId, @ColorInt int textColor, @ColorInt int backgroundColoer) {
        this.context = context;
        this.arrowResId = arrowResId;
        this.textColor = textColor;
        this.backgroundColor = backgroundColoer;
    }

    /**
     * The argument is ignored; any start resets the arrow to 0 and the state to RESET, so the next
     * onDragging below the threshold re-applies rotation 0 and moves to SLIDE.
     */
    @Override
    public void onStart(int state, View headView) {
        AppMethodBeat.i(26174);
        this.arrowView.animate().rotation(0);
        this.state = STATE_RESET;
        AppMethodBeat.o(26174);
    }

    @Override
    public void onDragging(float dis, float ps, View headView) {
        AppMethodBeat.i(26175);
        if (Math.abs(dis) < getStartRefreshDistance()) {
            textView.setText("滑\n动\n查\n看\n相\n册");
            if (STATE_SLIDE == state) {
                AppMethodBeat.o(26175);
                return;
            }
            this.arrowView.animate().rotation(0);
            this.state = STATE_SLIDE;
        }
        AppMethodBeat.o(26175);
    }

    @Override
    public void onReadyToRelease(View headView) {
        AppMethodBeat.i(26176);
        textView.setText("松\n手\n查\n看\n相\n册");
        // After the text update, returns early when already RELEASE, so the 180-degree rotation is
        // requested once per crossing.
        if (STATE_RELEASE == state) {
            AppMethodBeat.o(26176);
            return;
        }
        arrowView.animate().rotation(180);
        this.state = STATE_RELEASE;
        AppMethodBeat.o(26176);
    }

    @Override
    public void onRefreshing(View headView) {
        AppMethodBeat.i(26176);
        AppMethodBeat.o(26176);
    }

    @NonNull
    @Override
    public View getView(ViewGroup parent) {
        AppMethodBeat.i(26177);
        View view = LayoutInflater.from(context).inflate(R.layout.right_goto_album_header_layout, parent, false);
        textView = view.findViewById(R.id.pullText);
        arrowView = view.findViewById(R.id.pullArrow);
        if (textColor != -1) {
            textView.setTextColor(textColor);
        }
        if (arrowResId != -1) {
            arrowView.setImageResource(arrowResId);
        }
        if (backgroundColor != -1) {
            view.setBackgroundColor(backgroundColor);
        }
        AppMethodBeat.o(26177);
        return view;
    }

    /**
     * 60f converted through ScreenUtil.dp2px; the layout compares the result, negated for this
     * side, with its pixel offset.
     */
    @Override
    public int getStartRefreshDistance() {
        AppMethodBeat.i(26178);
        int distance = ScreenUtil.dp2px(60f);
        AppMethodBeat.o(26178);
        return distance;
    }
}
