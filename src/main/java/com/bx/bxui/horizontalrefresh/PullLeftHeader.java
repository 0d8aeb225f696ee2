/*
 * RefreshHeader for the left side that shows a vertical, one-character-per-line prompt with an
 * arrow glyph: a pull hint while dragging below 100 pixels and a release hint once the layout
 * reports the threshold reached. getView must run before any drag callback, because it inflates
 * the header and captures the text view the callbacks write to.
 */
package com.bx.bxui.horizontalrefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.horizontalrefresh.RefreshHeader;

public class PullLeftHeader implements RefreshHeader {

    private final Context context;
    private TextView textView;

    public PullLeftHeader(Context context) {
        this.context = context;
    }

    @Override
    public void onStart(int state, View headView) {

    }

    @Override
    public void onDragging(float dis, float ps, View headView) {
        AppMethodBeat.i(26171);
        // dis is the layout's signed drag offset; the text is rewritten on every move below the
        // threshold.
        if (Math.abs(dis) < getStartRefreshDistance()) {
            textView.setText(String.format("%s\n%s",context.getString(R.string.iconfont_small_left_arrow),"左\n拉\n查\n看\n更\n多"));
        }
        AppMethodBeat.o(26171);
    }

    @Override
    public void onReadyToRelease(View headView) {
        AppMethodBeat.i(26172);
        textView.setText(String.format("%s\n%s", context.getString(R.string.iconfont_small_right_arrow), "释\n放\n查\n看\n更\n多"));
        AppMethodBeat.o(26172);
    }

    @Override
    public void onRefreshing(View headView) {
        AppMethodBeat.i(26172);
        AppMethodBeat.o(26172);
    }

    @NonNull
    @Override
    public View getView(ViewGroup parent) {
        AppMethodBeat.i(26173);
        View view = LayoutInflater.from(context).inflate(R.layout.pull_left_header, parent, false);
        textView = view.findViewById(R.id.pull_text);
        AppMethodBeat.o(26173);
        return view;
    }

    @Override
    public int getStartRefreshDistance() {
        // The layout compares this directly against its pixel drag offset.
        return 100;
    }
}
