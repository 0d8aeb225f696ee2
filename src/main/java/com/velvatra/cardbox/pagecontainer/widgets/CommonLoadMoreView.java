/*
 * Load-more footer row that builds itself from a layout resource holding a progress bar and a
 * no-more-data label, and starts hidden.
 */
package com.velvatra.cardbox.pagecontainer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.brickbox.R;

/**
 * 通用的加载更多视图
 */
public class CommonLoadMoreView extends LinearLayout implements View.OnClickListener {

    public ProgressBar progressBar;
    public TextView noMoreText;

    public CommonLoadMoreView(Context context) {
        this(context, null);
    }

    public CommonLoadMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(1830);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        // GONE keeps the row from taking any space until something makes it visible.
        setVisibility(GONE);
        // Converts 60 dp to pixels, adding 0.5 so the cast rounds to the nearest pixel. At density
        // 2.75 this gives 165.5, stored as 165.
        int defaultHeight = (int) (60 *
                getResources().getDisplayMetrics().density
                + 0.5);
        setMinimumHeight(defaultHeight);
        inflate(getContext(), R.layout.card_common_refresh_foot, this);
        progressBar = findViewById(R.id.progressBar);
        noMoreText = findViewById(R.id.tvNoMore);
        // Registering a click listener also makes the view clickable, so taps on the row are
        // consumed by it.
        setOnClickListener(this);
        AppMethodBeat.o(1830);
    }

    @Override
    public void onClick(View v) {

    }
}
